package com.cyvavik.umovandroid.model.chatapi.response;

/**
 * Chat credentials from the chat API response: the user and its access token.
 */
public class Credentials {
	/**
	 * The chat user's access token, which is separate from the task token.
	 */
	private String token;
	private String user;

	public String getToken() {
		return token;
	}

	public String getUser() {
		return user;
	}
}
