package com.cyvavik.umovandroid.model;

/**
 * Result of one record sent to the business server, read from the JSON processResult list. The id
 * echoes the key of the record that was sent.
 */
public class BusinessResponseProcessResult {

	/**
	 * Only getters are declared, so nothing in this class changes a result once read.
	 */
	private String id;
	private boolean success;
	private int code;

	public String getId() {
		return id;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}
}
