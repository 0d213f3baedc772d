/*
 * Copies a package count and a message from the record into the SyncResult given to the
 * constructor.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.SyncResult;

public class PackagesCountExtractor extends EntityExtractor {

    private SyncResult syncResult;

    public PackagesCountExtractor(SyncResult syncResult) {
        this.syncResult = syncResult;
    }

    @Override
    public void extractRecord(RecordData record) {
        syncResult.setPackagesCount(record.getNextInt());
        // A negative count marks failure: -1 gives statusOk false, while 0 or 3 gives true.
        syncResult.setStatusOk(syncResult.getPackagesCount() >= 0);

        syncResult.setMessage(record.getNextString());
    }
}
