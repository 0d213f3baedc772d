/*
 * Lazily created process-wide singleton that records the section and the activity task ids hidden
 * by validation expressions. getInstance creates the object on first use, and callers then add
 * task ids and set the section on that shared object. clearInstance drops it, so the next
 * getInstance starts over with an empty set and no section.
 */
package com.cyvavik.umovandroid.model.hidebyexpressionvalidation;

import com.cyvavik.umovandroid.model.Section;

import java.util.HashSet;
import java.util.Set;

public class EntityHideByValidationExpression {
    private static EntityHideByValidationExpression instance;
    private Section sectionHiddenByValidationExpression;
    /**
     * A set, so adding the same id twice keeps a single entry; the getter returns this live set,
     * so changes made through it alter the shared state.
     */
    private Set<Long> activityTaskHiddenByValidationExpression = new HashSet<>();

    /**
     * Only nulls the static reference; code still holding the old instance keeps its recorded
     * section and ids.
     */
    public static void clearInstance() {
        if (instance != null)
            instance = null;
    }

    public static EntityHideByValidationExpression getInstance() {
        if (instance == null)
            instance = new EntityHideByValidationExpression();

        return instance;
    }

    public void addActivityTaskHiddenByValidationExpression(Long activityTaskId) {
        activityTaskHiddenByValidationExpression.add(activityTaskId);
    }

    public Set<Long> getActivityTaskHiddenByValidationExpression() {
        return activityTaskHiddenByValidationExpression;
    }

    public Section getSectionHiddenByValidationExpression() {
        return sectionHiddenByValidationExpression;
    }

    public void setSectionHiddenByValidationExpression(Section sectionHiddenByValidationExpression) {
        this.sectionHiddenByValidationExpression = sectionHiddenByValidationExpression;
    }
}
