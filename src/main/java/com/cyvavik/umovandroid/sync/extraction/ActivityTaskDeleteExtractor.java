/*
 * Gathers activity task ids from every record and deletes those activities in one call after the
 * last record, once the base class end step has run.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskDeleteExtractor extends EntityExtractor {

    private ActivityTaskService activityTaskService;
	private List<Long> ids;

    public ActivityTaskDeleteExtractor(Context context) {
        this.activityTaskService = new ActivityTaskService(context);
    }

    @Override
    public void onExtractBegin() {
        // Recreated on each extraction so only this run's ids are deleted.
        this.ids = new ArrayList<>();
    }

    @Override
    public void onExtractEnd() {
        super.onExtractEnd();
        
        this.activityTaskService.deleteActivitiesByIds(this.ids);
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
