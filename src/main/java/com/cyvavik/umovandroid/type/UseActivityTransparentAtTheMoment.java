/*
 * Pairs each case that uses a transparent activity with a fixed integer key, 0 or 1.
 */
package com.cyvavik.umovandroid.type;

public enum UseActivityTransparentAtTheMoment {
    FAKE_GPS_VALIDATION(0),
    SEND_SMS_SERVICE(1);

    private int key;

    UseActivityTransparentAtTheMoment(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
