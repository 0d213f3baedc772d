package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;

/**
 * Second step of finalizing an activity task, after the photos: the closing review the activity
 * asks for (confirmClosure 1 a confirmation, 2 the check-data screen, 3 the check-data screen only
 * for uncollected items), then the mandatory GPS capture or the optional GPS check.
 */
public class ActionFinalizeActivityTask2PreConfirmation extends ActionBehavior {

	/**
	 * Chooses where the check-data screen returns: to the section fields, or to an unspecified
	 * flow.
	 */
	private final boolean backToActivityFields;
	private boolean byPassActivityValidation;
	private boolean byPassActivityValidationUncollected;

	public ActionFinalizeActivityTask2PreConfirmation(Activity activity, boolean backToActivityFields) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));
		this.backToActivityFields = backToActivityFields;
	}

	/**
	 * An incomplete mandatory position goes to the capture. Everything else goes to the retry
	 * step, which also handles a position that is already complete.
	 */
	private void goToGpsCapture() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		ActivityTask activityTask = manager.getCurrentActivityTask();
		ActivityHistorical activityHistorical = manager.getCurrentActivityHistorical();

		if (activityTask.isGpsMandatory() && !new GeoPositionHistoricalService(getActivity()).isGpsCompleteForActivity(activityHistorical)) {
			executeProxyAction(new ActionCaptureMandatoryGPS(getActivity(), manager.getCurrentTask(), activityHistorical,
					activityTask, manager.getCurrentActivityType()));
		} else {
			executeProxyAction(new ActionFinalizeActivityTask4CheckOptionalGpsRetry(getActivity()));
		}
	}

	/**
	 * The check-data screen finalizes through step 1 again with the collected validation bypassed,
	 * so it does not come back here; mode 3 has nothing to review once uncollected items were checked.
	 */
	private boolean mustShowCheckData(int confirmClosure) {
		return confirmClosure == 2 || (confirmClosure == 3 && !byPassActivityValidationUncollected);
	}

	@Override
	public void run() {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		int confirmClosure = activityTask.getConfirmClosure();

		// byPassActivityValidation skips both the check-data screen and the confirmation, going
		// straight to the GPS step.
		if (!byPassActivityValidation && mustShowCheckData(confirmClosure)) {
			ActionCheckData checkData = new ActionCheckData(getActivity(),
					backToActivityFields ? ActivityCheckDataPreviousFlow.SECTION_FIELDS : ActivityCheckDataPreviousFlow.UNSPECIFIED, true);
			// The uncollected flag is passed on so the check-data screen does not ask for the same
			// review again.
			checkData.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);
			// The finisher section already ran (or there is none) when the flow got here.
			checkData.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(true);
			executeProxyAction(checkData);
		} else if (!byPassActivityValidation && confirmClosure == 1) {
			showConfirmMessage(getActivity().getString(R.string.confirmFinalizeActivity, activityTask.getDescription()));
		} else {
			// Any other value, or mode 3 once uncollected items were checked, goes on without a
			// review.
			goToGpsCapture();
		}
	}

	@Override
	public void onConfirmMessageYes() {
		goToGpsCapture();
	}

	/**
	 * Set before run. With it, neither the check-data screen nor the confirmation is shown.
	 */
	public void setByPassActivityValidation(boolean byPassActivityValidation) {
		this.byPassActivityValidation = byPassActivityValidation;
	}

	public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
		this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
	}
}
