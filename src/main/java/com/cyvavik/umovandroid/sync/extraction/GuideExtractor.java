/*
 * Keeps the Guide records of a sync in a static in-memory list. onExtractBegin starts a fresh
 * list, extractRecord appends each id and description, and getGuides and clearGuides read or drop
 * the list.
 */
package com.cyvavik.umovandroid.sync.extraction;

import java.util.ArrayList;
import java.util.List;

public class GuideExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private static List<com.cyvavik.umovandroid.model.Guide> guides;

    public static void clearGuides() {
        guides = null;
    }

    public static List<com.cyvavik.umovandroid.model.Guide> getGuides() {
        // When the list is cleared or was never filled, returns a new empty list instead of null.
        return guides == null ? new ArrayList<>() : guides;
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.Guide guide = new com.cyvavik.umovandroid.model.Guide();
        guide.setId(recordData.getNextLong());
        guide.setDescription(recordData.getNextString());
        // Needs onExtractBegin to have run first, because guides is null before it.
        guides.add(guide);
    }

    @Override
    public void onExtractBegin() {
        guides = new ArrayList<>();
    }
}
