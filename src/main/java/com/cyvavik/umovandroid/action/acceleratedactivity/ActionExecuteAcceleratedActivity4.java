/*
 * Created by ActionExecuteAcceleratedActivity3; it inherits all behaviour from
 * ActionExecuteActivityTask unchanged.
 */
package com.cyvavik.umovandroid.action.acceleratedactivity;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionExecuteActivityTask;

public class ActionExecuteAcceleratedActivity4 extends ActionExecuteActivityTask
{

    public ActionExecuteAcceleratedActivity4(Activity act) {
        super(act);
    }
}
