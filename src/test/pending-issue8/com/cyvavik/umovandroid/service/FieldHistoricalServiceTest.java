package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FieldHistoricalServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private FieldHistorical answer(long activityHistoricalId, long sectionId, long itemId, long grouping, long fieldId, String value) {
        FieldHistorical fieldHistorical = new FieldHistorical();
        fieldHistorical.setActivityHistoricalId(activityHistoricalId);
        fieldHistorical.setSectionId(sectionId);
        fieldHistorical.setItemId(itemId);
        fieldHistorical.setGroupingDuplicateItem(grouping);
        fieldHistorical.setFieldId(fieldId);
        fieldHistorical.setValue(value);
        return fieldHistorical;
    }

    @Test
    public void savedAnswersAreReadBackIntoTheExecutionOfTheirActivityHistorical() {
        FieldHistoricalService service = new FieldHistoricalService(context);
        assertTrue(service.create(answer(501, 10, 3, 0, 100, "42")).isOk());
        service.create(answer(501, 11, 4, 77, 101, "yes"));
        service.create(answer(502, 10, 3, 0, 100, "other execution"));

        TaskExecutionManager execution = new TaskExecutionManager();
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(501);
        execution.setCurrentActivityHistorical(activityHistorical);
        service.loadCurrentActivityFieldsHistorical(execution);

        assertEquals("42", service.retrieveCurrentFieldHistorical(10, 3, 100, 0, execution).getValue());
        assertEquals("yes", service.retrieveCurrentFieldHistorical(11, 4, 101, 77, execution).getValue());
        assertNull(service.retrieveCurrentFieldHistorical(11, 4, 101, 0, execution));
        assertTrue(service.hasSomeHistoricalFromSectionAndItem(11, 4, execution));
        assertFalse(service.hasSomeHistoricalFromSection(12, execution));
    }

    @Test
    public void blankMandatoryFieldsAreMissingAndDeletingAnExecutionKeepsTheOthers() {
        FieldHistoricalService service = new FieldHistoricalService(context);
        service.create(answer(601, 20, 5, 0, 200, "x"));
        service.create(answer(601, 20, 5, 0, 201, ""));
        service.create(answer(602, 20, 5, 0, 200, "y"));

        assertFalse(service.existsMandatoryFieldWithoutHistorical(20, 601, "200"));
        assertTrue(service.existsMandatoryFieldWithoutHistorical(20, 601, "200,201"));

        service.deleteByActivityHistorical(601);
        assertTrue(service.retrieveByActivityHistorical(601).getQueryResult().isEmpty());
        assertEquals(1, service.retrieveByActivityHistorical(602).getQueryResult().size());
    }
}
