/*
 * Contract that each entity retroalimentation implements: which record and item ids a write
 * targets, hooks run before and after a pass over fields, and single-property updates.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import com.cyvavik.umovandroid.model.ActivityHistorical;

import java.util.List;

public interface EntityUpdater {

    List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(ActivityHistorical activityHistorical);

    void onRetroalimentationFieldsEnd();

    void onRetroalimentationFieldsStart();

    void updateProperty(String entityProperty, long sectionId, ActivityHistorical activityHistorical, boolean mustCreateValueIfNecessary);
}
