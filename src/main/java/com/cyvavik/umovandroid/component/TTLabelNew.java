package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Label field of the fields screens.
 */
public class TTLabelNew extends TTLabel {

    public TTLabelNew(Field field, TaskExecutionManager taskExecutionManager) {
        // Behaves as TTLabel in every way; only the class differs.
        super(field, taskExecutionManager);
    }
}
