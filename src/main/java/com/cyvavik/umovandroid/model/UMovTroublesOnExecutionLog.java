package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;

/**
 * One entry of the troubles log file; it is written as JSON, so the field names are the JSON keys.
 */
public class UMovTroublesOnExecutionLog {

    /**
     * Kept as text, so the log holds the date exactly as the caller formatted it.
     */
    private String date;
    private UMovTroublesOnExecutionLogCategory category;
    private String content;

    public void setDate(String date) {
        this.date = date;
    }

    public void setCategory(UMovTroublesOnExecutionLogCategory category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
