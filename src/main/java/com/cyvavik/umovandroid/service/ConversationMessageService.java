/*
 * Turns incoming messages and message historicals into stored ConversationMessage rows, creating
 * each row only once. Both conversions share one get-or-create pattern keyed by the source
 * object's id. They differ only in the response flag: false for a message, true for a historical.
 * Lookups by id and by origin id go straight to the concrete ConversationMessageDAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConversationMessageDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.Date;

public class ConversationMessageService extends CrudService<ConversationMessage> {
    private ConversationMessageDAO conversationMessageDAO;
    private DateFormatter dateFormatter;

    public ConversationMessageService(Context context) {
        super(new ConversationMessageDAO(context));

        conversationMessageDAO = (ConversationMessageDAO) getDAO();
        dateFormatter = new DateFormatter();
    }

    /**
     * Get-or-create: when a row with this id exists it is returned as stored and is not refreshed
     * from the message. Otherwise a row is built with response false and the current time in the
     * internal date format, then created.
     */
    public ConversationMessage convertMessageForConvestationMessage(Message message) {
        ConversationMessage conversationMessage = new ConversationMessage();

        // The row reuses the source id, so a message and a historical with the same id map to one
        // row, and whichever is converted first decides its content.
        if (existsConversationMessageById(message.getId())) {
            conversationMessage = retrieveConversationMessageById(message.getId());
        } else {
            conversationMessage.setId(message.getId());
            conversationMessage.setMessage(message.getMessage());
            conversationMessage.setMessageOriginId(message.getMessageOriginId());
            conversationMessage.setResponse(false);
            conversationMessage.setDateAndHour(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));

            create(conversationMessage);
        }

        return conversationMessage;
    }

    /**
     * Same get-or-create as for messages, except that new rows are marked response true.
     */
    public ConversationMessage convertMessageHistoricalForConversationMessage(MessageHistorical messageHistorical) {
        ConversationMessage conversationMessage = new ConversationMessage();

        if (existsConversationMessageById(messageHistorical.getId())) {
            conversationMessage = retrieveConversationMessageById(messageHistorical.getId());
        } else {
            conversationMessage.setId(messageHistorical.getId());
            conversationMessage.setMessage(messageHistorical.getMessage());
            conversationMessage.setMessageOriginId(messageHistorical.getMessageOriginId());
            conversationMessage.setResponse(true);
            conversationMessage.setDateAndHour(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));

            create(conversationMessage);
        }

        return conversationMessage;
    }

    public boolean existsConversationMessageById(long idMessage) {
        return conversationMessageDAO.existsConversationMessageById(idMessage);
    }

    /**
     * Returns every stored row that shares the given origin id, as the DAO's query result.
     */
    public DataResult<ConversationMessage> retrieveByMessageOriginId(long messageOriginId) {
        return conversationMessageDAO.retrieveByMessageOriginId(messageOriginId);
    }

    public ConversationMessage retrieveConversationMessageById(long idMenssage) {
        return conversationMessageDAO.retrieveConversationMessageById(idMenssage);
    }
}
