/*
 * Maps an entity name to a new retroalimentation instance built with the given Context. Unknown
 * names, for example "order", return null, so callers have to check; a null name makes the String
 * switch throw NullPointerException.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

public class EntityRetroalimentationFactory {

    public EntityRetroalimentation getEntityRetroalimentation(Context context, String entityName) {
        switch (entityName) {
            case "agent":
                return new AgentRetroalimentation(context);
            case "customEntityEntry":
                return new CustomEntityEntryRetroalimentation(context);
            case "item":
                return new ItemRetroalimentation(context);
            case "location":
                return new LocationRetroalimentation(context);
            case "task":
                return new TaskRetroalimentation(context);
            default:
                return null;
        }
    }
}
