/*
 * Pairs a message body with its recipient; both are plain strings that stay null until set.
 */
package com.cyvavik.umovandroid.model;

public class WhatsAppMessageData {
	private String content;
	private String recipient;
	
	public String getContent() {
		return content;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	
}
