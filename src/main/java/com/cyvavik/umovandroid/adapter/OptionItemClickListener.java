/*
 * Handles a tap on one row of a task's options dialog. It closes the dialog, then runs the action
 * chosen by the row's position, using the task and activity held by the TaskOptionsClickListener
 * that built the list.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.cyvavik.umovandroid.action.ActionSelectTaskDataOldUiVersion;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromListOldUiVersion;
import com.cyvavik.umovandroid.action.ActionShowGeocoordinatesOrAddressOnMap;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

	final TaskOptionsClickListener taskOptionsClickListener;

	final Dialog dialog;

	OptionItemClickListener(TaskOptionsClickListener taskOptionsClickListener, Dialog dialog) {
		this.taskOptionsClickListener = taskOptionsClickListener;

		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> par, View view, int pos, long id) {
		dialog.dismiss();
		// Positions follow the order in which TaskOptionsClickListener adds rows: execute is
		// always row 0, and rows 1 and 2 exist only when header data is shown.
		switch (pos) {
		case 0://execute
			new ActionSelectTaskFromListOldUiVersion(taskOptionsClickListener.taskGridAdapter.activity, taskOptionsClickListener.task).execute();
			break;
		case 1://data
			new ActionSelectTaskDataOldUiVersion(taskOptionsClickListener.taskGridAdapter.activity, taskOptionsClickListener.task.getId(), true).execute();
			break;
		case 2://map
			new ActionShowGeocoordinatesOrAddressOnMap(taskOptionsClickListener.taskGridAdapter.activity, taskOptionsClickListener.task).execute();
			break;
		default:
			break;
		}
	}

}
