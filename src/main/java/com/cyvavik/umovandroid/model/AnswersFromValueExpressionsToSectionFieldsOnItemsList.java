/*
 * Holds the results that value and validation expressions leave on three kinds of component: edit
 * text, logic and read-only. Each kind has three parallel fields: an answer from a value
 * expression, the last value those expressions set, and a flag for being hidden after a validation
 * expression. Every getter and setter touches only its own field, so nothing here keeps the three
 * in step. The constructor starts the six strings as empty text, and the hidden flags start false
 * by Java default.
 */
package com.cyvavik.umovandroid.model;

public class AnswersFromValueExpressionsToSectionFieldsOnItemsList {

	private String editTextComponentAnswerFromValueExpression;
	private String editTextComponentLastValueSettedByValueExpressions;
	private boolean editTextComponentHiddenAfterValidationExpression;
	private String logicComponentAnswerFromValueExpression;
	private String logicComponentLastValueSettedByValueExpressions;
	private boolean logicComponentHiddenAfterValidationExpression;
	private String readOnlyComponentAnswerFromValueExpression;
	private String readOnlyComponentLastValueSettedByValueExpressions;
	private boolean readOnlyComponentHiddenAfterValidationExpression;

	/**
	 * After construction every string reads as empty text rather than null, so callers can use
	 * equals or length on it directly; only a setter given null brings null back.
	 */
	public AnswersFromValueExpressionsToSectionFieldsOnItemsList() {
		this.readOnlyComponentLastValueSettedByValueExpressions = "";
		this.editTextComponentLastValueSettedByValueExpressions = "";
		this.logicComponentLastValueSettedByValueExpressions = "";
		this.readOnlyComponentAnswerFromValueExpression = "";
		this.editTextComponentAnswerFromValueExpression = "";
		this. logicComponentAnswerFromValueExpression = "";
	}

	public String getEditTextComponentAnswerFromValueExpression() {
		return this.editTextComponentAnswerFromValueExpression;
	}

	public String getEditTextComponentLastValueSettedByValueExpressions() {
		return this.editTextComponentLastValueSettedByValueExpressions;
	}

	public String getLogicComponentAnswerFromValueExpression() {
		return this.logicComponentAnswerFromValueExpression;
	}

	public String getLogicComponentLastValueSettedByValueExpressions() {
		return this.logicComponentLastValueSettedByValueExpressions;
	}

	public String getReadOnlyComponentAnswerFromValueExpression() {
		return this.readOnlyComponentAnswerFromValueExpression;
	}

	/**
	 * False until set, because the constructor leaves all three flags at their default.
	 */
	public boolean isEditTextComponentHiddenAfterValidationExpression() {
		return this.editTextComponentHiddenAfterValidationExpression;
	}

	public boolean isLogicComponentHiddenAfterValidationExpression() {
		return this.logicComponentHiddenAfterValidationExpression;
	}

	public boolean isReadOnlyComponentHiddenAfterValidationExpression() {
		return this.readOnlyComponentHiddenAfterValidationExpression;
	}

	/**
	 * Setters store the given value as is, including null or empty text, with no effect on the
	 * matching last-value field.
	 */
	public void setEditTextComponentAnswerFromValueExpression(String editTextComponentAnswerFromValueExpression) {
		this.editTextComponentAnswerFromValueExpression = editTextComponentAnswerFromValueExpression;
	}

	public void setEditTextComponentHiddenAfterValidationExpression(boolean editTextComponentHiddenAfterValidationExpression) {
		this.editTextComponentHiddenAfterValidationExpression = editTextComponentHiddenAfterValidationExpression;
	}

	public void setEditTextComponentLastValueSettedByValueExpressions(String editTextComponentLastValueSettedByValueExpressions) {
		this.editTextComponentLastValueSettedByValueExpressions = editTextComponentLastValueSettedByValueExpressions;
	}

	public void setLogicComponentAnswerFromValueExpression(String logicComponentAnswerFromValueExpression) {
		this.logicComponentAnswerFromValueExpression = logicComponentAnswerFromValueExpression;
	}

	public void setLogicComponentHiddenAfterValidationExpression(boolean logicComponentHiddenAfterValidationExpression) {
		this.logicComponentHiddenAfterValidationExpression = logicComponentHiddenAfterValidationExpression;
	}

	public void setLogicComponentLastValueSettedByValueExpressions(String logicComponentLastValueSettedByValueExpressions) {
		this.logicComponentLastValueSettedByValueExpressions = logicComponentLastValueSettedByValueExpressions;
	}

	public void setReadOnlyComponentAnswerFromValueExpression(String readOnlyComponentAnswerFromValueExpression) {
		this.readOnlyComponentAnswerFromValueExpression = readOnlyComponentAnswerFromValueExpression;
	}

	public void setReadOnlyComponentHiddenAfterValidationExpression(boolean readOnlyComponentHiddenAfterValidationExpression) {
		this.readOnlyComponentHiddenAfterValidationExpression = readOnlyComponentHiddenAfterValidationExpression;
	}

	public void setReadOnlyComponentLastValueSettedByValueExpressions(String readOnlyComponentLastValueSettedByValueExpressions) {
		this.readOnlyComponentLastValueSettedByValueExpressions = readOnlyComponentLastValueSettedByValueExpressions;
	}
}
