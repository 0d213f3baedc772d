/*
 * Runs the before-finalize ECA platform event and uses its result to decide whether finalization
 * continues with ActionFinalizeActivityTask5PostConfirmation. doActionFlow proceeds when there is
 * no result, when an error is flagged, or when the result's XML parses to an EcaDefaultResult with
 * code 200. Otherwise it sets a message and chains nothing. The payment-success flag must be set
 * before doActionFlow so the next action receives it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventBeforeFinalizeActivity;
import com.cyvavik.umovandroid.model.eca.EcaDefaultResult;

public class ActionExecuteEcaBeforeFinalizeActivity extends LinkedAction implements EcaFlowBehavior {

    private boolean activityTaskFinalizationFromPaymentSuccess;

    public ActionExecuteEcaBeforeFinalizeActivity(Activity activity) {
        super(activity);
    }

    /**
     * Builds a fresh next action on each call and copies the payment flag as it stands at that
     * moment.
     */
    private ActionFinalizeActivityTask5PostConfirmation getActionFinalizeActivityTask5PostConfirmation() {
        ActionFinalizeActivityTask5PostConfirmation actionFinalizeActivityTask5PostConfirmation = new ActionFinalizeActivityTask5PostConfirmation(getActivity());
        actionFinalizeActivityTask5PostConfirmation.setActivityTaskFinalizationFromPaymentSuccess(activityTaskFinalizationFromPaymentSuccess);
        return actionFinalizeActivityTask5PostConfirmation;
    }

    /**
     * Parses the result content as XML, with the root element result mapped to EcaDefaultResult.
     * XStream first denies every type, then allows null, primitives, String, EcaDefaultResult, and
     * any type in its package or subpackages. Any parse failure, including a disallowed type, is
     * printed and returned as null.
     */
    private EcaDefaultResult getEcaDefaultResult(Result ecaResult) {
        try {
            XStream xStream = new XStream();
            xStream.addPermission(NoTypePermission.NONE);
            xStream.addPermission(NullPermission.NULL);
            xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xStream.allowTypes(new Class[]{String.class, EcaDefaultResult.class});
            xStream.allowTypesByWildcard(new String[]{EcaDefaultResult.class.getPackage().getName() + ".**"});
            xStream.alias("result", EcaDefaultResult.class);
            return (EcaDefaultResult) xStream.fromXML(ecaResult.getContent());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void doAction() {
        new EcaManager(getActivity()).run(new EcaPlatformEventBeforeFinalizeActivity(this), getActivity());
    }

    @Override
    public void doActionFlow(Result ecaResult, boolean hasError) {
        // A missing result or a flagged ECA error does not block finalization; only a parsed or
        // unparseable response can stop it.
        if (ecaResult == null || hasError) {
            getResult().setNextAction(getActionFinalizeActivityTask5PostConfirmation());
        } else {
            EcaDefaultResult ecaResponseModel = getEcaDefaultResult(ecaResult);
            // When the content cannot be parsed, the raw result message is shown and the chain
            // stops. For example, a parsed code 200 continues, while code 500 shows the model's
            // own message and leaves no next action.
            if (ecaResponseModel == null) {
                getResult().setMessage(ecaResult.getMessage());
            } else if (ecaResponseModel.getCode() == 200) {
                getResult().setNextAction(getActionFinalizeActivityTask5PostConfirmation());
            } else {
                getResult().setMessage(ecaResponseModel.getMessage());
            }
        }
    }

    public Context getContext() {
        return getActivity();
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    public void setActivityTaskFinalizationFromPaymentSuccess(boolean activityTaskFinalizationFromPaymentSuccess) {
        this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
    }

    @Override
    public LinkedAction getAction() {
        return this;
    }
}
