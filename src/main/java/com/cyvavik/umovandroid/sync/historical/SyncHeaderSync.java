/*
 * Writes the header section as one nine-field record built from the SyncHeader given to the
 * constructor.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.model.SyncHeader;

public class SyncHeaderSync extends EntityHistoricalDataGenerator {

    private SyncHeader syncHeader;

    public SyncHeaderSync(StringBuilder contentBuilder, SyncHeader syncHeader) {
        super("HEADER", contentBuilder);
        this.syncHeader = syncHeader;
    }

    @Override
    public void generateRecordsData() {
        HistoricalRecord record = new HistoricalRecord();
        // Only the device id is escaped and URL-encoded. The booleans go out as 1 or 0, and four
        // empty fields sit between the validation flag and the send-data flag, so the positions of
        // the later fields stay fixed.
        record.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(syncHeader.getDeviceId());
        record.addField(syncHeader.getMustValidateDeviceId() ? 1 : 0);
        record.addField("");
        record.addField("");
        record.addField("");
        record.addField("");
        record.addField(syncHeader.isSyncMustSendData() ? 1 : 0);
        record.addField(syncHeader.getBatteryLevel());
        record.addField(syncHeader.getPushDeviceAlias());
        addRecord(record);
    }

}
