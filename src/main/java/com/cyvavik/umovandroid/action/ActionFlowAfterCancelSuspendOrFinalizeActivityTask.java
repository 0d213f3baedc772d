/*
 * Picks the screen shown after an activity task is cancelled, suspended or finalized. When the
 * task no longer exists, or mustShowTasks holds, the task list is shown. Otherwise the task
 * becomes current again and its activities are opened, through ActionExecuteTask in the old UI or
 * through ActionShowActivities with the given mode.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.TaskService;

public class ActionFlowAfterCancelSuspendOrFinalizeActivityTask extends LinkedAction {
    private final Task currentTask;
    private final ActivityTask currentActivityTask;
    private final ActivityTypeService activityTypeService;
    /**
     * Read once at construction, so the old-UI choice in doAction uses the toggle as it was when
     * the action was built.
     */
    private final FeatureToggle featureToggle;
    private final int showActivitiesMode;

    public ActionFlowAfterCancelSuspendOrFinalizeActivityTask(Activity context, Task task, ActivityTask activityTask,
                                                              int showActivitiesMode) {
        super(context);
        currentTask = task;
        currentActivityTask = activityTask;
        activityTypeService = new ActivityTypeService(this.getActivity());
        FeatureToggleService featureToggleService = new FeatureToggleService(this.getActivity());
        featureToggle = featureToggleService.getFeatureToggle();
        this.showActivitiesMode = showActivitiesMode;
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        TaskService taskService = new TaskService(this.getActivity());
        boolean sourceTaskStillExists = taskService.taskStillExists(currentTask);
        if (sourceTaskStillExists) {
            if (mustShowTasks()) {
                getResult().setNextAction(new ActionShowTasks(this.getActivity()));
            } else {
                // The task is made current before the next action is built; ActionShowActivities
                // also gets the manager's current activity type at that point.
                TaskExecutionManager.getInstance().setCurrentTask(currentTask);
                if (featureToggle.isOldUIVersion())
                    getResult().setNextAction(new ActionExecuteTask(this.getActivity(), 0));
                else
                    getResult().setNextAction(new ActionShowActivities(this.getActivity(), TaskExecutionManager.getInstance().getCurrentActivityType(), showActivitiesMode, currentTask));
            }
        } else
            getResult().setNextAction(new ActionShowTasks(this.getActivity()));
    }

    @Override
    public void undoAction() {

    }

    /**
     * Returns true for activities whose type is a lateral-menu structural function, and for
     * creation-location or side-menu activities. When the type lookup returns null, the type is
     * not treated as lateral and only the activity's own two flags decide.
     */
    public boolean mustShowTasks() {
        ActivityType activityType = activityTypeService.retrieveById(currentActivityTask.getActivityTypeId());
        boolean isLateralMenu = activityType != null && activityType.isStructuralFunctionMenuLateral();
        if (isLateralMenu) {
            return true;
        } else return currentActivityTask.isCreationLocationStructuralFunction() || currentActivityTask.isSideMenu();
    }
}
