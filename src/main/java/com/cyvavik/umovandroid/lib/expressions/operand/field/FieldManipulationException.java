/*
 * Checked exception that carries one of three integer error codes, readable through getErrorId,
 * and no message text.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.field;

public class FieldManipulationException extends Exception {

	public final static int MANY_ITENS_BUT_NO_CURRENT_ITEM = 1;
	public final static int UNKNOW_FIELD = 2;
	public final static int FIELD_EXCEEDED_SIZE = 3;

	private int errorId;

	public FieldManipulationException(int errorId) {

		super();
		this.errorId = errorId;
	}

	public int getErrorId() {

		return errorId;
	}

}
