/*
 * Handles a tap on a multimedia XML field. A field whose alternative id is "nfe" runs
 * ActionGetAndShareMultimediaXML on the current thread with the answer as a String. Any other
 * field runs EcaByFieldManager with the answer as text.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.eca.business.EcaByFieldManager;
import com.cyvavik.umovandroid.model.Field;

public class ActionTTMultiMediaXMLButton extends LinkedAction {

    private Field field;
    private Object answer;

    public ActionTTMultiMediaXMLButton(Activity activity, Field field, Object answer) {
        super(activity, true);
        this.field = field;
        this.answer = answer;
    }

    @Override
    public void doAction() {
        String alternativeId = field.getAlternativeId();
        if (alternativeId != null && alternativeId.equals("nfe")){
            // The answer is cast to String without a check, so on this path it must be a String or
            // null.
            new ActionGetAndShareMultimediaXML(getActivity(), (String)answer).executeOnCurrentThread();
        }else{

            String answerText = "";
            // Non-String answers, including null, become an empty string before they reach
            // EcaByFieldManager.
            if (answer != null && answer instanceof String)
                answerText = answer.toString();
            new EcaByFieldManager(getActivity(), field, answerText).run(getActivity());
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
