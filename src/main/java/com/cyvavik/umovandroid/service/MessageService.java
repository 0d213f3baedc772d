/*
 * Thin service over the message DAO that counts unread messages, lists all messages and their ids,
 * deletes a message and marks one as read. Writes go through the CRUD base class.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Message;

import java.util.HashSet;

public class MessageService extends CrudService<Message> {

    private MessageDAO messageDAO;

    public MessageService(Context context) {
        super(new MessageDAO(context));
        messageDAO = (MessageDAO) getDAO();
    }

    public int countUnreadMessages() {
        return messageDAO.countUnreadMessages();
    }

    public void deleteMessage(Message message) {
        delete(message);
    }

    public HashSet<Long> retrieveAllIds() {
        return messageDAO.retrieveAllIds("id");
    }

    public DataResult<Message> retrieveAllMessages() {
        return messageDAO.retrieveAllMessages();
    }

    /**
     * Copies the message's own id into its origin id before saving it as read, so after this call
     * the two hold the same value.
     */
    public void updateMessageAlreadyMessage(Message message) {
        message.setMessageOriginId(message.getId());
        message.setAlreadyRead(true);
        update(message);
    }
}
