/*
 * Records that a message was read: each row holds the message id, the read date and time as text,
 * and a sync counter. Rows are matched by their own id. deleteSentHistoricals clears rows once
 * their ids have been sent, and existsConfirmationReadMessageByMessageId checks by message id
 * whether a read was already recorded.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ConfirmReadMessageDAO extends DAO<ConfirmReadMessage> {

	public ConfirmReadMessageDAO(Context context) {
		super("CONFIRMREADMESSAGE", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ConfirmReadMessage object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ConfirmReadMessage obj,
					ContentValues cValues) {
		// An id of 0 means the record has no id yet, so the column is omitted instead of being
		// written as 0.
		if (obj.getId() != 0) {
			cValues.put("id", obj.getId());
		}

		cValues.put("messageId", obj.getMessageId());
		cValues.put("dateAndTimeRead",
						obj.getDateAndTimeRead());
		cValues.put("syncCounter", obj.getSyncCounter());
	}

	@Override
	protected ConfirmReadMessage readFromCursor(Cursor c) {

		ConfirmReadMessage obj = new ConfirmReadMessage();

		obj.setId(c.getLong(c.getColumnIndex("id")));
		obj.setMessageId(c.getLong(c
						.getColumnIndex("messageId")));
		obj.setDateAndTimeRead(c.getString(c
						.getColumnIndex("dateAndTimeRead")));
		obj.setSyncCounter(c.getLong(c
						.getColumnIndex("syncCounter")));

		return obj;
	}

	/**
	 * Remove de banco os históricos já enviados
	 *
	 * @param confirmReadMessagesIdsSent
	 */
	public DataResult<ConfirmReadMessage> deleteSentHistoricals(
					List<Long> confirmReadMessagesIdsSent) {
		// Builds an id IN (...) condition from the list, so all the listed ids are removed in one
		// delete.
		return delete(new Criteria("id",
						"IN", confirmReadMessagesIdsSent));
	}

	public boolean existsConfirmationReadMessageByMessageId(
					long messageId) {
		// True when at least one row has this messageId; a count of 2 still gives true.
		return this.getRecordsCount(new Criteria("messageId", messageId)) > 0;
	}

}
