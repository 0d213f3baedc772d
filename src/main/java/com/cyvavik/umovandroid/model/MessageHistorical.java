/*
 * Message record marked AutoIncrementIndex, holding agent id, send time as text, body, origin
 * message id, a sync counter and a sent flag.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

public class MessageHistorical extends BaseEntity implements AutoIncrementIndex {
	
	/**
	 * The class itself does not declare Serializable, so this value matters only if BaseEntity is
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private long agentId;
	private String dateAndTimeSend;
	private String message;
	/**
	 * Holds only an id. Nothing here checks that it matches an existing message.
	 */
	private long messageOriginId;
	private long syncCounter;
	/**
	 * Starts false until setSend(true) is called.
	 */
	private boolean send;
	
	public long getAgentId() {
		return agentId;
	}
	public String getDateAndTimeSend() {
		return dateAndTimeSend;
	}
	public String getMessage() {
		return message;
	}
	public long getMessageOriginId() {
		return messageOriginId;
	}
	public long getSyncCounter() {
		return syncCounter;
	}
	public boolean isSend() {
		return send;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public void setDateAndTimeSend(String dateAndTimeSend) {
		this.dateAndTimeSend = dateAndTimeSend;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessageOriginId(long messageOriginId) {
		this.messageOriginId = messageOriginId;
	}
	public void setSend(boolean send) {
		this.send = send;
	}
	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}
	
	
	
	

}
