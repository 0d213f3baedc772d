package com.cyvavik.umovandroid.lib.vo;

public class ValueExpressionVO extends ExpressionVO {

	/**
	 * The field id
	 */
	private long fieldId;

	/**
	 * Defines if an empty value should be replaced by a 0 value
	 * before setting to field
	 */
	private boolean convertEmptyValuesToZero = false;

	/**
	 * @return the fieldId
	 */
	public long getFieldId() {
		return fieldId;
	}

	public boolean mustConvertEmptyValuesToZero() {
		return convertEmptyValuesToZero;
	}

	public void setConvertEmptyValuesToZero(boolean convertEmptyValuesToZero) {
		this.convertEmptyValuesToZero = convertEmptyValuesToZero;
	}

	/**
	 * @param fieldId the fieldId to set
	 */
	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}
}
