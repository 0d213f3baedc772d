package com.cyvavik.umovandroid.model.payment;

/**
 * The amount of a payment request, kept as a string like the values of its splits.
 */
public class PaymentValue {
    /**
     * Kept as text, so this class does no parsing or rounding of the amount.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
