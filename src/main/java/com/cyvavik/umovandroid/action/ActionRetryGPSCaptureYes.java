/*
 * Handles the user's "yes" to retrying the GPS capture when an activity task finishes. The
 * constructor records the current task, activity task, type and activity historical from
 * TaskExecutionManager. doAction raises the retry count. If a position must be requested when the
 * activity task starts, it deletes earlier coordinates, starts a new request and blocks until that
 * request finishes. Success chains either the automatic time settings message or the ECA step
 * before finalizing. Failure chains the finalize action with the optional retry check. When no
 * request is needed, no next action is set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterOptionalRetry;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.PhoneParametersService;

public class ActionRetryGPSCaptureYes extends LinkedAction {

	private ActivityGeoPositionRequesterOptionalRetry activityGeoPositionRequesterOptionalRetry;
	private ActivityHistorical currentActivityHistorical;
	private GeoPositionHistoricalService geoPositionHistoricalService;
	private Task currentTask;
	private ActivityType activityType;
	private ActivityTask activityTask;

	public ActionRetryGPSCaptureYes(Activity activity) {

		super(activity, false);
		
		geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
		// This state is captured at construction, so changes made to TaskExecutionManager before
		// doAction runs are not seen here.
		currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();		
		activityType = TaskExecutionManager.getInstance().getCurrentActivityType();
		currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
	}

	@Override
	public void doAction() {

		activityGeoPositionRequesterOptionalRetry = new ActivityGeoPositionRequesterOptionalRetry(getActivity(), currentTask, currentActivityHistorical, activityTask, activityType, getProcessingDialog());

		// The count is raised before the check below, so it goes up even when no new request is
		// made.
		increaseRetryCount(this.currentActivityHistorical);

		if(geoPositionHistoricalService.mustRequestGeoPositionWhenActivityTaskStarts(currentActivityHistorical)){

			// Earlier coordinates for this activity are cancelled and deleted before the new
			// request starts.
			geoPositionHistoricalService.cancelAndDeleteGeocoordinatesFromActivity(currentActivityHistorical);

			activityGeoPositionRequesterOptionalRetry.requestGeoPosition();

			// Blocks this thread until the requester has finished with its result. A result that
			// came before the wait is not missed, since the wait runs only while none has come.
			synchronized (activityGeoPositionRequesterOptionalRetry) {
				try {
					while (!activityGeoPositionRequesterOptionalRetry.isFinished()) {
						activityGeoPositionRequesterOptionalRetry.wait();
					}

				} catch (InterruptedException e) {
					// If interrupted, the wait ends early and isSuccess below decides the next
					// action from whatever state the requester has reached.
					e.printStackTrace();
				}
			}

			if (activityGeoPositionRequesterOptionalRetry.isSuccess()) {

				// Even after a position is captured, the time settings message comes before the
				// ECA step whenever the phone parameters require it.
				if (new PhoneParametersService(getActivity()).mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
					getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
				}		
				else {
					getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
				}

			} else {

				getResult().setNextAction(new ActionFinalizeActivityTask4CheckOptionalGpsRetry(getActivity()));

			}
		}
	}


	/**
	 * Changes the shared historical in place, so every holder of that object sees the new count.
	 */
	private void increaseRetryCount(ActivityHistorical activity) {
		activity.setGpsRetryCount(activity.getGpsRetryCount() + 1);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
