/*
 * Asks TaskService whether the current task and activity task are still available. On failure it
 * returns the service's message with a redirection: to cancelling the activity task when one is
 * current, otherwise to the task list. The no-argument constructor reads the current pair from the
 * shared TaskExecutionManager instance. The two-argument constructor makes the check use the given
 * task and activity through a private manager.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.content.Context;

import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.TaskService;

public class TaskAndActivityAvailabilityConstraint implements ActionConstraint {

    /**
     * Selects where getTaskExecutionManager gets its manager from; each constructor sets this
     * value explicitly.
     */
    boolean useSharedManagerInstance = true;
    private Task task;
    private ActivityTask activity;
    private TaskService taskService;

    private TaskExecutionManager getTaskExecutionManager() {
        TaskExecutionManager taskExecutionManager;

        if (useSharedManagerInstance) {
            taskExecutionManager = TaskExecutionManager.getInstance();
        } else {
            // A fresh manager is built on every validate call and holds only the task and activity
            // passed to the constructor.
            taskExecutionManager = new TaskExecutionManager();
            taskExecutionManager.setCurrentTask(task);
            taskExecutionManager.setCurrentActivityTask(activity);
        }

        return taskExecutionManager;
    }

    private TaskService getTaskService(Context context) {
        // The service is created lazily and kept, unless setTaskService has already supplied one.
        if (taskService == null) {
            taskService = new TaskService(context);
        }

        return taskService;
    }

    /**
     * Sets the TaskService returned by getTaskService instead of creating a new one.
     *
     * @param taskService The TaskService to use
     */
    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    /**
     * Default constructor for this class.
     */
    public TaskAndActivityAvailabilityConstraint() {
        this.useSharedManagerInstance = true;
    }

    /**
     * Constructor for validating whether the supplied task and activity have the same status when the constraint is being validated.
     *
     * @param aTask     The Task to validate
     * @param anActivity The Activity to validate
     */
    public TaskAndActivityAvailabilityConstraint(Task aTask, ActivityTask anActivity) {
        this.task = aTask;
        this.activity = anActivity;
        this.useSharedManagerInstance = false;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        TaskExecutionManager taskExecutionManager = getTaskExecutionManager();

        ValidationResult validationResult = getTaskService(currentAction.getActivity()).validateTaskAndActivityAreStillAvailable(taskExecutionManager.getCurrentTask(),
                taskExecutionManager.getCurrentActivityTask());

        ActionConstraintResult result;

        if (validationResult.getStatus()) {
            result = new ActionConstraintResult(true);
        } else {
            result = new ActionConstraintResult(false, validationResult.getMessage());

            // When the manager holds an activity task, the redirection cancels it; otherwise the
            // user is sent to the task list. Because the result also carries a message, the
            // redirection runs only once that message is dismissed.
            if(taskExecutionManager.getCurrentActivityTask() != null){
                result.setRedirectionAction(new ActionCancelActivityTask(currentAction.getActivity(), false));
            }else{
                result.setRedirectionAction(new ActionShowTasks(currentAction.getActivity()));
            }
        }

        return result;
    }
}
