/*
 * Sends the ids of all stored activity tasks under its section tag, one single-field record per
 * id, in the order the query returns them.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;

import java.util.List;

public class PDAActivitiesTaskSync extends EntityHistoricalDataGenerator {

    private ActivityTaskService activityTaskService;

    public PDAActivitiesTaskSync(StringBuilder contentBuilder, Context context) {
        super("ATIVIDADESDOPDA", contentBuilder);
        activityTaskService = new ActivityTaskService(context);
    }

    @Override
    public void generateRecordsData() {
        List<ActivityTask> activityTasks = activityTaskService.retrieveAll().getQueryResult();

        // With no tasks, a single record holding "0" is added instead, so the section always
        // carries at least one record. Three stored tasks give three records, each with one id.
        if (activityTasks.size() == 0) {
            HistoricalRecord record = new HistoricalRecord();
            record.addField("0");
            addRecord(record);
        } else {
            for (ActivityTask activityTask : activityTasks) {
                HistoricalRecord record = new HistoricalRecord();
                record.addField(activityTask.getId());
                addRecord(record);
            }
        }
    }
}
