/*
 * Stores one data string as a serializable entity; its id comes from BaseEntity, and it also
 * implements the AutoIncrementIndex interface.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.io.Serializable;

public class SyncPackage extends BaseEntity implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;
	
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
}
