package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Section section(long id, long activityId, int exhibitionOrder, boolean activityFinisher) {
        Section section = new Section();
        section.setId(id);
        section.setActivityId(activityId);
        section.setExhibitionOrder(exhibitionOrder);
        section.setActivityFinisher(activityFinisher);
        section.setTypeLinkItems(1);
        return section;
    }

    private List<Long> ids(List<Section> sections) {
        List<Long> ids = new ArrayList<>();
        for (Section section : sections) {
            ids.add(section.getId());
        }
        return ids;
    }

    @Test
    public void anActivityShowsItsSectionsInExhibitionOrderWithoutFinisherSections() {
        SectionDAO dao = new SectionDAO(context);
        dao.create(section(301, 7, 2, false));
        dao.create(section(302, 7, 1, true));
        dao.create(section(303, 7, 3, false));
        dao.create(section(304, 8, 0, false));
        SectionService service = new SectionService(context);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(7);

        List<Section> sections = service.retrieveSectionsFromActivity(activityTask, new TaskExecutionManager()).getQueryResult();

        assertEquals(Arrays.asList(302L, 301L, 303L), ids(sections));
        assertEquals(Arrays.asList(301L, 303L), ids(service.getVisibleSections(sections)));
    }
}
