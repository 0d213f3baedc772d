/*
 * A serializable entity whose description defaults to "" and doubles as its toString, so it shows
 * as that text wherever objects are rendered by toString.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class EnabledActivity extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public String toString() {
		return description;
	}
}
