/*
 * Identifies one chat group member by chat user id and a type string, both null until set.
 */
package com.cyvavik.umovandroid.model.chatapi.response;

public class Member {
	private String chatUserId;
	private String type;
	public String getChatUserId() {
		return chatUserId;
	}
	public String getType() {
		return type;
	}
	public void setChatUserId(String chatUserId) {
		this.chatUserId = chatUserId;
	}
	public void setType(String type) {
		this.type = type;
	}
}
