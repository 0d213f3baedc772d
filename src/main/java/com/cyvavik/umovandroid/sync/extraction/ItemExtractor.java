/*
 * Applies item records from a sync. Each record is decoded, its tag links are rebuilt, and the
 * item is either queued for deletion or created or updated depending on whether its id is already
 * stored. onExtractBegin must run first because it loads the stored item ids and tagged item ids
 * that extractRecord checks. onExtractEnd removes the custom field values of every item queued for
 * deletion.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.Item;

import java.util.HashSet;
import java.util.Set;

public class ItemExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    /**
     * Ids of stored items, loaded in onExtractBegin and grown as items are created, so a second
     * record with the same id in one sync becomes an update.
     */
    private HashSet<Long> ids;
    /**
     * Ids of items that already had tag links when extraction began. Only these need their old
     * links cleared.
     */
    private Set<Long> itemsIdsFromItemsTags = new HashSet<>();
    private com.cyvavik.umovandroid.service.CustomFieldValueService customFieldValueService;
    private com.cyvavik.umovandroid.service.ItemService itemService;
    private com.cyvavik.umovandroid.service.ItemsTagsService itemsTagsService;

    public ItemExtractor(android.content.Context context) {
        itemService = new com.cyvavik.umovandroid.service.ItemService(context);
        customFieldValueService = new com.cyvavik.umovandroid.service.CustomFieldValueService(context);
        itemsTagsService = new com.cyvavik.umovandroid.service.ItemsTagsService(context);
    }

    private void manageItemsTags(com.cyvavik.umovandroid.model.Item item) {
        if(itemsIdsFromItemsTags.contains(item.getId())){
            itemsTagsService.deleteByItemId(item.getId());
        }

        itemsTagsService.addItemsTags(item);
    }

    public void createOrUpdate(com.cyvavik.umovandroid.model.Item item) {
        if (ids.contains(item.getId())) {
            itemService.update(item);
        } else {
            ids.add(item.getId());
            itemService.create(item);
        }

    }
    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        Item item = new Item();
        item.setId(recordData.getNextLong());
        item.setDescription(recordData.getNextString());
        item.setItemGroupId(recordData.getNextLong());
        item.setAlternativeId(recordData.getNextString());
        item.setCustomField1(recordData.getNextString());
        item.setCustomField2(recordData.getNextString());
        item.setCustomField3(recordData.getNextString());
        item.setCustomField4(recordData.getNextString());
        item.setCustomField5(recordData.getNextString());
        item.setCustomField6(recordData.getNextString());
        item.setCustomField7(recordData.getNextString());
        item.setCustomField8(recordData.getNextString());
        item.setCustomField9(recordData.getNextString());
        item.setCustomField10(recordData.getNextString());
        item.setCustomFieldsUniqueField(recordData.getNextString());
        item.setMasterGroupId(recordData.getNextLong());
        item.setDelete(recordData.getNextBooleanAs1Or0());
        item.setUrlIconDownload(recordData.getNextString());
        item.setTags(recordData.getNextString());

        // Tag links are managed before the delete check, so they are rebuilt even for an item that
        // is about to be queued for deletion.
        manageItemsTags(item);

        if (item.isDelete()) {
            addIdToBeDeleted(item.getId());
        } else {
            createOrUpdate(item);
        }
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return itemService;
    }

    @Override
    public void onExtractBegin() {
        // Resets the cached current item search result before items change.
        com.cyvavik.umovandroid.manager.TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);
        ids = itemService.retrieveAllIds();
        itemsIdsFromItemsTags = itemsTagsService.retrieveAllItemsIds();
    }

    @Override
    public void onExtractEnd() {
        super.onExtractEnd();

        // Calls the custom field service only when at least one item was queued, passing every
        // queued id with the ITEM entity type.
        if (getIdsToBeDeleted().size() > 0)
            customFieldValueService.deleteByEntityTypeAndRecordIdIn(com.cyvavik.umovandroid.lib.type.CustomFieldEntityType.ITEM, getIdsToBeDeleted());
    }

    public void setCustomFieldValueService(com.cyvavik.umovandroid.service.CustomFieldValueService customFieldValueService) {
        this.customFieldValueService = customFieldValueService;
    }

    public void setItemService(com.cyvavik.umovandroid.service.ItemService itemService) {
        this.itemService = itemService;
    }
}
