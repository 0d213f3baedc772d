/*
 * Describes the six task display layouts, each with a stored integer identifier. Static switches
 * answer three questions about a layout: whether it is a list, a grid or a banner list; whether it
 * uses a big image; and whether it shows an image with text. parseByIdentifier turns a stored
 * integer back into a constant and falls back to a default when nothing matches.
 */
package com.cyvavik.umovandroid.type;

public enum ViewTaskOnListOrGridType {
    LIST_LAYOUT_WITH_TEXT_AND_BIG_IMAGE(0),
    LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE(1),
    LIST_LAYOUT_WITH_ONLY_BIG_IMAGE(2),
    GRID_LAYOUT_WITH_TEXT_AND_BIG_IMAGE(3),
    GRID_LAYOUT_WITH_ONLY_BIG_IMAGE(4),
    LIST_LAYOUT_WITH_ONLY_BANNER(5);

    private int identifier;

    ViewTaskOnListOrGridType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns 0 for the three list layouts with images and 2 for the banner-only list. Both grid
     * layouts reach the default branch and return 1. A null type throws NullPointerException when
     * switched on.
     */
    public static int getListOrGridLayout(ViewTaskOnListOrGridType type) {
        switch (type) {
            case LIST_LAYOUT_WITH_TEXT_AND_BIG_IMAGE:
            case LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE:
            case LIST_LAYOUT_WITH_ONLY_BIG_IMAGE: {
                return 0;//LIST
            }
            case LIST_LAYOUT_WITH_ONLY_BANNER: {
                return 2;//LIST WITHOUT IMAGE AND TEXT
            }
            default: {
                return 1;//GRID
            }
        }
    }

    public static boolean isLayoutWithBigImage(ViewTaskOnListOrGridType type) {
        switch (type) {
            case LIST_LAYOUT_WITH_TEXT_AND_BIG_IMAGE:
            case LIST_LAYOUT_WITH_ONLY_BIG_IMAGE:
            case GRID_LAYOUT_WITH_TEXT_AND_BIG_IMAGE:
            case GRID_LAYOUT_WITH_ONLY_BIG_IMAGE: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static boolean isLayoutWithImageAndText(ViewTaskOnListOrGridType type) {
        switch (type) {
            case LIST_LAYOUT_WITH_TEXT_AND_BIG_IMAGE:
            case LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE:
            case GRID_LAYOUT_WITH_TEXT_AND_BIG_IMAGE: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Matches on the identifier field rather than the ordinal, so 3 returns
     * GRID_LAYOUT_WITH_TEXT_AND_BIG_IMAGE even if the constants are reordered.
     */
    public static ViewTaskOnListOrGridType parseByIdentifier(int identifier) {
        ViewTaskOnListOrGridType[] values = values();

        for (ViewTaskOnListOrGridType value : values) {
            if (value.getIdentifier() == identifier) {
                return value;
            }
        }

        // Return default value when not found one for informed identifier
        return LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE;
    }

    public int getIdentifier() {
        return identifier;
    }
}
