/*
 * Stores conversation messages: the text, the id of the originating message, a response flag and a
 * date-and-hour string. Rows are matched by id, and results come back ordered by dateAndHour.
 * Lookups by id or by originating message are built on the base retrieve and count calls.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.DataResult;

public class ConversationMessageDAO extends DAO<ConversationMessage> {

  public ConversationMessageDAO(Context context) {
    super("CONVERSATIONMESSAGE", context);
  }

  @Override
  protected Criteria getDefaultCriteriaToCompare(ConversationMessage object) {
    return new Criteria("id", object.getId());
  }

  @Override
  protected void setContentValuesToCreateOrUpdate(ConversationMessage obj,
          ContentValues cValues) {

    // The id is always written, even when it is 0, so the caller supplies it.
    cValues.put("id", obj.getId());
    cValues.put("message", obj.getMessage());
    cValues.put("messageOriginId",
            obj.getMessageOriginId());
    cValues.put("response", obj.isResponse());
    cValues.put("dateAndHour", obj.getDateAndHour());

  }

  @Override
  protected ConversationMessage readFromCursor(Cursor c) {

    ConversationMessage obj = new ConversationMessage();

    obj.setId(c.getLong(c.getColumnIndex("id")));
    obj.setMessage(c.getString(c.getColumnIndex("message")));
    obj.setMessageOriginId(c.getLong(c.getColumnIndex("messageOriginId")));
    // The response flag is true only for a stored 1, matching the Boolean written in
    // setContentValuesToCreateOrUpdate.
    obj.setResponse(c.getInt(c.getColumnIndex("response")) == 1);
    obj.setDateAndHour(c.getString(c.getColumnIndex("dateAndHour")));
    return obj;
  }

  @Override
  protected String[] getOrderByCollumnNames() {
    // dateAndHour is text, so rows are ordered by its characters; this gives time order only when
    // every value uses the same fixed-width format.
    return new String[] { "dateAndHour" };
  }

  public ConversationMessage retrieveConversationMessageById(long conversationMessageId) {
    // Takes the first match without checking how many rows came back, so a match must exist;
    // existsConversationMessageById can test that first.
    return this.retrieve(new Criteria("id", conversationMessageId)).getQueryResult().get(0);
  }

  public DataResult<ConversationMessage> retrieveByMessageOriginId(long messageOriginId) {
    return this.retrieve(new Criteria("messageOriginId", messageOriginId));
  }

  public boolean existsConversationMessageById(long conversationMessageId) {
		return this.getRecordsCount(new Criteria("id", conversationMessageId)) > 0;
  }

}
