/*
 * Carries the outcome of a validation: a pass or fail status, an optional message, a callback
 * flag, and an ask mode flag with a linked action kept for its yes case.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

public class ValidationResult {
	private boolean askMode;
	private LinkedAction askModeYesAction;
	private boolean callback;
	private String message;
	private boolean status;
	
	/**
	 * Shortcut for a result with no message and no callback; getMessage then yields an empty
	 * string.
	 */
	public ValidationResult(boolean status) {
		this(status, null);
	}
	
	public ValidationResult(boolean status, String message) {
		this(status, message, false);
	}
	
	public ValidationResult(boolean status, String message, boolean callback) {
		this.status = status;
		this.message = message;
		this.callback = callback;
	}
	
	public LinkedAction getAskModeYesAction() {
		return askModeYesAction;
	}

	public String getMessage() {
		// Maps a null message to an empty string so callers can show or compare it without a null
		// check.
		return message == null ? "" : message;
	}
	
	public boolean getStatus() {
		return this.status;
	}

	public boolean isAskMode() {
		return askMode;
	}

	public boolean isCallback() {
		return callback;
	}

	public void setAskMode(boolean askMode) {
		this.askMode = askMode;
	}
	
	public void setAskModeYesAction(LinkedAction askModeYesAction) {
		this.askModeYesAction = askModeYesAction;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
