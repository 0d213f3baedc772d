package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Language of an agent, identified by its locale code (for example "pt_BR"). It travels inside the
 * agent XML.
 */
public class Idiom implements Serializable {

	/**
	 * No check is made here, so a null or empty code is kept as given.
	 */
	private String id;

	public Idiom(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
