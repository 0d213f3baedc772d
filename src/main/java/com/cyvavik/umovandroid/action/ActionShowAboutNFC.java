/*
 * Sets on its result a message whose title and body are the aboutNFCTitle and aboutNFC strings
 * from resources, and does nothing else.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;

public class ActionShowAboutNFC extends LinkedAction {

    public ActionShowAboutNFC(Activity activity) {
        super(activity);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        getResult().setMessage(getActivity().getString(R.string.aboutNFCTitle), getActivity().getString(R.string.aboutNFC));
    }

    @Override
    public void undoAction() {

    }

}
