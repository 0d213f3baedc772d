/*
 * Builds an action for a field with id fixed at 1, the field's connector id and asynchronous set
 * to false; a null field throws NullPointerException.
 */
package com.cyvavik.umovandroid.model.eca;

import com.cyvavik.umovandroid.model.Field;

public class ActionByField extends ActionImpl {
	public ActionByField(Field field){
		setId(new Long(1));
		setConnectorId(field.getConnectorId());
		setAsynchronous(false);
	}
}
