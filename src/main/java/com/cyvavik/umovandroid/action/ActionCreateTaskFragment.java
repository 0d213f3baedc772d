/*
 * Loads the tasks for an activity type into a task fragment. It first clears the fragment's search
 * when the activity type change calls for it, then fetches either the limited full list or a
 * search result through TaskService. Finally it hands the list to the fragment and shows it.
 * Fetching runs on the calling thread, while closing the search and showing the tasks are posted
 * with runOnUiThread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.ITaskFragmentBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

public class ActionCreateTaskFragment extends LinkedAction {

    private List<Task> tasks;

    private TaskService taskService;
    private ITaskFragmentBehavior taskFragmentBehavior;
    private ActivityType activityType;
    private SystemParameters systemParameters;

    public ActionCreateTaskFragment(Activity activity, ITaskFragmentBehavior taskFragmentBehavior, ActivityType activityType) {
        super(activity);

        this.taskFragmentBehavior = taskFragmentBehavior;
        this.activityType = activityType;

        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        this.systemParameters = systemParametersService.getSystemParameters();

        this.taskService = new TaskService(getActivity());
    }

    /**
     * closeAndClearSearch is invoked inside runOnUiThread, so it runs on the UI thread even when
     * doAction runs elsewhere.
     */
    private void closeAndClearMaterialDesignSearchLayout() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskFragmentBehavior.closeAndClearSearch();
            }
        });
    }

    private void loadTasksOnFragment() {
        // The list is stored before showTasks is posted, so the posted call sees the tasks from
        // this fetch.
        taskFragmentBehavior.setTasks(tasks);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskFragmentBehavior.showTasks();
            }
        });
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        // Compares the manager's current activity type with the one this action was built for; the
        // static helper decides whether that change needs the search cleared.
        if (TaskExecutionManager.clearSearchWhenChangeActivityType(TaskExecutionManager.getInstance().getCurrentActivityType(), this.activityType)) {
            closeAndClearMaterialDesignSearchLayout();
        }

        // 0: full task list, 1: tasks filtered by the current search
        switch (TaskExecutionManager.getModeShowTasks()) {
            case 0:
                // The full list is capped by the task-list limit from the system parameters loaded
                // in the constructor.
                tasks = taskService.getTasksForMaterialDesignInterface(activityType, systemParameters.getLimitListTasks());
                break;
            case 1:
                tasks = taskService.searchTasks(TaskExecutionManager.getValueToFindOnTasksSearch(), activityType);
                break;
        }

        loadTasksOnFragment();
    }

    @Override
    public void undoAction() {

    }
}
