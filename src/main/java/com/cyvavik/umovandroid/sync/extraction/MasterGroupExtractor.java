/*
 * Turns each synced record into a MasterGroup and either saves it or marks its id for deletion.
 * onExtractBegin clears the current items search result and loads every stored id into a set.
 * extractRecord reads the fields in fixed order, and createOrUpdate uses the set to choose between
 * update and create. onExtractBegin must run before the first record, because the set is null
 * until then.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.MasterGroupService;

import java.util.HashSet;

public class MasterGroupExtractor extends EntityExtractor {

    private MasterGroupService masterGroupService;
    /**
     * Ids known to be stored. The set grows as records are created, so a repeated id later in the
     * same sync becomes an update.
     */
    private HashSet<Long> ids;

    public MasterGroupExtractor(Context context) {
        masterGroupService = new MasterGroupService(context);
    }

    private void createOrUpdate(MasterGroup masterGroup) {
        if (ids.contains(masterGroup.getId()))
            masterGroupService.update(masterGroup);
        else {
            ids.add(masterGroup.getId());
            masterGroupService.create(masterGroup);
        }
    }

    @Override
    public void extractRecord(RecordData record) {
        MasterGroup masterGroup = new MasterGroup();

        masterGroup.setId(record.getNextLong());
        masterGroup.setDescription(record.getNextString());
        masterGroup.setUrlIconDownload(record.getNextString());
        // The delete flag sits between the icon URL and the alternative id, so it must be read
        // here to keep the later fields aligned.
        boolean mustDelete = record.getNextBooleanAs1Or0();
        masterGroup.setAlternativeId(record.getNextString());
        masterGroup.setExhibitionOrder(record.getNextInt());

        if (mustDelete)
            super.addIdToBeDeleted(masterGroup.getId());
        else createOrUpdate(masterGroup);
    }

    @Override
    public CrudService getService() {
        return masterGroupService;
    }

    @Override
    public void onExtractBegin() {
        TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);

        ids = masterGroupService.retrieveAllIds();
    }
}
