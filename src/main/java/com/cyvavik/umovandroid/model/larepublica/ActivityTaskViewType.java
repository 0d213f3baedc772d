/*
 * Maps integer identifiers to activity task view kinds, with NOT_DEFINED for unknown numbers.
 */
package com.cyvavik.umovandroid.model.larepublica;

public enum ActivityTaskViewType {
    NOT_DEFINED(-1),
    POPUP(0), LIST(1), GRID(2);

    private int identifier;

    private ActivityTaskViewType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Linear scan over values(); an unmatched number such as 5 yields NOT_DEFINED (-1) rather than
     * null or an exception.
     */
    public static ActivityTaskViewType parseByIdentifier(int identifier) {
        for (ActivityTaskViewType taskType : values()) {
            if (taskType.getIdentifier() == identifier)
                return taskType;
        }
        return NOT_DEFINED;
    }

    public int getIdentifier() {
        return identifier;
    }
}
