package com.cyvavik.umovandroid.lib.expressions.result;

/**
 * Validity is fixed when the result is built; setMessage can later replace the message, as the
 * parsers do once evaluation ends.
 */
public class Result {

    private boolean valid;
    private String message = "";

    public Result(boolean valid, String message) {
        super();
        this.valid = valid;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isValid() {
        return valid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
