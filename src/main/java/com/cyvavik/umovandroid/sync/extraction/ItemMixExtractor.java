/*
 * Applies item mix records, each linking a mix id to an item id with an ordination. Flagged
 * records are queued for deletion, and the rest are created or updated by their own id.
 */
package com.cyvavik.umovandroid.sync.extraction;

import java.util.HashSet;

public class ItemMixExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private com.cyvavik.umovandroid.service.ItemMixService itemMixService;
    private HashSet<Long> itemsMixIds;

    public ItemMixExtractor(android.content.Context context) {
        itemMixService = new com.cyvavik.umovandroid.service.ItemMixService(context);
    }

    /**
     * Relies on itemsMixIds loaded in onExtractBegin. An id is added when it is created, so a
     * repeated id in one sync becomes an update.
     */
    protected void createOrUpdate(com.cyvavik.umovandroid.model.ItemMix itemMix) {
        if (itemsMixIds.contains(itemMix.getId())) {
            itemMixService.update(itemMix);
        } else {
            itemsMixIds.add(itemMix.getId());
            itemMixService.create(itemMix);
        }
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.ItemMix itemMix = new com.cyvavik.umovandroid.model.ItemMix();

        itemMix.setMixId(recordData.getNextLong());
        itemMix.setItemId(recordData.getNextLong());
        itemMix.setOrdination(recordData.getNextInt());
        boolean delete = recordData.getNextBooleanAs1Or0();
        // The record's own id is the last column, after the delete flag, so the delete check can
        // only happen once it is read.
        itemMix.setId(recordData.getNextLong());

        if (delete) {
            addIdToBeDeleted(itemMix.getId());
        } else {
            createOrUpdate(itemMix);
        }
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return itemMixService;
    }

    @Override
    public void onExtractBegin() {
        itemsMixIds = itemMixService.retrieveAllIds();
    }
}
