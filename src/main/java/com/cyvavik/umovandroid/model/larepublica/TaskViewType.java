/*
 * Maps integer identifiers to task card, list, banner and grid layouts, with NOT_DEFINED (-1) for
 * unknown numbers.
 */
package com.cyvavik.umovandroid.model.larepublica;

public enum TaskViewType {
    NOT_DEFINED(-1),
    CARD_33(0), CARD_50(1), CARD_100(2), LIST_WITH_TEXT_AND_SMALL_IMAGE(3), LIST_WITHOUT_IMAGE_ONLY_TEXT(4),
    BANNER(5), LIST_WITH_TEXT_AND_BIG_IMAGE(6), GRID_WITH_CARD_50(7);

    private int identifier;

    private TaskViewType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Scans values() in declaration order; the identifiers are distinct, so at most one constant
     * matches, e.g. 7 gives GRID_WITH_CARD_50 and 8 gives NOT_DEFINED.
     */
    public static TaskViewType parseByIdentifier(int identifier) {
        for (TaskViewType taskType : values()) {
            if (taskType.getIdentifier() == identifier)
                return taskType;
        }
        return NOT_DEFINED;
    }

    public int getIdentifier() {
        return identifier;
    }
}
