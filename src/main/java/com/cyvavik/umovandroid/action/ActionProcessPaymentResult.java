/*
 * Reads the `success`, `message` and `transactionId` parameters from a payment callback URL. On
 * success it saves the transaction id into the current sections' payment-transaction-id field. It
 * then chains `ActionExecuteEcaBeforeFinalizeActivity`, marked as a payment-success finalization,
 * and finishes the screen. On failure, or if saving throws, it shows a simple message whose
 * dismissal returns the user through `SectionService`; the failure path also removes the invalid
 * payment request id from the order-identifier field.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

public class ActionProcessPaymentResult extends LinkedAction implements ActionMessage.ActionMessageCallback {

    private Uri uri;
    private PaymentService paymentService;
    private FieldService fieldService;

    public ActionProcessPaymentResult(Activity activity, String url) {
        super(activity, true);

        this.uri = Uri.parse(url);
        // Both services are built in the constructor from `TaskExecutionManager`'s current
        // sections, so those sections must already be set when the action is created.
        this.paymentService = new PaymentService(this.getActivity(), TaskExecutionManager.getInstance().getCurrentSections());
        this.fieldService = new FieldService(this.getActivity());
    }

    @Override
    public void doAction() {

        // `parseBoolean` is true only for `"true"`, ignoring case, so a missing or any other value
        // takes the failure path.
        boolean paymentOk = Boolean.parseBoolean(this.uri.getQueryParameter("success"));
        String message = this.uri.getQueryParameter("message");
        String transactionId = this.uri.getQueryParameter("transactionId");

        if(paymentOk) {

            Field fieldTransactionId = this.fieldService.retrieveStructuralFunctionField(TaskExecutionManager.getInstance().getCurrentSections(), FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION);
            this.keepOnFlowFinalizeActivityTask(transactionId, fieldTransactionId.getId());
        }
        else {
            this.removeOrderIdentifier();
            // Passing this action as the callback makes the message's dismissal run
            // `onMessageDismissed`, which leads back to the sections.
            this.getResult().setMessage(new ActionMessage(null, message, ActionMessageType.SIMPLE, this));
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void onMessageDismissed(boolean sync) {
        // Called when the failure message is dismissed; the `sync` flag is not used here.
        new SectionService(getActivity()).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(this.getActivity());
    }

    private void keepOnFlowFinalizeActivityTask(String transactionId, long fieldId) {

        try {

            // Any exception stops the flow here: the message shows the exception text, and neither
            // a next action nor a finish is set.
            this.paymentService.savePaymentField(transactionId, fieldId);
        }
        catch (Exception e) {
            this.getResult().setMessage(new ActionMessage(null, "Erro ao salvar o campo transactionId: " + e.toString(), ActionMessageType.SIMPLE, this));
            return;
        }

        ActionExecuteEcaBeforeFinalizeActivity action = new ActionExecuteEcaBeforeFinalizeActivity(this.getActivity());
        // Tells the next action that this finalization follows a successful payment.
        action.setActivityTaskFinalizationFromPaymentSuccess(true);

        getResult().setNextAction(action);
        getResult().setFinishActivity(true);
    }

    private void removeOrderIdentifier() {
        Field fieldOrderIdentifier = this.fieldService.retrieveStructuralFunctionField(TaskExecutionManager.getInstance().getCurrentSections(), FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION);
        this.paymentService.removeInvalidPaymentRequestId(fieldOrderIdentifier.getId());
    }
}
