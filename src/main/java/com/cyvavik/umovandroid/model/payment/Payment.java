/*
 * Describes a payment request: its id, a callback URL, the PaymentValue being paid and a list of
 * Split entries dividing it among recipients. All fields are held by reference through plain
 * getters and setters.
 */
package com.cyvavik.umovandroid.model.payment;

import java.util.List;

public class Payment {
    private String paymentRequestId;
    private String callbackUrl;
    private PaymentValue payment;
    /**
     * The list is stored as given, so later changes to it by the caller show up in this payment.
     */
    private List<Split> split;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public PaymentValue getPayment() {
        return payment;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public List<Split> getSplit() {
        return split;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setPayment(PaymentValue payment) {
        this.payment = payment;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public void setSplit(List<Split> split) {
        this.split = split;
    }
}
