/*
 * Carries the three decisions FieldsPagesManager makes when leaving the fields screen: whether to
 * delete entered data, whether to ask the user first, and whether the delete message type is used.
 * All flags start false.
 */
package com.cyvavik.umovandroid.view.lib;

public class BackFromFieldsScreenBehavior {

    private boolean mustAskConfirmation;
    private boolean mustDeleteData;
    private boolean deleteMessageType;

    public boolean isDeleteMessageType() {
        return deleteMessageType;
    }

    public boolean isMustAskConfirmation() {
        return mustAskConfirmation;
    }

    public boolean isMustDeleteData() {
        return mustDeleteData;
    }

    public void setDeleteMessageType(boolean deleteMessageType) {
        this.deleteMessageType = deleteMessageType;
    }

    public void setMustAskConfirmation(boolean mustAskConfirmation) {
        this.mustAskConfirmation = mustAskConfirmation;
    }

    public void setMustDeleteData(boolean mustDeleteData) {
        this.mustDeleteData = mustDeleteData;
    }
}
