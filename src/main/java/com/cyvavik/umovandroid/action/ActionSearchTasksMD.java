/*
 * Searches tasks by a query value, filtered by the fragment's activity type, and hands the result
 * to a material-design task fragment. doAction stores the basic search fields, switches the task
 * display mode to 1 and runs the search on the calling thread. It then sets the list on the
 * fragment and posts only showTasks to the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

public class ActionSearchTasksMD extends LinkedAction {
	private String queryValue;
	private TaskService taskService;
	private List<Task> tasks;
	private TaskFragmentMD taskFragment;

	public ActionSearchTasksMD(Activity activity, TaskFragmentMD taskFragment, String queryValue) {
		super(activity);
		this.taskFragment = taskFragment;
		this.queryValue = queryValue;
		this.taskService = new TaskService(getActivity());
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		new SearchTaskAndLocationFieldsService(getActivity()).storeBasicFields();
		TaskExecutionManager.setModeShowTasks(1);
		// The result replaces the tasks field and is passed straight to the fragment below.
		tasks = taskService.searchTasks(queryValue, taskFragment.getActivityType());
		loadResultFromTaskSearch();

	}

	private void loadResultFromTaskSearch() {
		// The list is set before showTasks is posted, so the fragment already holds the new tasks
		// when the UI thread shows them.
		taskFragment.setTasks(tasks);
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				taskFragment.showTasks();
			}
		});
	}
}
