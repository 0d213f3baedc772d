/*
 * Names the previous flows an activity data check can come from: unspecified, section fields, or
 * the completed historicals list.
 */
package com.cyvavik.umovandroid.type;

public enum ActivityCheckDataPreviousFlow {
    UNSPECIFIED,
    SECTION_FIELDS,
    COMPLETED_HISTORICALS_LIST
}
