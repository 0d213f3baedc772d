/*
 * Two send channels keyed by characters '1' and '2'; get returns null for other keys or null.
 */
package me.zenromex.auth.client.types;

public enum SendType {
    SMS('1'), EMAIL('2');

    private Character key;

    SendType(Character key) {
        this.key = key;
    }

    public static SendType get(Character key) {

        for (SendType type : values()) {
            if (type.getKey().equals(key))
                return type;
        }
        return null;
    }

    public Character getKey() {
        return key;
    }

}
