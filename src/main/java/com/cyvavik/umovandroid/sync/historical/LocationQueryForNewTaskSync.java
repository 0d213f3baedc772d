/*
 * Writes the CONSULTALOCALNOVATAREFA section as at most one record, built from the single value
 * held by LocationQueryForNewTaskService. HistoricalManager requests it only when the stat is 20
 * and clears the value with a null set after sending.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.model.LocationQueryForNewTask;
import com.cyvavik.umovandroid.service.LocationQueryForNewTaskService;

public class LocationQueryForNewTaskSync extends EntityHistoricalDataGenerator {

    private LocationQueryForNewTaskService locationQueryForNewTaskService = new LocationQueryForNewTaskService();

    public LocationQueryForNewTaskSync(StringBuilder parentStringBuilder) {
        super("CONSULTALOCALNOVATAREFA", parentStringBuilder);
    }

    @Override
    public void generateRecordsData() {
        LocationQueryForNewTask locationQueryForNewTask = locationQueryForNewTaskService.retrieveLocationQueryForNewTask();
        // When no query is stored, no record is added.
        if (locationQueryForNewTask != null){
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationQueryForNewTask.getLocalDescription());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationQueryForNewTask.getLocalDescription());
            // The search mode is sent as its code, escaped like the description columns;
            // getSearchMode() must be non-null.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationQueryForNewTask.getSearchMode().getCode());
            addRecord(historicalRecord);
        }
    }
}
