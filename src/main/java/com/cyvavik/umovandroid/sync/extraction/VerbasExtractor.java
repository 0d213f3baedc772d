/*
 * Passes the single long value of each extracted record to SyncCounterAndVerbasService.setVerbas.
 * When several records arrive, each call overwrites the previous one, leaving the last record's
 * value in effect.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;

public class VerbasExtractor extends EntityExtractor {

    private SyncCounterAndVerbasService syncCounterAndVerbasService;

    public VerbasExtractor(Context context) {
        this.syncCounterAndVerbasService = SyncCounterAndVerbasService.getInstance(context);
    }


    @Override
    public void extractRecord(RecordData recordData) {
        this.syncCounterAndVerbasService.setVerbas(recordData.getNextLong());
    }
}
