/*
 * Maps a field's integer single-value setting to none, single value for this field, or single
 * value for the entire section.
 */
package com.cyvavik.umovandroid.type;

public enum FieldSingleValue {
    NO_SINGLE_VALUE(0), SINGLE_VALUE_FOR_THIS_FIELD(1),
    SINGLE_VALUE_FOR_ENTIRE_SECTION(2);

    private int identifier;

    FieldSingleValue(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Unknown codes fall back to NO_SINGLE_VALUE, the same result as code 0.
     */
    public static FieldSingleValue parseByIdentifier(int identifier) {
        for (FieldSingleValue type : values()) {
            if (type.getIdentifier() == identifier) {
                return type;
            }
        }

        return NO_SINGLE_VALUE;
    }

    public int getIdentifier() {
        return identifier;
    }
}
