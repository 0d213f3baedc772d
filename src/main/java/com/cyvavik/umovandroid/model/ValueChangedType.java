/*
 * Records whether a value was changed by the user, by an expression value, or both; the two flags
 * are independent and both start false.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class ValueChangedType implements Serializable {
	/**
	 * Changing this number makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private boolean valueChangedByUser;
	private boolean valueChangedByExpressionValue;
	public boolean isValueChangedByExpressionValue() {
		return valueChangedByExpressionValue;
	}
	public boolean isValueChangedByUser() {
		return valueChangedByUser;
	}
	public void setValueChangedByExpressionValue(
			boolean valueChangedByExpressionValue) {
		this.valueChangedByExpressionValue = valueChangedByExpressionValue;
	}
	public void setValueChangedByUser(boolean valueChangedByUser) {
		this.valueChangedByUser = valueChangedByUser;
	}
}
