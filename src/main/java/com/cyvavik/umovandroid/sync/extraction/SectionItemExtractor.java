/*
 * Turns each synced record into a SectionItem that ties an item to a section with a mandatory flag
 * and an ordination. extractRecord reads the fields in fixed order. Depending on a delete flag, it
 * either hands the id to addIdToBeDeleted or saves through createOrUpdate, which updates known ids
 * and creates new ones. onExtractBegin loads the stored ids and must run first.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.SectionItem;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SectionItemService;

import java.util.HashSet;

public class SectionItemExtractor extends EntityExtractor {

    private SectionItemService sectionItemService;
    private HashSet<Long> ids;

    public SectionItemExtractor(Context context) {
        sectionItemService = new SectionItemService(context);
    }

    private void createOrUpdate(SectionItem sectionItem) {
        if (ids.contains(sectionItem.getId()))
            sectionItemService.update(sectionItem);
        else {
            ids.add(sectionItem.getId());
            sectionItemService.create(sectionItem);
        }
    }

    @Override
    public void extractRecord(RecordData record) {
        SectionItem sectionItem = new SectionItem();

        sectionItem.setId(record.getNextLong());
        sectionItem.setSectionId(record.getNextLong());
        sectionItem.setItemId(record.getNextLong());
        sectionItem.setMandatory(record.getNextBooleanAs1Or0());
        // The delete flag sits between mandatory and ordination, so it is read here to keep the
        // order.
        boolean promptLogoff = record.getNextBooleanAs1Or0();
        sectionItem.setOrdination(record.getNextInt());

        if (promptLogoff)
            super.addIdToBeDeleted(sectionItem.getId());
        else createOrUpdate(sectionItem);
    }

    @Override
    public CrudService getService() {
        return sectionItemService;
    }

    @Override
    public void onExtractBegin() {
        ids = sectionItemService.retrieveAllIds();
    }
}
