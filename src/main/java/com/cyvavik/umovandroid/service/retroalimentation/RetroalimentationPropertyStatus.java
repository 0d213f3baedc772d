/*
 * Result of getPropertyStatus: whether updateProperty should apply a value, and that value. The
 * value is empty when it is created on demand and null when no update is due.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

public class RetroalimentationPropertyStatus {

    private boolean mustDoPropertyRetroalimentation;
    private String value;

    public String getValue() {
        return value;
    }

    public boolean isMustDoPropertyRetroalimentation() {
        return mustDoPropertyRetroalimentation;
    }

    public void setMustDoPropertyRetroalimentation(boolean mustDoPropertyRetroalimentation) {
        this.mustDoPropertyRetroalimentation = mustDoPropertyRetroalimentation;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
