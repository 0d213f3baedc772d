package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.ExpressionToSqlConverter;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandField;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FilterOperatorInModel;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the validation expression that filters the items of a section ("show items" moment) into a
 * where condition over the item table, aliased I. Only flat expressions are converted: clauses of
 * the form operand operator operand joined by and/or, the caller checking that beforehand. An item
 * attribute becomes its I column; an item custom field becomes the ids of the items whose values
 * (CUSTOMFIELDVALUE of entity type ITEM) match; any other operand is evaluated and written as a value.
 */
public class ValidationExpressionWhenShowItemsCriteria {

	private final Context context;

	public ValidationExpressionWhenShowItemsCriteria(Context context) {
		this.context = context;
	}

	/**
	 * One parsed clause of the expression.
	 */
	private static class Clause {
		String logicalOperator;
		Operand firstOperand;
		String sqlOperator;
		Operand secondOperand;
	}

	private List<Clause> readClauses(ValidationExpressionVO validationExpression, TaskExecutionManager taskExecutionManager,
									 ExpressionToSqlConverter converter) {
		OperandParser operandParser = new OperandParser(context, taskExecutionManager);
		List<Clause> clauses = new ArrayList<Clause>();
		ExpressionTreeIterator iterator = new ExpressionTree(validationExpression).createIterator();
		// Starts at the first token of the expression. Each pass reads three sibling tokens as one
		// clause, then one more as the and/or before the next clause.
		iterator.goDown();

		// Null for the first clause, so nothing is written before it.
		String logicalOperator = null;
		while (iterator.get() != null) {
			String firstToken = iterator.get().getToken();
			// The expression must be flat, with an operator and a second token after every first
			// token. The caller checks that, and nextSibling is called without a check.
			String operator = iterator.nextSibling().getToken();
			String secondToken = iterator.nextSibling().getToken();

			Clause clause = new Clause();
			clause.logicalOperator = logicalOperator;
			clause.sqlOperator = converter.convertOperatorToSQLOperator(operator, validationExpression.isPositiveSentence());
			// "value in item attribute" is written as "item attribute in value"
			if (converter.shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(clause.sqlOperator, secondToken,
					validationExpression, ExpressionToSqlDynamicDataType.ITEM)) {
				String token = firstToken;
				firstToken = secondToken;
				secondToken = token;
			}
			clause.firstOperand = operandParser.parseOperand(firstToken, validationExpression);
			clause.secondOperand = operandParser.parseOperand(secondToken, validationExpression);
			clauses.add(clause);

			// The loop ends when no token follows a clause. An and/or with nothing after it is
			// read but never used, because no clause carries it.
			if (!iterator.goToNextSibling()) {
				break;
			}
			logicalOperator = converter.convertOperatorToSQLOperator(iterator.get().getToken(), validationExpression.isPositiveSentence());
			if (!iterator.goToNextSibling()) {
				break;
			}
		}
		return clauses;
	}

	private SqlStatement convertOperand(Operand operand, Operand otherOperand, String sqlOperator, ExpressionToSqlConverter converter) {
		if (operand instanceof ItemOperand) {
			ItemOperandField itemField = ((ItemOperand) operand).getItemField();
			if (itemField.getType() != ItemOperandFieldType.CUSTOMFIELD) {
				return new SqlStatement(false, "I." + itemField.getType().getDatabaseTableColumn(), false);
			}
			// the whole comparison is made against the field's values
			String value = otherOperand != null ? converter.convertExpressionValueToSQLValue(otherOperand.getValue(), sqlOperator, false) : "''";
			List<Long> itemIds = new ItemDAO(context).retrieveIds("select entityId from CUSTOMFIELDVALUE where entityType = ?"
					+ " and customFieldId = ? and externalValue " + sqlOperator + " " + value,
					String.valueOf(CustomFieldEntityType.ITEM.getIdentifier()), itemField.getIdentifier());
			// Grouped, so the caller appends only this id list. The operator and the other side
			// already went into the CUSTOMFIELDVALUE query.
			return new SqlStatement(false, new Criteria("I.id", "IN", itemIds).toString(), true);
		}
		// A side with no operand is written as the empty string literal.
		if (operand == null) {
			return new SqlStatement(false, "''", false);
		}
		return new SqlStatement(false, converter.convertExpressionValueToSQLValue(operand.getValue(), sqlOperator, false), false);
	}

	/**
	 * The condition in parentheses followed by a space, ready to be followed by "AND " or the rest
	 * of the query.
	 */
	public String createValueStatementWithExpression(ValidationExpressionVO validationExpression, TaskExecutionManager taskExecutionManager,
													 Section section) {
		ExpressionToSqlConverter converter = new ExpressionToSqlConverter(context, taskExecutionManager);
		StringBuilder statement = new StringBuilder("(");
		for (Clause clause : readClauses(validationExpression, taskExecutionManager, converter)) {
			if (clause.logicalOperator != null) {
				statement.append(' ').append(clause.logicalOperator).append(' ');
			}
			SqlStatement first = convertOperand(clause.firstOperand, clause.secondOperand, clause.sqlOperator, converter);
			// The custom field side replaces the whole clause. Appending the operator and the
			// other side again would compare them twice.
			if (first.isGrouped()) {
				statement.append(first);
				continue;
			}
			// Covers "value operator custom field", where the field is the second side.
			SqlStatement second = convertOperand(clause.secondOperand, clause.firstOperand, clause.sqlOperator, converter);
			if (second.isGrouped()) {
				statement.append(second);
				continue;
			}
			statement.append(first).append(' ').append(clause.sqlOperator).append(' ').append(second);
		}
		// Every clause is inside one pair of parentheses. Mixed and/or keep SQL precedence among
		// themselves, but they cannot leak into the rest of the query.
		return statement.append(") ").toString();
	}

	/**
	 * The item column and the values of the first "in" clause over an item attribute, so the items
	 * can be listed in the order of those values; null when the expression has no such clause.
	 */
	public FilterOperatorInModel getFilterOperatorInModel(ValidationExpressionVO validationExpression, TaskExecutionManager taskExecutionManager) {
		ExpressionToSqlConverter converter = new ExpressionToSqlConverter(context, taskExecutionManager);
		for (Clause clause : readClauses(validationExpression, taskExecutionManager, converter)) {
			if (!"in".equals(clause.sqlOperator.trim()) || !(clause.firstOperand instanceof ItemOperand) || clause.secondOperand == null) {
				continue;
			}
			ItemOperandField itemField = ((ItemOperand) clause.firstOperand).getItemField();
			if (itemField.getType() == ItemOperandFieldType.CUSTOMFIELD) {
				continue;
			}
			List<String> ids = new ArrayList<String>();
			ExpressionValue value = clause.secondOperand.getValue();
			for (SimpleModel model : value.toModelList()) {
				// Entries without an internal value are left out, so the id list can be shorter
				// than the value list or empty.
				if (model.getInternalValue() != null) {
					ids.add(model.getInternalValue());
				}
			}
			FilterOperatorInModel filterOperatorInModel = new FilterOperatorInModel();
			filterOperatorInModel.setFilter("I." + itemField.getType().getDatabaseTableColumn());
			filterOperatorInModel.setIds(ids);
			return filterOperatorInModel;
		}
		return null;
	}
}
