/*
 * Names the four task exhibition field slots; the constants carry no data.
 */
package com.cyvavik.umovandroid.type;

public enum TaskExhibitionFieldType {
    TASK_EXHIBITION_ONE,
    TASK_EXHIBITION_TWO,
    TASK_EXHIBITION_THREE,
    TASK_EXHIBITION_FOUR
}
