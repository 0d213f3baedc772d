/*
 * Decides, when run as a linked action, whether to skip straight to finalizing the activity task
 * or to open the ActivityCheckDataLR screen with an intent carrying this action's flags. The two
 * constructors differ only in whether explicit task, activity task and historical objects are
 * held. When all three are present they shape the checking service and are passed to the screen;
 * otherwise doAction falls back to the current objects of the TaskExecutionManager singleton. The
 * setters must be called before doAction, because the flags are read only when the intent is
 * built.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckDataLR;

import java.io.Serializable;

public class ActionCheckData extends LinkedAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, doAction adds FLAG_ACTIVITY_CLEAR_TOP, so starting the check screen clears any
	 * activities above an existing instance of it in the back stack.
	 */
	private boolean mustFinishAndroidActivity = false;

	private boolean backToActivityFields;
	private boolean showFinishActivityConfirmation;

    private Task currentTask;
    private ActivityTask currentActivityTask;
    private ActivityHistorical currentActivityHistorical;

    /**
     * Passed through unchanged to the check screen as the previous-flow extra.
     */
    private ActivityCheckDataPreviousFlow previousFlow;

	/**
	 * Forwarded to the check screen as the bypass-uncollected extra and defaults to false; the
	 * finalize shortcut in doAction sets the same flag on its own next action.
	 */
	private boolean byPassActivityValidationUncollected = false;
	private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask;

    private boolean isShowCheckDataWithoutButtonShareData;

	private String customMessage = null;


	/**
	 * Passes true as LinkedAction's second argument, the slot ActionConfirmPhotoYes fills with
	 * isShowProcessingDialog.
	 */
	public ActionCheckData(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean showFinishActivityConfirmation) {
		super(activity, true);

        this.previousFlow = previousFlow;
		this.showFinishActivityConfirmation = showFinishActivityConfirmation;
	}

    /**
     * Holding all three objects moves both createDataCheckingService and
     * getActivityCheckDataIntent to their explicit-object branch; if any of them is null, both
     * fall back to the default branch.
     */
    public ActionCheckData(Activity currentActivity, Task currentTask, ActivityTask currentActivityTask, ActivityHistorical currentActivityHistorical, ActivityCheckDataPreviousFlow previousFlow, boolean showFinishActivityConfirmation) {
        this(currentActivity, previousFlow, showFinishActivityConfirmation);

        this.currentTask = currentTask;
        this.currentActivityTask = currentActivityTask;
        this.currentActivityHistorical = currentActivityHistorical;
    }

    /**
     * Builds the service used only for the uncollected-items test in doAction. With all three
     * objects present, the service is resumed exactly when the historical is not blocked for
     * editing, so isBlockActivityTaskExecutionEdit() true gives isResumed false.
     */
    private DataCheckingService createDataCheckingService() {
        if (this.currentActivityHistorical != null && this.currentActivityTask != null && this.currentTask != null) {
            boolean isResumed = !this.currentActivityHistorical.isBlockActivityTaskExecutionEdit();
            return new DataCheckingServiceCurrent(getActivity(), isResumed);
        } else {
            return new DataCheckingServiceCurrent(getActivity());
        }
    }

	/**
	 * The five common extras are written in every case. The explicit-object branch then adds the
	 * blocked flag and the three objects themselves, while the other branch adds only the
	 * back-to-fields flag.
	 */
	private Intent getActivityCheckDataIntent(ActivityTask activityTask) {
		Intent intent = new Intent(this.getActivity(), ActivityCheckDataLR.class);

		intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK", dontExecuteActivityFinisherSectionOnFinalizeActivityTask);
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CAN_FINALIZE_ACTIVITY", showFinishActivityConfirmation);
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CONFIRM_CLOSURE", activityTask.getConfirmClosure());
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED", byPassActivityValidationUncollected);
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_PREVIOUS_FLOW", previousFlow);

        if (this.currentTask != null && this.currentActivityTask != null && this.currentActivityHistorical != null) {
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA", this.isShowCheckDataWithoutButtonShareData);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_IS_BLOCKED_ACTIVITY", currentActivityHistorical.isBlockActivityTaskExecutionEdit());
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_TASK", this.currentTask);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_TASK", this.currentActivityTask);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL", this.currentActivityHistorical);
        } else {
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BACK_TO_ACTIVITY_FIELDS", backToActivityFields);
        }

		return intent;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void doAction() {
        // Each value is resolved on its own: a held object wins, and a null one is replaced by the
        // singleton's current value.
        Task task = currentTask != null ? currentTask : TaskExecutionManager.getInstance().getCurrentTask();
        ActivityTask activityTask = currentActivityTask != null ? currentActivityTask : TaskExecutionManager.getInstance().getCurrentActivityTask();
        ActivityHistorical activityHistorical = currentActivityHistorical != null ? currentActivityHistorical : TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        DataCheckingService dataCheckingService = createDataCheckingService();

		// Short-circuit order matters here. hasUncollectedItems runs only when the finish
		// confirmation is wanted and the confirm-closure code equals 3. If nothing is left
		// uncollected, the check screen is replaced by a finalize action that skips the
		// uncollected validation.
		if (showFinishActivityConfirmation && activityTask.getConfirmClosure() == 3
                && !dataCheckingService.hasUncollectedItems(task, activityTask, activityHistorical, TaskExecutionManager.getInstance())) {
			ActionFinalizeActivityTask1PrePhotos nextAction = new ActionFinalizeActivityTask1PrePhotos(getActivity());
			nextAction.setByPassActivityValidationUncollected(true);
			getResult().setNextAction(nextAction);
			return;
		}

		// Reached when any of the three conditions fails; the intent is returned through the
		// result for the caller to start.
		Intent intent = getActivityCheckDataIntent(activityTask);

		if(mustFinishAndroidActivity) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		getResult().setIntent(intent);
	    
	}

	@Override
	public void undoAction() {

	}

	public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
		this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
	}

	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
		this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
	}

	public void setMustFinishAndroidActivity(boolean mustFinishAndroidActivity) {
		this.mustFinishAndroidActivity = mustFinishAndroidActivity;
	}

    public void setShowCheckDataWithoutButtonShareData(boolean isShowCheckDataWithoutButtonShareData) {
        this.isShowCheckDataWithoutButtonShareData = isShowCheckDataWithoutButtonShareData;
    }
}
