/*
 * Sends the whole execution trouble log as one record with a single escaped and URL-encoded field.
 * The log service is supplied by the caller rather than built from a Context.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;

public class UMovTroublesOnExecutionLogSync extends EntityHistoricalDataGenerator {
    private UMovTroublesOnExecutionLogService uMovTroublesOnExecutionLogService;

    public UMovTroublesOnExecutionLogSync(StringBuilder contentBuilder, UMovTroublesOnExecutionLogService uMovTroublesOnExecutionLogService) {
        super("UMOVTROUBLESONEXECUTIONLOG", contentBuilder);
        this.uMovTroublesOnExecutionLogService = uMovTroublesOnExecutionLogService;
    }


    @Override
    public void generateRecordsData() {
        HistoricalRecord record = new HistoricalRecord();
        // The full file content goes into one field, so the size of the log sets the size of the
        // record.
        record.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(uMovTroublesOnExecutionLogService.getLogFileContent());
        addRecord(record);
    }
}
