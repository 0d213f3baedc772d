package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Time field of the fields screens.
 */
public class TTTimeNew extends TTTime {

    /**
     * Adds nothing to TTTime; the class only marks its use on the fields screens.
     */
    public TTTimeNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }
}
