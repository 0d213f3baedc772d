/*
 * Carries the outcome of one HttpConnector request: success flag, messages, status code, the body
 * as a string or bytes, and flags for cancellation and SSL pinning failure. The body getters
 * return empty values in place of null, and the code 999 marks a timeout that ran out of retries.
 */
package com.cyvavik.umovandroid.sync;

public class HttpConnectorResult {
    private boolean success;
    private String message;
    private String detailsMessage;
    private int responseCode;
    private String receivedString;
    private byte[] receivedBytes;
    /**
     * Only setCanceled changes this flag.
     */
    private boolean canceled;
    private boolean sslPinningError;

    public boolean wasCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }


    public String getMessage() {
        return message;
    }

    /**
     * Returns "" when no string body was stored, for example when the request asked for bytes.
     */
    public String getReceivedDataAsString() {
        if (receivedString == null) {
            return "";
        }
        return receivedString;
    }

    public void setReceivedDataStringFormat(String receivedString) {
        this.receivedString = receivedString;
    }

    public void setReceivedDataByteArrayFormat(byte[] receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    /**
     * Returns an empty array rather than null when only a string body was stored.
     */
    public byte[] getReceivedDataByteArrayFormat() {
        if (receivedBytes == null) {
            return new byte[0];
        }
        return receivedBytes;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * 404 gives true, while 500 and the default 0 give false.
     */
    public boolean isClientErrorCategory() {
        return responseCode >= 400 && responseCode < 500;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetailsMessage(String detailsMessage) {
        this.detailsMessage = detailsMessage;
    }

    /**
     * HttpConnector sets 999 when a socket timeout ends the request.
     */
    public boolean isFailedByTimeout() {
        return (responseCode == 999);
    }

    public boolean isSslPinningError() {
        return sslPinningError;
    }

    public void setSslPinningError(boolean sslPinningError) {
        this.sslPinningError = sslPinningError;
    }
}
