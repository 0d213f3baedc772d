package com.cyvavik.umovandroid.model.chatapi;

/**
 * Body sent to the chat API to open the chat of a task, identified by the task's token.
 */
public class ChatApiRequest {
	/**
	 * Identifies the task, not the user; the user's token comes back in Credentials.
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
