/*
 * Emits one single-field record per task id that the task conference service returns. With no ids,
 * the section gets no records.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.service.TaskConferenceService;

public class TaskConferenceSync extends EntityHistoricalDataGenerator {

    private TaskConferenceService taskConferenceService;

    public TaskConferenceSync(StringBuilder contentBuilder, Context context) {
        super("TAREFAS", contentBuilder);
        taskConferenceService = new TaskConferenceService(context);
    }

    @Override
    public void generateRecordsData() {
        // Records follow the order of the query result.
        for (long taskId : taskConferenceService.retrieveAll().getQueryResult()) {
            HistoricalRecord record = new HistoricalRecord();
            record.addField(taskId);
            addRecord(record);
        }
    }

}
