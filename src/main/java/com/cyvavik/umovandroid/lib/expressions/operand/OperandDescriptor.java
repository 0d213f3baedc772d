/*
 * Holds an operand's type code and its raw argument vector, with one-letter codes naming each
 * operand kind. Values are only stored and returned through accessors; setType does not check that
 * the code is one of the constants.
 */
package com.cyvavik.umovandroid.lib.expressions.operand;

import java.util.Vector;

/**
 * Contains information about the operation.
 */
public class OperandDescriptor {

	/**
	 * The arguments of the operand.
	 */
	private Vector args;

	/**
	 * The type of the operand, one of the TYPE_ constants.
	 */
	private String type;

	public static final String TYPE_CONNECTOR = "O";

	public static final String TYPE_CONSTANT = "";

	public static final String TYPE_FIELD = "F";
	
	public static final String TYPE_ENTITY_CUSTOM_FIELD = "E";
	
	public static final String TYPE_FUNCTION = "M";

	public static final String TYPE_CUSTOM_ENTITY = "C";

	public static final String TYPE_PERSON = "P";

	public static final String TYPE_DEVICE = "D";

	public static final String TYPE_LOCATION = "L";

	public static final String TYPE_ITEM = "I";

	public static final String TYPE_TASK = "T";

	public static final String TYPE_TASK_TYPE = "A";

	public static final String TYPE_GROUP = "G";

	public static final String TYPE_SUBGROUP = "S";

	
	/**
	 * Returns the stored vector itself, so changes made by the caller are seen by every later
	 * reader.
	 */
	public Vector getArgs() {
		return args;
	}

	public String getType() {
		return type;
	}

	/**
	 * Stores the given vector reference as is, so later changes to it by the caller show up here.
	 */
	public void setArgs(final Vector args) {
		this.args = args;
	}

	public void setType(final String type) {
		this.type = type;
	}

}
