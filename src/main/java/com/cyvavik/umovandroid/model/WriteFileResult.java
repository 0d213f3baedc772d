/*
 * Reports the outcome of writing a file: a success flag, a message and the full path of the
 * written file. Until set, success is false and both strings are null.
 */
package com.cyvavik.umovandroid.model;

public class WriteFileResult {
	private String fileNameWithPath;
	private String message;
	private boolean success;
	
	public String getFileNameWithPath() {
		return fileNameWithPath;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setFileNameWithPath(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
