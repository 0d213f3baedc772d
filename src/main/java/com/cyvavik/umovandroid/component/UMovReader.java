package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Reader field (types RA and RN): the value comes from the field's reader or is typed, and becomes
 * the answer when confirmed.
 */
public class UMovReader extends TTTextBox {

    public UMovReader(Field field, TaskExecutionManager taskExecutionManager) {
        // Built without a context; null goes where TTTextBox takes one.
        super(field, null, taskExecutionManager);
    }

    @Override
    public boolean isReaderField() {
        return true;
    }
}
