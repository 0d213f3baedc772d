/*
 * Turns each synced record into a Message and stores it, updating when its id is already known and
 * creating it otherwise. onExtractBegin loads the stored ids and must run before extractRecord.
 * These records carry no delete flag, so every message is saved.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.MessageService;

import java.util.HashSet;

public class MessageExtractor extends EntityExtractor {

    private MessageService messageService;
    private HashSet<Long> ids;

    public MessageExtractor(Context context) {
        messageService = new MessageService(context);
    }

    /**
     * Adding the id after create makes a later record with the same id in this sync an update, not
     * a second create.
     */
    private void createOrUpdate(Message message) {
        if (ids.contains(message.getId()))
            messageService.update(message);
        else {
            ids.add(message.getId());
            messageService.create(message);
        }
    }

    @Override
    public void extractRecord(RecordData record) {
        Message message = new Message();

        message.setId(record.getNextLong());
        message.setMessage(record.getNextString());
        message.setSenderAgentId(record.getNextLong());
        message.setSenderAgent(record.getNextString());
        message.setAlreadyRead(record.getNextBooleanAs1Or0());
        message.setDateAndHourSend(record.getNextString());
        message.setNotCanReply(record.getNextBooleanAs1Or0());

        createOrUpdate(message);
    }

    @Override
    public CrudService getService() {
        return messageService;
    }

    @Override
    public void onExtractBegin() {
        ids = messageService.retrieveAllIds();
    }
}
