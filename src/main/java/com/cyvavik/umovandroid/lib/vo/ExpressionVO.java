/*
 * Holds one expression tied to an activity, section or field. It records the owning object
 * (objectType and objectId), a moment code, the expression text, a separator token and an
 * ordination number, with no logic beyond accessors.
 */
package com.cyvavik.umovandroid.lib.vo;

public class ExpressionVO {

	/**
	 * Values for objectType.
	 */
	public static final int ACTIVITY = 1;
	public static final int SECTION = 2;
	public static final int FIELD = 3;

	/**
	 * Moment numbers repeat across these constants: four of them equal 1, so a moment value alone
	 * does not identify one constant.
	 */
	public static final int MOMENT_WHEN_INIT_ACTIVITY = 1;
	public static final int MOMENT_WHEN_FINISH_ACTIVITY = 2;

	public static final int MOMENT_WHEN_INIT_SECTION = 1;

	public static final int MOMENT_BEFORE_SHOW_FIELD = 1;
	public static final int MOMENT_AFTER_DISMISS_FIELD_FORM = 2;
	public static final int MOMENT_FILTER_LIST_VALUES = 4;
	public static final int MOMENT_AFTER_READ_BAR_CODE = 5;
	public static final int MOMENT_VALUE_AFTER_VALIDATION = 7;

	public static final int MOMENT_WHEN_SHOW_SECTIONS = 9;
	public static final int MOMENT_WHEN_FIELD_IS_VISIBLE = 1;
	public static final int MOMENT_WHEN_SHOW_ITEMS = 3;
	public static final int MOMENT_WHEN_SHOW_ACTIVITIES = 8;
	public static final int MOMENT_WHEN_FIELD_IS_VISIBLE_VALIDATION_EXPRESSION = 6;

	private int objectType;
	private long objectId;
	private int moment;

	/**
	 * Empty by default, so getExpression returns "" rather than null until set.
	 */
	private String expression = "";
	/**
	 * Defaults to a single pipe character.
	 */
	private String expressionSeparatorToken = "|";
	private int ordination;

	public String getExpression() {
		return expression;
	}

	public String getExpressionSeparatorToken() {
		return expressionSeparatorToken;
	}

	public int getMoment() {
		return moment;
	}

	public long getObjectId() {
		return objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getOrdination() {
		return ordination;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setExpressionSeparatorToken(String expressionSeparatorToken) {
		this.expressionSeparatorToken = expressionSeparatorToken;
	}

	public void setMoment(int moment) {
		this.moment = moment;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public void setOrdination(int ordination) {
		this.ordination = ordination;
	}

}
