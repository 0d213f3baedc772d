/*
 * Evaluates a validation expression tree to a BooleanResult. The public parseExpression builds the
 * tree and walks one sibling level with a shared iterator; each comparison is either a leaf
 * triplet (operand, operator, operand) computed by BooleanCalculator, or a subtree that is entered
 * with goDown, evaluated recursively and left with goUp. Comparison results on one level are
 * joined left to right with the boolean operator tokens between them. When the expression has no
 * custom validation message, each triplet adds a generated step to a shared list, and those steps
 * become the final message. Each helper leaves the iterator on the last node it used, so the
 * caller's goToNextSibling lands on the next operator.
 */
package com.cyvavik.umovandroid.lib.expressions.parser;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.BooleanCalculator;
import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;
import com.cyvavik.umovandroid.lib.expressions.ValidationExpressionMessageGenerator;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNodeType;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ValidationExpressionParser extends ExpressionParser {

	/**
	 * A leaf starts a triplet; a non-leaf node is a grouped sub-expression with its own child
	 * level.
	 */
	private BooleanResult parseValidationExpressionComparassion(ValidationExpressionVO valueExpressionDescriptionVO, ExpressionTreeIterator iterator, List<String> steps) {
		BooleanResult booleanResult;
		if (iterator.get().isLeaf()) {
			booleanResult = parseValidationExpressionTriplet(valueExpressionDescriptionVO, iterator, steps);
		}
		else {
			booleanResult = parseValidationExpressionParentheses(valueExpressionDescriptionVO, iterator, steps);
		}
		return booleanResult;
	}

	private BooleanResult parseValidationExpressionParentheses(ValidationExpressionVO valueExpressionDescriptionVO, ExpressionTreeIterator iterator, List<String> steps) {
		// goUp after the nested parse puts the iterator back on the group node, so the caller
		// moves on to the group's next sibling.
		iterator.goDown();
		BooleanResult result = parseExpression(valueExpressionDescriptionVO, iterator, steps);
		iterator.goUp();
		return result;
	}
	
	/**
	 * Same manager as the base class holds; kept here because the base field is private.
	 */
	private TaskExecutionManager taskExecutionManager2;

	public ValidationExpressionParser(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
		this.taskExecutionManager2 = taskExecutionManager;
	}
	
	/**
	 * Uses three consecutive nodes: the current one and the two given by next(), leaving the
	 * iterator on the right operand. If either next() yields null, as with a trailing "a >", the
	 * result is invalid with the localized incomplete-expression message and no operand is parsed.
	 */
	private BooleanResult parseValidationExpressionTriplet(ValidationExpressionVO valueExpressionDescriptionVO, ExpressionTreeIterator iterator, List<String> steps) {
		OperandParser operandParser = new OperandParser(getContext(), taskExecutionManager2);
		BooleanCalculator booleanCalculator = new BooleanCalculator(getContext());
		BooleanResult booleanResult;
		ValidationExpressionMessageGenerator messageGenerator = new ValidationExpressionMessageGenerator(getContext());
		ExpressionTreeNode operandNode = iterator.get();
		ExpressionTreeNode operatorNode = iterator.next();
		ExpressionTreeNode righOperandNode = iterator.next();
		if (operandNode != null && operatorNode != null && righOperandNode != null) {
			Operand leftOperand = operandParser.parseOperand(operandNode.getToken(), valueExpressionDescriptionVO);
			String operator = operatorNode.getToken();
			Operand rightOperand = operandParser.parseOperand(righOperandNode.getToken(), valueExpressionDescriptionVO);
			booleanResult = booleanCalculator.calculate(leftOperand, operator, rightOperand);
			// A step message is recorded only when the expression has no custom message of its
			// own.
			if (mustUseGeneratedMessage(valueExpressionDescriptionVO)) {
				String message = messageGenerator.generateMessage(valueExpressionDescriptionVO, leftOperand, operator, rightOperand, booleanResult);
				steps.add(message);
			}
		}
		else {
			booleanResult = BooleanResult.createInvalidResult(LanguageService.getValue(getContext(), "expressions.messages.incompleteExpression"));
		}
		return booleanResult;		
	}

	/**
	 * Begins and ends the expression log around the evaluation. Only a valid result gets a message
	 * here; an invalid one keeps the message it was created with.
	 */
	public BooleanResult parseExpression(ValidationExpressionVO valueExpressionDescriptionVO) {
		ExpressionLog expressionLog = new ExpressionLog(valueExpressionDescriptionVO);
		expressionLog.beginExecution();
		ExpressionTree expressionTree = new ExpressionTree(valueExpressionDescriptionVO);
		List<String> steps = new ArrayList<String>();
		BooleanResult booleanResult = parseExpression(valueExpressionDescriptionVO, expressionTree.createIterator(), steps);
		if (booleanResult.isValid()) {
			if (mustUseGeneratedMessage(valueExpressionDescriptionVO)) {
				ValidationExpressionMessageGenerator messageGenerator = new ValidationExpressionMessageGenerator(this.getContext());
				// The step list is copied into a Vector for the generator.
				String finalMessage = messageGenerator.generateFinalMessage(valueExpressionDescriptionVO, booleanResult, new Vector<String>(steps));
				booleanResult.setMessage(finalMessage);
			}
			else {
				booleanResult.setMessage(valueExpressionDescriptionVO.getValidationMessage());
			}
		}
		expressionLog.endExecution();
		return booleanResult;
	}

	private boolean mustUseGeneratedMessage(ValidationExpressionVO valueExpressionDescriptionVO) {
		// Null, empty or whitespace-only messages all count as missing; for example "  " trims to
		// length 0, so a message is generated.
		return valueExpressionDescriptionVO.getValidationMessage() == null || valueExpressionDescriptionVO.getValidationMessage().trim().length()==0;
	}

	private BooleanResult parseExpression(ValidationExpressionVO valueExpressionDescriptionVO, ExpressionTreeIterator iterator, List<String> steps) {
		// Starts as valid true; a leading comparison overwrites it, and only a leading operator
		// would combine with this initial true.
		BooleanResult booleanResult = BooleanResult.createValidResult(true);
		BooleanCalculator booleanCalculator = new BooleanCalculator(getContext());
		while (iterator.get() != null) {
			if (iterator.get().getType() == ExpressionTreeNodeType.OPERATOR) {
				String operator = iterator.get().getToken();
				// The operator is consumed first, then the iterator moves on to the comparison it
				// applies to. For "a > 1 and b < 2": the first comparison gives R1, this branch
				// reads "and", evaluates R2, and the result becomes R1 and R2.
				if (iterator.goToNextSibling()) {
					BooleanResult rightResult = parseValidationExpressionComparassion(valueExpressionDescriptionVO, iterator, steps);
					// An invalid right side is not combined; it replaces the running result so its
					// message survives.
					if (rightResult.isValid()) {
						rightResult = booleanCalculator.calculateBooleanOperation(booleanResult, operator, rightResult);
					}
					booleanResult = rightResult;
				}
				else {
					// An operator with no following sibling makes the expression incomplete; the
					// check below then ends the loop, since there is no next sibling either.
					booleanResult = BooleanResult.createInvalidResult(LanguageService.getValue(getContext(), "expressions.messages.incompleteExpression"));
				}
			}
			else {
				booleanResult = parseValidationExpressionComparassion(valueExpressionDescriptionVO, iterator, steps);
			}
			// The loop stops at the last sibling, or as soon as the running result is invalid and
			// more nodes remain.
			if (iterator.goToNextSibling()) {
				if (!booleanResult.isValid()) {
					break;
				}
			}
			else {
				break;
			}
		}
		
		return booleanResult;
	}
	
}
