/*
 * Maps the integer setting for how ancestor activities are validated to a validation mode.
 */
package com.cyvavik.umovandroid.type;

public enum AncestorActivitiesValidationMode {
    VALIDATE_ALL_ANCESTOR_ACTIVITIES(0),
    VALIDATE_ONE_ANCESTOR_ACTIVITY(1);

    private int identifier;

    AncestorActivitiesValidationMode(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Unknown identifiers, such as 5, yield VALIDATE_ONE_ANCESTOR_ACTIVITY rather than the first
     * constant.
     */
    public static AncestorActivitiesValidationMode parseByIdentifier(int identifier) {
        for (AncestorActivitiesValidationMode validationMode : values()) {
            if (validationMode.getIdentifier() == identifier) {
                return validationMode;
            }
        }

        return VALIDATE_ONE_ANCESTOR_ACTIVITY;
    }

    public int getIdentifier() {
        return identifier;
    }

}
