/*
 * Base for objects that apply a FieldHistorical to an entity. Each one is bound at construction to
 * one Field, and subclasses define what update does with it.
 */
package com.cyvavik.umovandroid.model;

public abstract class EntityUpdaterByFieldHistorical {
    private Field field;

    public EntityUpdaterByFieldHistorical(Field field) {
        // Rejects null at once, and since there is no setter, getField never returns null.
        if (field == null) {
            throw new IllegalArgumentException("field cannot be null");
        }
        this.field = field;
    }

    public Field getField() {
        return field;
    }

    public abstract void update(FieldHistorical fieldHistorical);
}
