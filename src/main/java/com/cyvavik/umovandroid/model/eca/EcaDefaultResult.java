package com.cyvavik.umovandroid.model.eca;

/**
 * Default reply of a connector event, read with XStream from
 * &lt;result&gt;&lt;code&gt;200&lt;/code&gt;&lt;message&gt;...&lt;/message&gt;&lt;/result&gt;; code 200 lets
 * the flow go on.
 */
public class EcaDefaultResult {
	/**
	 * Stays 0 when the reply has no code element, and since that is not 200 the flow does not go
	 * on.
	 */
	private int code;
	private String message;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
