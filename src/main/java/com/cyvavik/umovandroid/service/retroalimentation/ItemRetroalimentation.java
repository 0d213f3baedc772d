/*
 * Writes values onto the item currently being executed. Its single target uses the current item's
 * id as both record id and item id, so custom field values attach to the item itself.
 * updateProperty acts on the ite_tags property by setting the item's tags and registering new
 * ones, then marks the entity as updated. onRetroalimentationFieldsEnd persists the item once at
 * the end of the pass, only if some property was applied.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.ItemsTagsService;

import java.util.ArrayList;
import java.util.List;

public class ItemRetroalimentation extends EntityRetroalimentation {

    private final ItemService itemService;
    private final ItemsTagsService itemsTagsService;

    public ItemRetroalimentation(Context context) {
        super(context);
        itemService = new ItemService(context);
        itemsTagsService = new ItemsTagsService(context);
    }

    @Override
    public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(ActivityHistorical activityHistorical) {
        List<RecordIdAndItemIdWithGroupingDuplicateItem> recordIdAndItemIdAndGroupingDuplicateItems = new ArrayList<>();
        RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdAndGroupingDuplicateItem = new RecordIdAndItemIdWithGroupingDuplicateItem();
        // The current item's id serves as both record id and item id.
        recordIdAndItemIdAndGroupingDuplicateItem.setRecordId(getCurrentItem().getId());
        recordIdAndItemIdAndGroupingDuplicateItem.setItemId(getCurrentItem().getId());
        recordIdAndItemIdAndGroupingDuplicateItem.setGroupingDuplicateItemId(getCurrentItem().getGroupingDuplicateItemId());
        recordIdAndItemIdAndGroupingDuplicateItems.add(recordIdAndItemIdAndGroupingDuplicateItem);

        return recordIdAndItemIdAndGroupingDuplicateItems;
    }

    @Override
    public void onRetroalimentationFieldsEnd() {
        if (isSomePropertyWasUpdated()) {
            // A single save covers every property applied during the pass.
            itemService.update(getCurrentItem());
        }
    }

    @Override
    public void onRetroalimentationFieldsStart() {

    }

    @Override
    public void updateProperty(String entityProperty, long sectionId, ActivityHistorical activityHistorical, boolean mustCreateValueIfNecessary) {
        RetroalimentationPropertyStatus retroalimentationPropertyStatus = getPropertyStatus(activityHistorical, getItemIdAndGroupingDuplicatedItemFromCurrentItem(), sectionId, mustCreateValueIfNecessary);
        if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {
            switch (entityProperty) {
                case "ite_tags":
                    // Tags are stored wrapped in commas; for example, the value "a,b" becomes
                    // ",a,b,".
                    getCurrentItem().setTags("," + retroalimentationPropertyStatus.getValue() + ",");
                    // A tag that is new for the item is registered, and the current section's tag
                    // list is reloaded through the manager. A tag the item already has skips both
                    // steps.
                    if (itemsTagsService.isNewTagForItem(getCurrentItem().getId(), retroalimentationPropertyStatus.getValue())) {
                        itemsTagsService.addItemsTags(getCurrentItem());
                        itemsTagsService.loadItemsTags(getTaskExecutionManager(), getTaskExecutionManager().getCurrentSection());
                    }
                    break;
            }

            // Set for any property name once the status allows an update, including names the
            // switch does not handle.
            setSomePropertyWasUpdated(true);
        }
    }
}
