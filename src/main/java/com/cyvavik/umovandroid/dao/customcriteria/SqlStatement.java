package com.cyvavik.umovandroid.dao.customcriteria;

/**
 * One side of a clause converted from an expression: its SQL text (given by toString, so it can be
 * concatenated into the clause) and whether it is a custom field tied to a custom entity, in which
 * case the other side is compared by object id.
 */
public class SqlStatement {

	private final boolean fromCustomFieldFromCustomEntity;
	private final String statement;
	private final boolean grouped;

	/**
	 * @param grouped whether the statement is a parenthesized group of clauses rather than a
	 *                single operand
	 */
	public SqlStatement(boolean fromCustomFieldFromCustomEntity, String statement, boolean grouped) {
		this.fromCustomFieldFromCustomEntity = fromCustomFieldFromCustomEntity;
		this.statement = statement;
		this.grouped = grouped;
	}

	public boolean isFromCustomFieldFromCustomEntity() {
		return fromCustomFieldFromCustomEntity;
	}

	/**
	 * True only for the IN list of item ids built for an item custom field. That list stands for
	 * the whole comparison, so the caller writes it alone, without operator or other side.
	 */
	public boolean isGrouped() {
		return grouped;
	}

	@Override
	public String toString() {
		return statement;
	}
}
