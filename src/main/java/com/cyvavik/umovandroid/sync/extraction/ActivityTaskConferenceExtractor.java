/*
 * Collects the activity task id from every record of an extraction. After the last record it
 * passes the full list to the activity task service, which checks which activities must be
 * activated.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskConferenceExtractor extends EntityExtractor {

    private ActivityTaskService activityTaskService;
	private List<Long> ids;

    public ActivityTaskConferenceExtractor(Context context) {
        this.activityTaskService = new ActivityTaskService(context);
    }

    @Override
    public void onExtractBegin() {
        // A fresh list per extraction, so ids from an earlier run are not carried over.
        this.ids = new ArrayList<>();
    }

    @Override
    public void onExtractEnd() {
        super.onExtractEnd();
        
        // Runs only after the base class end step has finished.
        this.activityTaskService.verifyActivitiesThatMustBeActivated(this.ids);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        this.ids.add(recordData.getNextLong());
    }

    @Override
    public CrudService getService() {
        return this.activityTaskService;
    }

}
