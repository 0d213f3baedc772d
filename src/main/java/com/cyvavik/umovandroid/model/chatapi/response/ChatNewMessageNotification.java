package com.cyvavik.umovandroid.model.chatapi.response;

/**
 * Push data telling that the chat of a task has a new message; the task is identified by its
 * token.
 */
public class ChatNewMessageNotification {
	/**
	 * The same task token that ChatApiRequest sends, so the two can be matched.
	 */
	private String token;

	public String getToken() {
		return token;
	}
}
