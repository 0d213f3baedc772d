package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Date field of the fields screens.
 */
public class TTDateNew extends TTDate {

    /**
     * Behaves exactly as TTDate for a date-only field; it adds nothing.
     */
    public TTDateNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }
}
