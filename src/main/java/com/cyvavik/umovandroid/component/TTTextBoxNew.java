package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Text box of the fields screens; other screens build it over a fake field for their own entries.
 */
public class TTTextBoxNew extends TTTextBox {

    public TTTextBoxNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }

    public TTTextBoxNew(String description, boolean editable, int fieldSize, String fieldType, boolean acceptNull,
                        Context context, TaskExecutionManager taskExecutionManager) {
        // A fake field built from these values alone, for screens other than the fields screens.
        this(new Field(true, description, editable, fieldSize, fieldType, acceptNull), context, taskExecutionManager);
    }
}
