/*
 * Outcome of a payment token request: a success flag, the token, the matching payment request id
 * and a message.
 */
package com.cyvavik.umovandroid.model.payment;

public class PaymentTokenResult {
    /**
     * A primitive defaulting to false, so a result never explicitly marked as successful reads as
     * a failure.
     */
    private boolean success;
    private String paymentToken;
    private String paymentRequestId;
    private String message;


    public String getMessage() {
        return message;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
