package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.os.Parcel;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Time field (type T): the date field's behaviour on the time part, answered as "HH:mm".
 */
public class TTTime extends TTDate {

    public TTTime(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        // The restore constructor passes the same flags, so both paths build the same component.
        super(field, context, taskExecutionManager, false, true);
    }

    public TTTime(Parcel in) {
        super(in, false, true);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        // Its own type, so a restored component is a time field and not a date field.
        dest.writeInt(ComponentBaseType.TIME_BASE_COMPONENT.getType());
    }
}
