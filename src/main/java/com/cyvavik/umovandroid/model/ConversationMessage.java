/*
 * Stores message text, a response flag, an origin message id and a date-and-hour string on top of
 * the id from BaseEntity. Values are kept as given, so the date format is whatever the caller
 * supplies.
 */
package com.cyvavik.umovandroid.model;

public class ConversationMessage extends BaseEntity{

	private static final long serialVersionUID = 1L;
	private String message;
	private boolean response;
	private long messageOriginId;
	private String dateAndHour;
	public String getDateAndHour() {
		return dateAndHour;
	}
	public String getMessage() {
		return message;
	}
	public long getMessageOriginId() {
		return messageOriginId;
	}
	public boolean isResponse() {
		return response;
	}
	public void setDateAndHour(String dateAndHour) {
		this.dateAndHour = dateAndHour;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessageOriginId(long messageOriginId) {
		this.messageOriginId = messageOriginId;
	}
	public void setResponse(boolean response) {
		this.response = response;
	}


}
