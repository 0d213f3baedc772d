/*
 * Maps integer codes 0 and 1 to whether an ancestor activity task unlocks or obstructs execution.
 */
package com.cyvavik.umovandroid.type;

public enum AncestorActivityTaskType {

    UNLOCK_EXECUTION(0), OBSTRUCT_EXECUTION(1);


    private int identifier;

    AncestorActivityTaskType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Every code other than 1, including unknown ones such as -1, resolves to UNLOCK_EXECUTION.
     */
    public static AncestorActivityTaskType parseByIdentifier(int identifier) {
        for (AncestorActivityTaskType ancestorActivityTaskType : values()) {
            if (ancestorActivityTaskType.getIdentifier() == identifier) {
                return ancestorActivityTaskType;
            }
        }

        return UNLOCK_EXECUTION;
    }

    public int getIdentifier() {
        return identifier;
    }
}
