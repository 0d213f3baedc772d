/*
 * Lists the four categories used to classify execution trouble log entries.
 */
package com.cyvavik.umovandroid.type;

public enum UMovTroublesOnExecutionLogCategory {
    ERROR,
    INFO,
    DEBUG,
    WARNING
}
