/*
 * Outcome of reading a file: the bytes, a success flag, a message and the file path. A further
 * flag says whether historicals related to this file must be deleted.
 */
package com.cyvavik.umovandroid.model;

public class ReadBytesResult {

	private byte[] data;
	private String message;
	/**
	 * success starts false, so an instance with nothing set reads as a failure, and data stays
	 * null.
	 */
	private boolean success;
	private String filePath;
	private boolean mustDeleteHistoricalWithRelationshipWithThisFile;

	public byte[] getData() {
		return data;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getMessage() {
		return message;
	}

	public boolean isMustDeleteHistoricalWithRelationshipWithThisFile() {
		return mustDeleteHistoricalWithRelationshipWithThisFile;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMustDeleteHistoricalWithRelationshipWithThisFile(
			boolean mustDeleteHistoricalWithRelationshipWithThisFile) {
		this.mustDeleteHistoricalWithRelationshipWithThisFile = mustDeleteHistoricalWithRelationshipWithThisFile;
	}

	public void setSuccess(boolean sucess) {
		this.success = sucess;
	}

}
