/*
 * Carries a success flag together with a message and an optional data string. The no-argument form
 * starts as not ok with both strings empty, and the two-argument form leaves data as "".
 */
package com.cyvavik.umovandroid.model;

public class GeneralStatusAndMessage {
    private boolean ok;
    private String message = "";
    private String data = "";

    public GeneralStatusAndMessage() {
    }

    public GeneralStatusAndMessage(boolean ok, String message) {
        this.ok = ok;
        this.message = message;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
