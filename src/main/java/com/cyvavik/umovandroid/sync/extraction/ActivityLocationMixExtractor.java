/*
 * Applies activity location mix records from an extraction to local storage. A record flagged for
 * deletion queues its id, and any other record is created or updated depending on whether its id
 * was already stored.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.service.ActivityLocationMixService;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.HashSet;

public class ActivityLocationMixExtractor extends EntityExtractor {
    
    private ActivityLocationMixService activityLocationMixService;
    private HashSet<Long> ids;

    public ActivityLocationMixExtractor(Context context) {
        this.activityLocationMixService = new ActivityLocationMixService(context);
    }

    @Override
    public void onExtractBegin() {
        // Snapshot of ids stored when extraction starts. onExtractBegin must run before
        // extractRecord, since the set is null until then. The set is not updated after a create.
        this.ids = this.activityLocationMixService.retrieveAllIds();
    }
    
    private void createOrUpdate(ActivityLocationMix activityLocationMix) {
        if (this.ids.contains(activityLocationMix.getId())) {
            this.activityLocationMixService.update(activityLocationMix);
        }
        else {
            this.activityLocationMixService.create(activityLocationMix);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ActivityLocationMix activityLocationMix = new ActivityLocationMix();

        // Four ids are read in this fixed column order, then a 1 or 0 deletion flag. A flag of 1
        // only queues the id, leaving the deletion itself to the base class.
        activityLocationMix.setId(recordData.getNextLong());
        activityLocationMix.setActivityTaskId(recordData.getNextLong());
        activityLocationMix.setLocationId(recordData.getNextLong());
        activityLocationMix.setMixId(recordData.getNextLong());
        
        if (recordData.getNextBooleanAs1Or0())
            addIdToBeDeleted(activityLocationMix.getId());
        else {
            createOrUpdate(activityLocationMix);
        }
    }

    @Override
    public CrudService getService() {
        return this.activityLocationMixService;
    }

}
