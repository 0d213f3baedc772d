/*
 * Evaluates an arithmetic value expression tree to an ArithmeticalResult. The public
 * parseExpression builds the tree and walks one sibling level: operand leaves are parsed into
 * values, non-leaf nodes are evaluated recursively on their child level, and operator tokens are
 * remembered and applied between the running result and the next value by ArithmeticalCalculator.
 * When the expression asks for it, a blank operand counts as "0". An optional component formats
 * the final string of a valid outermost result.
 */
package com.cyvavik.umovandroid.lib.expressions.parser;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ArithmeticalCalculator;
import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.constantOperand.ConstantOperand;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNodeType;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ValueExpressionParser extends ExpressionParser {
	
	private TaskExecutionManager taskExecutionManager3;

	public ValueExpressionParser(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
		this.taskExecutionManager3 = taskExecutionManager;
	}

	/**
	 * Parses one operand token. An invalid operand value yields an invalid result that carries the
	 * operand's own message. A valid blank value becomes "0" only when the expression is set to
	 * convert empty values to zero.
	 */
	private ArithmeticalResult calculateArithmeticalResultFromOperandNode(ExpressionTreeNode node, ValueExpressionVO valueExpressionDescriptionVO) {
		OperandParser operandParser = new OperandParser(getContext(), this.taskExecutionManager3);		
		Operand operand = operandParser.parseOperand(node.getToken(), valueExpressionDescriptionVO);
		
		ArithmeticalResult arithmeticalResult;
		
		if (operand.getValue().isValid()) {
			arithmeticalResult = ArithmeticalResult.createValidResult(operand.getValue());
			if (valueExpressionDescriptionVO.mustConvertEmptyValuesToZero() && arithmeticalResult.getValue().isBlankValue()) {
				arithmeticalResult = ArithmeticalResult.createValidResult(new ExpressionValue(null, "0"));
			}
		}
		else {
			arithmeticalResult = ArithmeticalResult.createInvalidResult(operand.createInvalidOperandMessage());
		}
		return arithmeticalResult;
	}

	/**
	 * Both sides are rebuilt as constant operands from their string forms, so the calculator
	 * receives plain values whatever operand kind produced them. The empty-to-zero flag is passed
	 * on so the calculator can treat blanks the same way.
	 */
	private ArithmeticalResult calculateWithLeftAndRightValues(ArithmeticalResult leftValue, String operator, ArithmeticalResult rightValue, ValueExpressionVO valueExpressionDescriptionVO) {
		ArithmeticalCalculator arithmeticalCalculator = new ArithmeticalCalculator(getContext());
		ConstantOperand leftOperand = new ConstantOperand(leftValue.getValue().toString());
		ConstantOperand rightOperand = new ConstantOperand(rightValue.getValue().toString());
		return arithmeticalCalculator.calculate(leftOperand, operator, rightOperand, valueExpressionDescriptionVO.mustConvertEmptyValuesToZero());
	}

	/**
	 * Begins and ends the expression log around the evaluation of the whole tree.
	 */
	public ArithmeticalResult parseExpression(ValueExpressionVO valueExpressionDescriptionVO, TTComponent component) {
		ExpressionLog expressionLog = new ExpressionLog(valueExpressionDescriptionVO);
		expressionLog.beginExecution();
		ExpressionTree expressionTree = new ExpressionTree(valueExpressionDescriptionVO);
		ArithmeticalResult arithmeticalResult = parseExpression(valueExpressionDescriptionVO, component, expressionTree.createIterator());
		expressionLog.endExecution();
		return arithmeticalResult;
	}

	private ArithmeticalResult parseExpression(ValueExpressionVO valueExpressionDescriptionVO, TTComponent component, ExpressionTreeIterator iterator) {
		// Starts valid and blank; because operator is still null, the first value simply replaces
		// it.
		ArithmeticalResult arithmeticalResult = ArithmeticalResult.createValidAndBlankResult();
		ArithmeticalResult currentResult;
		String operator = null;
		// This loop applies no precedence of its own: for "2 + 3 - 1" the running result goes 2,
		// then 5 after "+ 3", then 4 after "- 1".
		while (iterator.get() != null) {
			if (iterator.get().getType() == ExpressionTreeNodeType.OPERAND || 
				iterator.get().getType() == ExpressionTreeNodeType.PARENTHESES ||
				 iterator.get().getType() == ExpressionTreeNodeType.ROOT) {
				
				if (iterator.get().isLeaf()) {
					currentResult = calculateArithmeticalResultFromOperandNode(iterator.get(), valueExpressionDescriptionVO);
				}
				else {
					// Nested levels get a null component, so only the outermost result is
					// formatted.
					iterator.goDown();
					currentResult = parseExpression(valueExpressionDescriptionVO, null, iterator);
					iterator.goUp();
				}
				// An invalid value replaces the running result, and the check at the end of the
				// loop then stops the walk.
				if (operator == null || !currentResult.isValid()) {
					arithmeticalResult = currentResult;
				}
				else {
					arithmeticalResult = calculateWithLeftAndRightValues(arithmeticalResult, operator,
							currentResult, valueExpressionDescriptionVO);
					
				}
			}
			else if (iterator.get().getType() == ExpressionTreeNodeType.OPERATOR) {
				// Operator nodes only record their token; it stays in use until the next operator
				// node replaces it.
				operator = iterator.get().getToken();
			}

			// Stops after the last sibling or after the first invalid result.
			if (!iterator.goToNextSibling() || !arithmeticalResult.isValid()) {
				break;
			}
		}

		// Formatting is applied only at the outermost level, whenever a
		// component is given.
		if (arithmeticalResult.isValid() && component != null) {
			// The returned result's value object is changed in place, so callers see the formatted
			// string.
			ExpressionValue value = arithmeticalResult.getValue();
			String strValue = value.toString();
			strValue = component.getFormattedResult(strValue);
			value.setStringValue(strValue);
		}

		return arithmeticalResult;
	}


}
