/*
 * Serializable received message: sender id and name, send date and time as text, body, read flag,
 * a no-reply flag and the id of the message it originates from. Values are only stored and
 * returned.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class Message extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long senderAgentId;
	private String senderAgent;
	/**
	 * Kept as a String, so no date parsing or validation happens here.
	 */
	private String dateAndHourSend;
	private String message;
	private boolean alreadyRead;
	/**
	 * Negated flag, read through isNotCanReply: true means replying is not allowed.
	 */
	private boolean notCanReply;
	private long messageOriginId;

	public Message() {
		super();
	}

	public String getDateAndHourSend() {
		return dateAndHourSend;
	}

	public String getMessage() {
		return message;
	}

	public long getMessageOriginId() {
		return messageOriginId;
	}

	public String getSenderAgent() {
		return senderAgent;
	}

	public long getSenderAgentId() {
		return senderAgentId;
	}

	public boolean isAlreadyRead() {
		return alreadyRead;
	}

	public boolean isNotCanReply() {
		return notCanReply;
	}

	public void setAlreadyRead(boolean alreadyRead) {
		this.alreadyRead = alreadyRead;
	}

	public void setDateAndHourSend(String dateAndHourSend) {
		this.dateAndHourSend = dateAndHourSend;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageOriginId(long messageOriginId) {
		this.messageOriginId = messageOriginId;
	}

	public void setNotCanReply(boolean notCanReply) {
		this.notCanReply = notCanReply;
	}

	public void setSenderAgent(String senderAgent) {
		this.senderAgent = senderAgent;
	}

	public void setSenderAgentId(long senderAgentId) {
		this.senderAgentId = senderAgentId;
	}

	

}
