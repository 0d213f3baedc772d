/*
 * XStream maps an XML result element onto this class, filling errors from its errors child by
 * reflection, which is why no setter exists.
 */
package com.cyvavik.umovandroid.model.api;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("result")
public class ApiResult {
	@XStreamAlias("errors")
	private String errors;
	
	public String getErrors() {
		return errors;
	}
}
