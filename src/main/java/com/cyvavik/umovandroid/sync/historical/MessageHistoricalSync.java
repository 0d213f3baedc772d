/*
 * Builds the message section of a sync payload. It reads every stored message historical and turns
 * each one not yet marked as sent into a six-field record. It also remembers each of those ids, so
 * the ids line up one-to-one with the records added. The caller runs generateRecordsData, then
 * reads the ids to delete those rows once the payload has gone out.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.service.MessageHistoricalService;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoricalSync extends EntityHistoricalDataGenerator {


    private MessageHistoricalService messageHistoricalService;
    private List<Long> idsToDeleteAfterSent;

    public MessageHistoricalSync(StringBuilder contentBuilder, Context context) {
        super("MENSAGEM", contentBuilder);
        messageHistoricalService = new MessageHistoricalService(context);
        idsToDeleteAfterSent = new ArrayList<>();
    }

    @Override
    public void generateRecordsData() {
        for (MessageHistorical messageHistorical : messageHistoricalService.retrieveAll().getQueryResult()) {
            if (!messageHistorical.isSend()) {
                HistoricalRecord record = new HistoricalRecord();
                record.addField(messageHistorical.getId());
                record.addField(messageHistorical.getMessage());
                record.addField(messageHistorical.getAgentId());
                record.addField(messageHistorical.getDateAndTimeSend());
                record.addField(messageHistorical.getMessageOriginId());
                record.addField(messageHistorical.getSyncCounter());

                addRecord(record);

                // Ids are appended in record order and the list is never cleared, so a second
                // generateRecordsData call would list the same ids twice.
                idsToDeleteAfterSent.add(messageHistorical.getId());
            }
        }
    }

    /**
     * Returns the live list itself, not a copy, so later generateRecordsData calls change what the
     * caller holds.
     */
    public List<Long> getMessageHistoricalsIdsToBeDeletedAfterSent() {
        return idsToDeleteAfterSent;
    }

}
