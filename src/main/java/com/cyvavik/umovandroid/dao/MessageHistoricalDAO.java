/*
 * Persists MessageHistorical records in MESSAGEHISTORICAL, including a syncCounter and a send flag
 * stored as an integer. It fetches a batch of records by a list of ids. Records whose id is zero
 * are written without an id column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.List;

/**
 * Provides methods to execute CRUD operations on database for {@link MessageHistorical}
 */
public class MessageHistoricalDAO extends DAO<MessageHistorical> {

    public MessageHistoricalDAO(Context context) {
        super("MESSAGEHISTORICAL", context);
    }

    @Override
    protected MessageHistorical readFromCursor(Cursor cursor)
    {
        MessageHistorical messageHistorical = new MessageHistorical();

        messageHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
        messageHistorical.setDateAndTimeSend(cursor.getString(cursor.getColumnIndex("dateAndTimeSend")));
        messageHistorical.setAgentId(cursor.getLong(cursor.getColumnIndex("agentId")));
        messageHistorical.setMessageOriginId(cursor.getLong(cursor.getColumnIndex("messageOriginId")));
        messageHistorical.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        messageHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndex("syncCounter")));
        // send is true only when the stored integer is 1.
        messageHistorical.setSend(cursor.getInt(cursor.getColumnIndex("send")) == 1);

        return messageHistorical;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MessageHistorical messageHistorical)
    {
        // Matching uses id alone, so a record whose id is still zero is compared against a row
        // with id 0.
        return new Criteria("id", Long.valueOf(messageHistorical.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MessageHistorical messageHistorical, ContentValues contentValues) {
        // A zero id is omitted rather than written as 0, so the stored row does not take 0 as its
        // id from this object.
        if (messageHistorical.getId() != 0) {
            contentValues.put("id", Long.valueOf(messageHistorical.getId()));
        }

        contentValues.put("dateAndTimeSend", messageHistorical.getDateAndTimeSend());
        contentValues.put("agentId", Long.valueOf(messageHistorical.getAgentId()));
        contentValues.put("messageOriginId", Long.valueOf(messageHistorical.getMessageOriginId()));
        contentValues.put("message", messageHistorical.getMessage());
        contentValues.put("syncCounter", Long.valueOf(messageHistorical.getSyncCounter()));
        contentValues.put("send", Boolean.valueOf(messageHistorical.isSend()));
    }

    public DataResult<MessageHistorical> retrieveByIds(List<Long> messageHistoricalIds) {
        // Builds an IN criteria over the given ids. For example, ids 4 and 9 select only rows 4
        // and 9, and ids with no row are simply absent from the result.
        return retrieve(new Criteria("id", "IN", messageHistoricalIds));
    }
}
