/*
 * Targets the location of the current task as the record that receives custom field values. The
 * item id attached to that target depends on the execution moment: at moment 2 it is the current
 * item with its grouping id, otherwise the default item id from system parameters with the
 * grouping left at 0. There are no location properties to update, so the property update and both
 * field-pass hooks do nothing.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;

import java.util.ArrayList;
import java.util.List;

public class LocationRetroalimentation extends EntityRetroalimentation {

    public LocationRetroalimentation(Context context) {
        super(context);
    }

    @Override
    public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(ActivityHistorical activityHistorical) {
        List<RecordIdAndItemIdWithGroupingDuplicateItem> recordIdAndItemIdAndGroupingDuplicateItems = new ArrayList<>();
        RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdAndGroupingDuplicateItem = new RecordIdAndItemIdWithGroupingDuplicateItem();
        // The location is read from the TaskExecutionManager singleton, not from the manager set
        // on the base class.
        recordIdAndItemIdAndGroupingDuplicateItem.setRecordId(TaskExecutionManager.getInstance().getCurrentTask().getLocation().getCentralId());
        if (getRetroalimentation().getExecutionMoment() == 2) {
            recordIdAndItemIdAndGroupingDuplicateItem.setItemId(getCurrentItem().getId());
            recordIdAndItemIdAndGroupingDuplicateItem.setGroupingDuplicateItemId(getCurrentItem().getGroupingDuplicateItemId());
        } else {
            recordIdAndItemIdAndGroupingDuplicateItem.setItemId(getDefaultItemId());
        }

        recordIdAndItemIdAndGroupingDuplicateItems.add(recordIdAndItemIdAndGroupingDuplicateItem);

        return recordIdAndItemIdAndGroupingDuplicateItems;
    }

    @Override
    public void onRetroalimentationFieldsEnd() {
        //no-op
    }

    @Override
    public void onRetroalimentationFieldsStart() {

    }

    @Override
    public void updateProperty(String entityProperty, long sectionId, ActivityHistorical activityHistorical, boolean mustCreateValueIfNecessary) {

    }
}
