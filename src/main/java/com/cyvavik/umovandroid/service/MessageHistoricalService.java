/*
 * CRUD service for stored message historicals, adding one bulk step that marks a set of
 * historicals as sent.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageHistoricalDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.List;

public class MessageHistoricalService extends CrudService<MessageHistorical> {

    private MessageHistoricalDAO messageHistoricalDAO;

    public MessageHistoricalService(Context context) {
        super(new MessageHistoricalDAO(context));
        messageHistoricalDAO = (MessageHistoricalDAO) getDAO();
    }


    /**
     * Loads the historicals for the given ids and updates only those not yet marked sent, so
     * records already sent cause no write.
     */
    public void updateMessageHistoricalToAlreadySend(List<Long> messageHistoricalIds) {
        DataResult<MessageHistorical> historicals = messageHistoricalDAO.retrieveByIds(messageHistoricalIds);
        for (MessageHistorical historical : historicals.getQueryResult()) {
            if (!historical.isSend()) {
                historical.setSend(true);
                update(historical);
            }
        }
    }
}
