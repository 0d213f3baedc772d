/*
 * Maps MESSAGE rows to Message objects, lists all messages newest first and counts unread ones.
 * Reading tolerates cursors that lack the alreadyRead, messageOriginId or notCanReply columns.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Message;

/**
 * Provides methods to execute CRUD operations on database for {@link Message}
 */
public class MessageDAO extends DAO<Message> {

    public MessageDAO(Context context) {
        super("MESSAGE", context);
    }

    @Override
    protected Message readFromCursor(Cursor cursor)
    {
        Message message = new Message();

        message.setId(cursor.getLong(cursor.getColumnIndex("id")));
        message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        message.setSenderAgent(cursor.getString(cursor.getColumnIndex("senderAgent")));
        message.setSenderAgentId(cursor.getLong(cursor.getColumnIndex("senderAgentId")));
        message.setDateAndHourSend(cursor.getString(cursor.getColumnIndex("dateAndHourSend")));

        // These three columns are read only when the cursor contains them, so a query selecting
        // fewer columns still maps, leaving those properties unset.
        if (isColumnOnCursor(cursor, "alreadyRead")) {
            // Only a stored 1 marks the message as read.
            message.setAlreadyRead(cursor.getInt(cursor.getColumnIndex("alreadyRead")) == 1);
        }

        if (isColumnOnCursor(cursor, "messageOriginId")) {
            message.setMessageOriginId(cursor.getLong(cursor.getColumnIndex("messageOriginId")));
        }

        if (isColumnOnCursor(cursor, "notCanReply")) {
            message.setNotCanReply(cursor.getInt(cursor.getColumnIndex("notCanReply")) == 1);
        }

        return message;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Message message)
    {
        return new Criteria("id", Long.valueOf(message.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Message message, ContentValues contentValues) {
        // Writes always include all eight columns, the optional ones too, so a saved row is
        // complete even if it was read from a partial cursor.
        contentValues.put("id", Long.valueOf(message.getId()));
        contentValues.put("message", message.getMessage());
        contentValues.put("senderAgent", message.getSenderAgent());
        contentValues.put("senderAgentId", Long.valueOf(message.getSenderAgentId()));
        contentValues.put("dateAndHourSend", message.getDateAndHourSend());
        contentValues.put("alreadyRead", Boolean.valueOf(message.isAlreadyRead()));
        contentValues.put("messageOriginId", Long.valueOf(message.getMessageOriginId()));
        contentValues.put("notCanReply", Boolean.valueOf(message.isNotCanReply()));

    }

    public DataResult<Message> retrieveAllMessages() {
        // Sorting is on dateAndHourSend, which is read as text, so the order is by string
        // comparison and follows time only when the stored format sorts lexically.
        return doQueryBySQL("select * from MESSAGE order by dateAndHourSend DESC");
    }

    public int countUnreadMessages(){
        // Unread means alreadyRead is stored as 0, which is how Boolean.FALSE is bound.
        return getRecordsCount(new Criteria("alreadyRead", Boolean.FALSE));
    }
}
