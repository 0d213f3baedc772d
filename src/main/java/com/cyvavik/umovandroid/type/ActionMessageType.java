/*
 * Lists the kinds of action message: a simple one, a confirmation, and a toast.
 */
package com.cyvavik.umovandroid.type;

public enum ActionMessageType {
    SIMPLE,
    CONFIRMATION,
    TOAST
}
