/*
 * Applies additional item info records to local storage. A record flagged for deletion queues its
 * id, and any other record is created or updated depending on whether its id was stored when
 * extraction began.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.AdditionalItemInfo;
import com.cyvavik.umovandroid.service.AdditionalItemInfoService;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.HashSet;

public class AdditionalItemInfoExtractor extends EntityExtractor {
    
    private AdditionalItemInfoService additionalItemInfoService;
    private HashSet<Long> ids;

    public AdditionalItemInfoExtractor(Context context) {
        this.additionalItemInfoService = new AdditionalItemInfoService(context);
    }
    
    @Override
    public void onExtractBegin() {
        // Snapshot of stored ids; it must be loaded before extractRecord runs, and it is not
        // updated after a create.
        this.ids = this.additionalItemInfoService.retrieveAllIds();
    }
    
    /**
     * Protected, so subclasses can reuse the id-based choice between update and create.
     */
    protected void createOrUpdate(AdditionalItemInfo additionalItemInfo) {
        if (this.ids.contains(additionalItemInfo.getId())) {
            this.additionalItemInfoService.update(additionalItemInfo);
        }
        else {
            this.additionalItemInfoService.create(additionalItemInfo);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {
        AdditionalItemInfo additionalItemInfo = new AdditionalItemInfo();

        additionalItemInfo.setId(recordData.getNextLong());
        additionalItemInfo.setLocationId(recordData.getNextLong());
        additionalItemInfo.setSectionId(recordData.getNextLong());
        additionalItemInfo.setItemId(recordData.getNextLong());
        additionalItemInfo.setInfo(recordData.getNextString());
        
        // The last column is a 1 or 0 deletion flag, read after the four ids and the info text.
        if (recordData.getNextBooleanAs1Or0())
            addIdToBeDeleted(additionalItemInfo.getId());
        else {
           createOrUpdate(additionalItemInfo);
        }
    }

    @Override
    public CrudService getService() {
        return this.additionalItemInfoService;
    }

}
