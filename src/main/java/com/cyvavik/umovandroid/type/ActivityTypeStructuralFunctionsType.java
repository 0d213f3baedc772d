/*
 * Pairs activity-type structural functions with their string identifiers.
 */
package com.cyvavik.umovandroid.type;

public enum ActivityTypeStructuralFunctionsType {
    WITHOUT_STRUCTURAL_FUNCTION(""), MENU_LATERAL_STRUCTURAL_FUNCTION("menu_lateral");

    private String identifier;

    ActivityTypeStructuralFunctionsType(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Uses an exact, case-sensitive match over all constants. An unknown or null identifier falls
     * back to WITHOUT_STRUCTURAL_FUNCTION. Null does not throw, because equals is called on the
     * constant's identifier.
     */
    public static ActivityTypeStructuralFunctionsType parseByIdentifier(String identifier) {
        for (ActivityTypeStructuralFunctionsType type : values()) {
            if (type.getIdentifier().equals(identifier)) {
                return type;
            }
        }

        return WITHOUT_STRUCTURAL_FUNCTION;
    }

    public String getIdentifier() {
        return identifier;
    }
}
