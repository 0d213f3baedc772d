/*
 * Pairs a chat group with a credentials object as one response; both stay null until set, so
 * callers check before use.
 */
package com.cyvavik.umovandroid.model.chatapi.response;

public class ChatApiResponse {
	private ChatGroup chatGroup;
	private Credentials credentials;
	
	public ChatGroup getChatGroup() {
		return chatGroup;
	}
	public Credentials getCredentials() {
		return credentials;
	}
	public void setChatGroup(ChatGroup chatGroup) {
		this.chatGroup = chatGroup;
	}
	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}
}
