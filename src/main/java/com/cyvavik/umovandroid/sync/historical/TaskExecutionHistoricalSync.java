/*
 * Serializes completed task execution historicals, each as a four-field record. Only entries
 * returned by retrieveCompletedHistoricals are included. Their ids are collected so the caller can
 * delete those rows after sending.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;

import java.util.ArrayList;
import java.util.List;

public class TaskExecutionHistoricalSync extends EntityHistoricalDataGenerator {

    private final TaskExecutionHistoricalService taskExecutionHistoricalService;

    private final List<Long> idsToDeleteAfterSent;


    public TaskExecutionHistoricalSync(StringBuilder contentBuilder, Context context) {
        super("HISTORICOEXECUCAOTAREFA", contentBuilder);
        taskExecutionHistoricalService = new TaskExecutionHistoricalService(context);
        idsToDeleteAfterSent = new ArrayList<>();
    }


    @Override
    public void generateRecordsData() {
        for (TaskExecutionHistorical taskExecutionHistorical : taskExecutionHistoricalService.retrieveCompletedHistoricals().getQueryResult()) {

            HistoricalRecord record = new HistoricalRecord();
            record.addField(taskExecutionHistorical.getTaskId());
            // Historical type 0 is sent as "I"; every other value, not just 1, becomes "F".
            record.addField(taskExecutionHistorical.getHistoricalType() == 0 ? "I" : "F");
            record.addField(taskExecutionHistorical.getDateAndTime());
            record.addField(taskExecutionHistorical.getSyncCounter());
            addRecord(record);

            // Ids are appended in the same order as the records. The getter returns this list by
            // reference: final fixes the list instance, but its contents still grow on each
            // generateRecordsData call.
            idsToDeleteAfterSent.add(taskExecutionHistorical.getId());
        }
    }

    public List<Long> getTaskExecutionHistoricalsIdsToBeDeletedAfterSent() {
        return idsToDeleteAfterSent;
    }
}
