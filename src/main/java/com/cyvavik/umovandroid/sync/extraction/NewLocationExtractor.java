/*
 * Reads each record's central id (a long) and then its description (a string) into a
 * NewLocationService built for that record; no service or id set is kept across records.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.service.NewLocationService;

public class NewLocationExtractor extends EntityExtractor {

    @Override
    public void extractRecord(RecordData record) {
        NewLocationService newLocationService = new NewLocationService();

        newLocationService.setNewLocationCentralId(record.getNextLong());
        newLocationService.setNewLocationDescription(record.getNextString());
    }
}
