/*
 * Builds the user-facing texts for validation expressions. generateMessage stores the operands,
 * label and result in fields, and the private helpers read those fields, so they rely on the
 * latest generateMessage call. For a valid false result it returns the left operand's block or
 * warning text, depending on the expression's settings. For an invalid result it returns the
 * object-type and moment block text followed by the result's error. generateFinalMessage joins the
 * collected per-expression messages and, when the expression blocks, prefixes the block text.
 */
package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.Vector;

public class ValidationExpressionMessageGenerator {

	private Context context;
	private Operand operand;
	private String label;
	private Operand otherOperand;
	private BooleanResult result;

	public ValidationExpressionMessageGenerator(Context context) {
		this.context = context;
	}

	private String getBlockMessage(ValidationExpressionVO expressionVO) {

		// Each matched text ends with a newline, so it stays separate from whatever callers append
		// after it, such as the result's error message.
		String message = "";

		// Object type and moment combinations are mutually exclusive, so at most one message applies
		if (expressionVO.getObjectType() == (byte) 1 && expressionVO.getMoment() == 1) {
			message = message + getMessage("expressions.messages.activityExecutionNotAllowed")
					+ "\n";
		}
		if (expressionVO.getObjectType() == (byte) 1 && expressionVO.getMoment() == 2) {
			message = message + getMessage("expressions.messages.activityClosureNotAllowed")
					+ "\n";
		}
		if (expressionVO.getObjectType() == (byte) 2 && expressionVO.getMoment() == 1) {
			message = message + getMessage("expressions.messages.sectionExecutionNotAllowed")
					+ "\n";
		}
		if (expressionVO.getObjectType() == (byte) 3 && expressionVO.getMoment() == 1) {
			message = message + getMessage("expressions.messages.itemSelectionNotAllowed")
					+ "\n";
		}
		if (expressionVO.getObjectType() == (byte) 3 && expressionVO.getMoment() == 2) {
			message = message + getMessage("expressions.messages.itemEditingAdvanceNotAllowed")
					+ "\n";
		}

		return message;
	}

	private String getBlockValidationMessage() {
		return operand.createValidationBlockMessage(label, otherOperand);
	}

	private String getMessage(String key) {
		return LanguageService.getValue(context, key);
	}

	private String getResultErrorMessage(ValidationExpressionVO expressionVO) {
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(getBlockMessage(expressionVO));
		stringBuffer.append(result.getMessage());
		return stringBuffer.toString();
	}

	private String getWarningValidationMessage() {
		return operand.createValidationWarningMessage(label, otherOperand);
	}

	public String generateFinalMessage(
			ValidationExpressionVO expressionVO, BooleanResult finalResult,
			Vector messages) {

		StringBuffer message = new StringBuffer();
		String tempMsg;

		// Blank or whitespace-only entries are skipped, and separators go only between kept
		// entries, so ["a", " ", "b"] gives "a\n\nb".
		for (int i = 0; i < messages.size(); i++) {
			// Every element is cast to String; any other element type throws ClassCastException.
			tempMsg = (String) messages.elementAt(i);

			if (tempMsg.trim().length() > 0) {
				if (message.length() > 0) {
					message.append("\n\n");
				}
				message.append(tempMsg);
			}
		}
		// The block text is prefixed whenever the final result is valid and the expression blocks
		// on false, whether the result is true or false.
		if (finalResult.isValid() && expressionVO.mustBlockIfReturnsFalse()) {
			return getBlockMessage(expressionVO) + message.toString();
		}
		return message.toString();
	}

	public String generateMessage(ValidationExpressionVO expressionVO,
			Operand leftOperand, String leftValue,
			Operand rightOperand, BooleanResult result) {

		// These fields are overwritten on each call and are later read by the block, warning and
		// error helpers.
		this.operand = leftOperand;
		this.label = leftValue;
		this.otherOperand = rightOperand;
		this.result = result;

		// A valid false result with neither blocking nor a what-to-do code of 1 produces no
		// message. A valid true result also produces an empty string.
		if (result.isValid() && result.isFalse()) {
			if (expressionVO.mustBlockIfReturnsFalse()) {
				return getBlockValidationMessage();

			} else if (expressionVO.getWhatDoIfReturnsFalse() == 1) {
				return getWarningValidationMessage();
			}
			return "";

		} else if (!result.isValid()) {
			return getResultErrorMessage(expressionVO);
		}
		return "";
	}
}
