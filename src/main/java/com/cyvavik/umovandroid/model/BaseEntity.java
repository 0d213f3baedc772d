/*
 * Gives subclasses a serializable long id, defaulting to 0, which XStream is told to skip.
 */
package com.cyvavik.umovandroid.model;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

public class BaseEntity  implements Serializable{

	private static final long serialVersionUID = 1L;
	@XStreamOmitField
	private long id;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
}
