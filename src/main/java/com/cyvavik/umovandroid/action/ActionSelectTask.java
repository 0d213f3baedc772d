/*
 * Decides what happens when a task is picked. doAction runs three checks in order: a
 * simultaneous-task check, an incomplete-task check, and a check for activity history waiting on
 * mandatory sync. It stops at the first check that yields a message. Only when all pass does
 * doFlowSelectTask either put a task details screen intent on the result or chain an
 * ActionExecuteTask. Subclasses reshape this flow by overriding flowExecuteTask and
 * flowViewTaskData, or by turning off the details screen through setAllowShowTaskDetailsScreen.
 * Before branching, the task and its type may be stored on the shared TaskExecutionManager
 * singleton.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.CheckIfVersionIsSupportedConstraint;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskIncompleteOrExecuteTaskSimultaneousValidator;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.TaskTypeService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivityTaskNew;

import kotlin.Pair;

import java.io.Serializable;

public class ActionSelectTask extends LinkedAction {

    private final Task task;
    private final boolean showTaskActivitiesList;
    protected int activityIndex;
    private final SystemParameters systemParameters;
    private final FeatureToggle featureToggle;
    private final CustomFieldService customFieldService;
    private ActivityTask activityToExecute;
    /**
     * Defaults to true and is only one of the conditions in mustShowTaskDetailsScreen, so setting
     * it to false forces the execute flow but setting it to true does not force the details
     * screen.
     */
    private boolean allowShowTaskDetailsScreen = true;

    public ActionSelectTask(Activity act, Task task, boolean endActivityAfterAction) {
        this(act, task, endActivityAfterAction, true);
    }

    /**
     * System parameters and feature toggles are read once here, so later changes to them are not
     * seen by this instance; endActivityAfterAction is stored on the result as its finish flag
     * right away.
     */
    public ActionSelectTask(Activity act, Task task, boolean endActivityAfterAction, boolean showTaskActivitiesList) {
        super(act, true);
        addConstraint(new CheckIfVersionIsSupportedConstraint());
        addConstraint(new TaskAndActivityAvailabilityConstraint(task, null));
        addConstraint(new DowntimeConstraint(getActivity()));
        this.task = task;
        // The execute flow starts at activity 1; the field is protected so subclasses pass the
        // same index to their own execute actions.
        activityIndex = 1;
        this.showTaskActivitiesList = showTaskActivitiesList;
        this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
        this.customFieldService = new CustomFieldService(act);
        getResult().setFinishActivity(endActivityAfterAction);
    }

    private void doFlowSelectTask() {
        setTaskAndTaskTypeOnTaskExecutionManagerOnMaterialDesignUiVersion();

        // The details screen needs three things at once: the allow flag, the
        // showHeaderDataLocationAndTask system parameter and showTaskActivitiesList. For example,
        // the four-argument constructor called with false always ends in flowExecuteTask.
        if (mustShowTaskDetailsScreen() && showTaskActivitiesList) {
            flowViewTaskData();
        } else {
            flowExecuteTask();
        }
    }

    /**
     * Runs only when the material design toggle is on and the LaRepublica toggle is off; in every
     * other case TaskExecutionManager is left as it was. The task is reloaded by id with its
     * location instead of using the passed object, and its type is looked up from that reloaded
     * task.
     */
    private void setTaskAndTaskTypeOnTaskExecutionManagerOnMaterialDesignUiVersion() {
        if (featureToggle.isEnableMaterialDesignInterface() && !featureToggle.isEnableLaRepublicaInterface()) {
            TaskService taskService = new TaskService(getActivity());
            Task taskQueryWithLocal = taskService.retrieveTaskWithLocal(this.task.getId());
            TaskType taskType = new TaskTypeService(getActivity()).retrieveById(taskQueryWithLocal.getTaskTypeId());
            TaskExecutionManager.getInstance().setCurrentTask(taskQueryWithLocal);
            TaskExecutionManager.getInstance().setCurrentTaskType(taskType);
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {

        TaskIncompleteOrExecuteTaskSimultaneousValidator taskIncompleteOrExecuteTaskSimultaneousValidator = new TaskIncompleteOrExecuteTaskSimultaneousValidator(getActivity(), task);

        Pair<String, Task> simultaneousResultValidation = taskIncompleteOrExecuteTaskSimultaneousValidator.validateIfExecuteSimultaneousTask();
        // The validator signals failure through a non-empty first element holding the message
        // text, with the related task in the second element; an empty string means the check
        // passed.
        if(!simultaneousResultValidation.getFirst().isEmpty()) {
            // When tried to execute simultaneous task
            setMessageOnGetResult(simultaneousResultValidation);
            return;
        }

        Pair<String, Task> incompleteOrExecutedTaskSimultaneousResult = taskIncompleteOrExecuteTaskSimultaneousValidator.validateIfIncompleteTask();
        if(!incompleteOrExecutedTaskSimultaneousResult.getFirst().isEmpty()) {
            // When tried another task and contains incomplete activity
            setMessageOnGetResult(incompleteOrExecutedTaskSimultaneousResult);
            return;
        }

        // Verificando se existe atividade pendente para autorizar
        ActivityHistoricalReadyToBeSentService historicalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());

        // Third gate: while any activity history still awaits mandatory sync, selection stops with
        // a plain text message and no next action.
        if (historicalReadyToBeSentService.thereAreHistoricalsWaitingForMandatorySync()) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.mustSyncActivityWaitingOnlineValidation"));
            return;
        }

        doFlowSelectTask();
    }

    protected void flowExecuteTask() {
        // activityToExecute stays null unless setActivityToExecute was called before doAction.
        ActionExecuteTask action = new ActionExecuteTask(getActivity(), activityIndex);
        action.setActivityToExecute(activityToExecute);
        getResult().setNextAction(action);
    }

    protected void flowViewTaskData() {
        Intent intentTaskDetails = new Intent(getActivity(), ActivityTaskNew.class);
        // The casts select the Serializable overload of putExtra so the custom field collections
        // travel inside the intent.
        intentTaskDetails.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation", (Serializable) customFieldService.getCustomFieldsLocationWithValues(false));
        intentTaskDetails.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask", (Serializable) customFieldService.getCustomFieldsTaskWithValues());
        getResult().setIntent(intentTaskDetails);
    }

    /**
     * Builds a confirmation dialog with an empty title. Only on confirmation does it chain
     * ActionShowActivities for the given task at index 1, using the activity type currently held
     * by TaskExecutionManager; dismissing without confirming chains nothing.
     */
    public ActionMessage getActionMessageByValidateTask(String messageString, final Task task){
        return new ActionMessage("", messageString, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean confirmed) {
                if(confirmed){
                    getResult().setNextAction(new ActionShowActivities(getActivity(), TaskExecutionManager.getInstance().getCurrentActivityType(), 1, task));
                }
            }
        });
    }

    protected Task getTask() {
        return task;
    }

    protected boolean mustShowTaskDetailsScreen() {
        return allowShowTaskDetailsScreen && systemParameters.isShowHeaderDataLocationAndTask();
    }

    public void setActivityToExecute(ActivityTask activityToExecute) {
        this.activityToExecute = activityToExecute;
    }

    public void setAllowShowTaskDetailsScreen(boolean allowShowTaskDetailsScreen) {
        this.allowShowTaskDetailsScreen = allowShowTaskDetailsScreen;
    }

    /**
     * With the LaRepublica toggle on, the validation text becomes a confirmation dialog that can
     * jump to the conflicting task; otherwise it is shown as plain text.
     */
    public void setMessageOnGetResult(Pair<String, Task> taskValidation){
        if (featureToggle.isEnableLaRepublicaInterface()) {
            getResult().setMessage(getActionMessageByValidateTask(taskValidation.getFirst(), taskValidation.getSecond()));
        } else {
            getResult().setMessage(taskValidation.getFirst());
        }
    }
}
