/*
 * Stores form data text; getData returns it with every '#' replaced by a newline.
 */
package com.cyvavik.umovandroid.model.onlinequery;

public class FormOnlineQuery {

	private String data;

	public String getData() {
		return this.data.replace('#','\n');
	}

	public void setData(String data) {
		this.data = data;
	}
}
