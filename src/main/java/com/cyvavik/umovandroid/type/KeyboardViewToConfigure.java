/*
 * Names what a keyboard setting can apply to: tasks or items.
 */
package com.cyvavik.umovandroid.type;

public enum KeyboardViewToConfigure {
    TASKS, ITEMS
}
