/*
 * One recipient's share of a Payment, given as a percentual or a fixed value, both kept as
 * strings, with a flag marking the main recipient.
 */
package com.cyvavik.umovandroid.model.payment;

public class Split {
    private String recipient;
    /**
     * The amounts stay as strings; nothing here parses them or chooses between the percentual and
     * the fixed value.
     */
    private String percentualValue;
    private String fixedValue;
    /**
     * Defaults to false; nothing in this class ensures that exactly one split in a payment is the
     * main recipient.
     */
    private boolean mainRecipient;

    public String getFixedValue() {
        return fixedValue;
    }

    public String getPercentualValue() {
        return percentualValue;
    }

    public String getRecipient() {
        return recipient;
    }

    public boolean isMainRecipient() {
        return mainRecipient;
    }

    public void setFixedValue(String fixedValue) {
        this.fixedValue = fixedValue;
    }

    public void setMainRecipient(boolean mainRecipient) {
        this.mainRecipient = mainRecipient;
    }

    public void setPercentualValue(String percentualValue) {
        this.percentualValue = percentualValue;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
