/*
 * Pairs an int code with a list of BusinessResponseProcessResult entries. The list starts empty
 * rather than null, but setProcessResult can replace it with any list, including null, and the
 * getter returns that same list.
 */
package com.cyvavik.umovandroid.model;

import java.util.ArrayList;
import java.util.List;

public class BusinessResponse {

	private int code;
	private List<BusinessResponseProcessResult> processResult = new ArrayList<BusinessResponseProcessResult>();

	public int getCode() {
		return this.code;
	}

	public List<BusinessResponseProcessResult> getProcessResult() {
		return this.processResult;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setProcessResult(List<BusinessResponseProcessResult> processResult) {
		this.processResult = processResult;
	}
}
