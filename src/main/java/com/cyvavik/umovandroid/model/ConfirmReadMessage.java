/*
 * Records a read confirmation: a message id, a sync counter and the read date and time as text, on
 * top of the id inherited from BaseEntity. Beyond plain getters and setters it adds no behaviour,
 * and the date text is kept exactly as given.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.io.Serializable;

public class ConfirmReadMessage extends BaseEntity implements Serializable, AutoIncrementIndex{

	private static final long serialVersionUID = 1L;
	private long messageId;
	private long syncCounter;
	private String dateAndTimeRead;

	public String getDateAndTimeRead() {
		return dateAndTimeRead;
	}

	public long getMessageId() {
		return messageId;
	}

	public long getSyncCounter() {
		return syncCounter;
	}

	public void setDateAndTimeRead(String dateAndTimeRead) {
		this.dateAndTimeRead = dateAndTimeRead;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}
}
