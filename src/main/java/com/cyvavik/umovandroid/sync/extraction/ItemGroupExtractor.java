/*
 * Applies item group records from a sync. Flagged records are queued for deletion, and the rest
 * are created or updated against the set of stored ids loaded in onExtractBegin.
 */
package com.cyvavik.umovandroid.sync.extraction;

import java.util.HashSet;

public class ItemGroupExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private HashSet<Long> ids;
    private com.cyvavik.umovandroid.service.ItemGroupService itemGroupService;

    public ItemGroupExtractor(android.content.Context context) {
        itemGroupService = new com.cyvavik.umovandroid.service.ItemGroupService(context);
    }

    /**
     * Adding the id on create makes a repeated id later in the same sync an update instead of a
     * second insert.
     */
    private void createOrUpdate(com.cyvavik.umovandroid.model.ItemGroup itemGroup) {
        if (ids.contains(itemGroup.getId())) {
            itemGroupService.update(itemGroup);
        } else {
            ids.add(itemGroup.getId());
            itemGroupService.create(itemGroup);
        }
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.ItemGroup itemGroup = new com.cyvavik.umovandroid.model.ItemGroup();
        itemGroup.setId(recordData.getNextLong());
        itemGroup.setDescription(recordData.getNextString());
        itemGroup.setMasterGroupId(recordData.getNextLong());
        itemGroup.setUrlIconDownload(recordData.getNextString());
        // The delete flag is read in the middle of the record. The alternative id and exhibition
        // order after it must still be read so that every column is consumed in order.
        boolean delete = recordData.getNextBooleanAs1Or0();
        itemGroup.setAlternativeId(recordData.getNextString());
        itemGroup.setExhibitionOrder(recordData.getNextInt());

        if (delete)
            addIdToBeDeleted(itemGroup.getId());
        else
            createOrUpdate(itemGroup);
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return itemGroupService;
    }

    @Override
    public void onExtractBegin() {
        // Resets the cached current item search result before groups change.
        com.cyvavik.umovandroid.manager.TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);
        ids = itemGroupService.retrieveAllIds();
    }
}
