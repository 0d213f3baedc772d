/*
 * Pairs keyboard layouts with one-letter codes, "A" for alphanumeric and "N" for numeric; this
 * enum has no parse method.
 */
package com.cyvavik.umovandroid.type;

public enum KeyboardLayoutType {
    ALPHANUMERIC("A"),
    NUMERIC("N");

    private String type;

    KeyboardLayoutType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
