/*
 * Turns each synced record into a SectionItemGroup linking a section to an item group.
 * extractRecord reads the id, section id, item-group id and a delete flag. A set flag hands the id
 * to addIdToBeDeleted; otherwise createOrUpdate updates a known id or creates and records a new
 * one. onExtractBegin loads the stored ids and must run before the first record.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.SectionItemGroup;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SectionItemGroupService;

import java.util.HashSet;

public class SectionItemGroupExtractor extends EntityExtractor {

    private SectionItemGroupService sectionItemGroupService;
    private HashSet<Long> ids;

    public SectionItemGroupExtractor(Context context) {
        sectionItemGroupService = new SectionItemGroupService(context);
    }

    /**
     * A duplicate id later in the same sync finds the id in the set and becomes an update.
     */
    private void createOrUpdate(SectionItemGroup sectionItemGroup) {
        if (ids.contains(sectionItemGroup.getId()))
            sectionItemGroupService.update(sectionItemGroup);
        else {
            ids.add(sectionItemGroup.getId());
            sectionItemGroupService.create(sectionItemGroup);
        }
    }

    @Override
    public void extractRecord(RecordData record) {
        SectionItemGroup sectionItemGroup = new SectionItemGroup();

        sectionItemGroup.setId(record.getNextLong());
        sectionItemGroup.setSectionId(record.getNextLong());
        sectionItemGroup.setItemGroupId(record.getNextLong());
        boolean promptLogoff = record.getNextBooleanAs1Or0();

        if (promptLogoff)
            super.addIdToBeDeleted(sectionItemGroup.getId());
        else createOrUpdate(sectionItemGroup);
    }

    @Override
    public CrudService getService() {
        return sectionItemGroupService;
    }

    @Override
    public void onExtractBegin() {
        ids = sectionItemGroupService.retrieveAllIds();
    }
}
