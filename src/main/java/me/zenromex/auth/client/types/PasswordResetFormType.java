/*
 * Two reset channels keyed by Short 0 and 1; get returns null for any other key, including null.
 */
package me.zenromex.auth.client.types;

public enum PasswordResetFormType {
    EMAIL(new Integer(0).shortValue()),
    SMS(new Integer(1).shortValue());

    private Short key;

    PasswordResetFormType(Short key) {
        this.key = key;
    }

    /**
     * equals() is called on each constant's key, so a null argument returns null instead of
     * throwing.
     */
    public static PasswordResetFormType get(Short key) {

        for (PasswordResetFormType type : values()) {
            if (type.getKey().equals(key))
                return type;
        }
        return null;
    }


    public Short getKey() {
        return this.key;
    }
}
