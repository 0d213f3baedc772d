/*
 * Maps integer login type codes to login modes and records whether each mode authenticates by SMS.
 * Only USER_WORKSPACE_SMS and USER_WORKSPACE_SMS_NFC do.
 */
package com.cyvavik.umovandroid.type;

public enum LoginType {

    UNKNOW(0, false),
    USER_WORKSPACE_PASSWORD(1, false),
    USER_WORKSPACE_SMS(2, true),
    FACEBOOK(3, false),
    VISITOR(4, false),
    AUTOMATIC(5, false),
    USER_WORKSPACE_PASSWORD_NFC(6, false),
    USER_WORKSPACE_SMS_NFC(7, true);

    private int identifier;
    private boolean authenticatedWithSms;

    LoginType(int identifier, boolean aAuthenticatedWithSms) {

        this.identifier = identifier;
        authenticatedWithSms = aAuthenticatedWithSms;
    }

    /**
     * Codes outside 0 to 7, such as 9, resolve to UNKNOW, the same constant as code 0.
     */
    public static LoginType parseByIdentifier(int identifier) {
        for (LoginType loginType : values()) {
            if (loginType.getIdentifier() == identifier) {
                return loginType;
            }
        }

        return UNKNOW;
    }

    public int getIdentifier() {
        return identifier;
    }

    public boolean isAuthenticatedWithSMS() {
        return authenticatedWithSms;
    }
}
