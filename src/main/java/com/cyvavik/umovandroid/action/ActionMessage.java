/*
 * Plain holder for a message the action framework shows to the user: title, text, message type,
 * optional custom button labels, a click listener for the text, and flags. Its callback receives
 * the dismissal along with a forceSync flag, which the actions that create messages use to pick
 * their next action. All constructors funnel into the six-argument one. Any field not set there
 * keeps the Java default of null or false until a setter changes it.
 */
package com.cyvavik.umovandroid.action;

import android.view.View;

import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionMessage {

    /**
     * Null when the message is built through the constructors that take no callback.
     */
    private ActionMessageCallback callback;

    /**
     * The custom button labels stay null unless set, since no constructor takes them.
     */
    private String customNeutralButton;

    private String customNoButton;

    private String customYesButton;

    /**
     * The dismisser chooses forceSync. ActionManageSyncOptionsAfterFinalizeActivity, for example,
     * reads it to pick the online or the offline flow.
     */
    public interface ActionMessageCallback {

        void onMessageDismissed(boolean forceSync);
    }

    private boolean executeOnCurrentThread;

    private boolean generateConfirmationCancelCode;

    private String text;

    private String title;

    private ActionMessageType messageType;

    private View.OnClickListener messageTextViewClickListener;

    /**
     * No constructor sets this, so a message is not cancelable unless setCancelable(true) is
     * called.
     */
    private boolean cancelable;

    private boolean showBlueGreenModeDialog;

    /**
     * Defaults to the SIMPLE type and no callback.
     */
    public ActionMessage(String title, String text) {
        this(title, text, ActionMessageType.SIMPLE, null);
    }

    public ActionMessage(String title, String text, ActionMessageType messageType) {
        this(title, text, messageType, null);
    }

    /**
     * Defaults to the SIMPLE type, so callers with a callback don't need to name a type.
     */
    public ActionMessage(String title, String text, ActionMessageCallback callback) {
        this(title, text, ActionMessageType.SIMPLE, callback);
    }

    public ActionMessage(String title, String text, ActionMessageType messageType, ActionMessageCallback callback) {
        this(title, text, messageType, callback, false, false);
    }

    /**
     * The other four constructors pass SIMPLE where no type is given and false for both flags. The
     * thread flag goes through its setter rather than a direct assignment.
     */
    public ActionMessage(String title, String text, ActionMessageType messageType, ActionMessageCallback callback, boolean generateConfirmationCancelCode, boolean executeOnCurrentThread) {
        this.title = title;
        this.text = text;
        this.messageType = messageType;
        this.callback = callback;
        this.generateConfirmationCancelCode = generateConfirmationCancelCode;

        setExecuteOnCurrentThread(executeOnCurrentThread);
    }

    public ActionMessageCallback getCallback() {
        return this.callback;
    }

    public String getCustomNeutralButton() {
        return this.customNeutralButton;
    }

    public String getCustomNoButton() {
        return this.customNoButton;
    }

    public String getCustomYesButton() {
        return this.customYesButton;
    }

    public View.OnClickListener getMessageTextViewClickListener() {
        return this.messageTextViewClickListener;
    }

    public ActionMessageType getMessageType() {
        return this.messageType;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public boolean isExecuteOnCurrentThread() {
        return this.executeOnCurrentThread;
    }

    public boolean isGenerateConfirmationCancelCode() {
        return this.generateConfirmationCancelCode;
    }

    public boolean isShowBlueGreenModeDialog() {
        return this.showBlueGreenModeDialog;
    }

    public void setCallback(ActionMessageCallback callback) {
        this.callback = callback;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCustomNeutralButton(String customNeutralButton) {
        this.customNeutralButton = customNeutralButton;
    }

    public void setCustomNoButton(String customNoButton) {
        this.customNoButton = customNoButton;
    }

    public void setCustomYesButton(String customYesButton) {
        this.customYesButton = customYesButton;
    }

    public void setExecuteOnCurrentThread(boolean executeOnCurrentThread) {
        this.executeOnCurrentThread = executeOnCurrentThread;
    }

    public void setGenerateConfirmationCancelCode(boolean generateConfirmationCancelCode) {
        this.generateConfirmationCancelCode = generateConfirmationCancelCode;
    }

    public void setMessageTextViewClickListener(View.OnClickListener messageTextViewClickListener) {
        this.messageTextViewClickListener = messageTextViewClickListener;
    }

    public void setMessageType(ActionMessageType messageType) {
        this.messageType = messageType;
    }

    public void setShowBlueGreenModeDialog(boolean showBlueGreenModeDialog) {
        this.showBlueGreenModeDialog = showBlueGreenModeDialog;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
