/*
 * Opens the new task creation screen by placing an intent on the result rather than starting it
 * here, under a downtime constraint and with finishActivity false.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.view.ActivityCreateNewTaskNew;

public class ActionActivityTasksAddNewTask  extends ActionBehavior{

	public ActionActivityTasksAddNewTask(Activity activity) {
		super(activity, false);
        addConstraint(new DowntimeConstraint(getActivity()));
	}

	@Override
	public void run() {
		getResult().setIntent(new Intent(this.getActivity(), ActivityCreateNewTaskNew.class));
	}

}
