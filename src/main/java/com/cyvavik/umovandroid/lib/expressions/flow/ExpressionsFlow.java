/*
 * Holds the outcome of running activity expressions: a flow code, a message, alert and display
 * flags, and a boolean result. mergeExpressionsFlow folds two outcomes into a new one, letting an
 * interrupting flow win and combining alerts and messages for the other cases. The merged result
 * shows its message as a toast only if both inputs do. Its boolean result becomes false when
 * either input's result is false.
 */
package com.cyvavik.umovandroid.lib.expressions.flow;

import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;

public class ExpressionsFlow {
	private byte flow;
	private String message = "";
	private boolean playAlert;
	private boolean showMessageAsToast;
	private boolean clearFieldsOfLastShowedPage;
	/**
	 * The result starts as valid true, and the merge keeps it unless an input's result is false.
	 */
	private BooleanResult booleanResult = BooleanResult.createValidResult(true);

	/**
	 * @param flow byte containing one of the three opcodes for activity
	 *             expressions: 1 = Continuar; 2 = Continuar Com Alerta; 3 = Interromper.
	 */
	public ExpressionsFlow(byte flow, String message) {
		this(flow, message, false, false);
	}

	public ExpressionsFlow(byte flow, String message, boolean playAlert) {
		this(flow, message, playAlert, false);
	}

	public ExpressionsFlow(byte flow, String message, boolean playAlert,
			boolean clearFields) {
		this.message = message;
		this.flow = flow;
		this.playAlert = playAlert;
		this.clearFieldsOfLastShowedPage = clearFields;
		// Every constructor except the no-argument one enables toast display. That one leaves flow
		// 0, an empty message and every flag false.
		this.showMessageAsToast = true;
	}

	public ExpressionsFlow() {
	}

	private static String createOneMessageFromTwo(String message1, String message2) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(message1).append("\n\n").append(message2);

		return buffer.toString();
	}

	public static ExpressionsFlow mergeExpressionsFlow(ExpressionsFlow flow1,
			ExpressionsFlow flow2) {
		String message = "";
		byte finalFlow;
		boolean playAlert = false;
		boolean newClearFieldsOfLastShowedPage;

		newClearFieldsOfLastShowedPage = flow1
				.isClearFieldsOfLastShowedPage()
				|| flow2.isClearFieldsOfLastShowedPage();

		// Code 3 in flow1 is checked first, so when both are 3 only flow1's message and alert
		// survive.
		if (flow1.getFlow() == 3) {

			finalFlow = 3;
			message = flow1.getMessage();
			playAlert = flow1.isPlayAlert();

		} else if (flow2.getFlow() == 3) {

			finalFlow = 3;
			message = flow2.getMessage();
			playAlert = flow2.isPlayAlert();

		} else if (flow1.getFlow() == 1
				&& flow2.getFlow() == 1) {

			finalFlow = 1;
			playAlert = false;

		} else if (flow1.getFlow() == 2
				&& flow2.getFlow() == 2) {

			finalFlow = 2;
			message = createOneMessageFromTwo(flow1.getMessage(), flow2
					.getMessage());
			playAlert = flow1.isPlayAlert() || flow2.isPlayAlert();

		} else if (flow1.getFlow() == 1
				&& flow2.getFlow() == 2) {

			finalFlow = 2;
			message = flow2.getMessage();
			playAlert = flow2.isPlayAlert();

		} else if (flow1.getFlow() == 2
				&& flow2.getFlow() == 1) {

			finalFlow = 2;
			message = flow1.getMessage();
			playAlert = flow1.isPlayAlert();

		} else {
			finalFlow = 0;
			playAlert = false;
		}

		ExpressionsFlow result = new ExpressionsFlow(finalFlow, message, playAlert,
				newClearFieldsOfLastShowedPage);

		if (flow1.isShowMessageAsToast() && flow2.isShowMessageAsToast()) {
			result.setShowMessageAsToast(true);
		} else {
			result.setShowMessageAsToast(false);
		}

		// Only false results propagate; when neither input is false, the merged result keeps the
		// constructor default of valid true.
		if (flow1.getBooleanResult().isFalse()
				|| flow2.getBooleanResult().isFalse()) {
			result.setBooleanResult(BooleanResult.createValidResult(false));
		}

		return result;
	}

	public BooleanResult getBooleanResult() {
		return booleanResult;
	}

	public byte getFlow() {
		return flow;
	}

	public String getMessage() {
		return message;
	}

	public boolean isClearFieldsOfLastShowedPage() {
		return clearFieldsOfLastShowedPage;
	}

	public boolean isPlayAlert() {
		return playAlert;
	}

	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public void setBooleanResult(BooleanResult booleanResult) {
		this.booleanResult = booleanResult;
	}

	public void setClearFieldsOfLastShowedPage(
			boolean clearFieldsOfLastShowedPage) {
		this.clearFieldsOfLastShowedPage = clearFieldsOfLastShowedPage;
	}

	public void setShowMessageAsToast(boolean showMessageAsToast) {
		this.showMessageAsToast = showMessageAsToast;
	}
}
