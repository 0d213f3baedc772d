/*
 * Confirms leaving the web payment screen and, on acceptance, discards the pending payment request
 * before returning to the sections. doAction only queues a confirmation message, and
 * onMessageDismissed does the work. The order identifier is removed first and the navigation
 * follows.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

public class ActionBackFromWebPayment extends LinkedAction implements ActionMessage.ActionMessageCallback {

	public ActionBackFromWebPayment(final Activity activity) {
		super(activity, false);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

	private void removeOrderIdentifier() {
		final FieldService fieldService = new FieldService(getActivity());
		// Looks up, among the current sections, the field that has the payment order identifier
		// structural function and uses its id. The call relies on such a field being present in
		// those sections.
		final long paymentOrderIdentifierId = fieldService.retrieveStructuralFunctionField(
				TaskExecutionManager.getInstance().getCurrentSections(),
				FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION).getId();
		final PaymentService service = new PaymentService(getActivity(),
				TaskExecutionManager.getInstance().getCurrentSections());
		service.removeInvalidPaymentRequestId(paymentOrderIdentifierId);
	}

	@Override
	public void doAction() {
		getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.exitFromWebPayment),
				ActionMessageType.CONFIRMATION, this));
	}

	@Override
	public void onMessageDismissed(final boolean flagValueParameter) {
		// Declining leaves the payment request untouched and does not navigate.
		if (flagValueParameter) {
			removeOrderIdentifier();
			new SectionService(getActivity()).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
		}
	}
}
