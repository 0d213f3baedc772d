/*
 * Fills the SyncResult given to the constructor from one record: status, message and an
 * invalid-login flag.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.SyncResult;

public class SyncResultExtractor extends EntityExtractor {

    private SyncResult syncResult;

    public SyncResultExtractor(SyncResult syncResult) {
        this.syncResult = syncResult;
    }

    @Override
    public void extractRecord(RecordData record) {
        // Only an exact "S" counts as true; "N" or any other value is false.
        syncResult.setStatusOk(record.getNextBooleanAsSOrN());
        // '#' marks line breaks, e.g. "Error#Retry" becomes two lines.
        syncResult.setMessage(record.getNextString().replace('#', '\n'));
        syncResult.setInvalidLoginFromInsideApplication(record.getNextBooleanAsSOrN());
    }
}
