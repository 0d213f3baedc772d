package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.profile.ProfileService;

/**
 * Step after the GPS capture of a finalization: without a valid position the user may retry (a
 * mandatory position must be retried or the finalization stops); a position given up is recorded
 * as not captured. A profile activity then makes a visitor a named user (the finalization stops on
 * the server's refusal), and the connectors run before the last step.
 */
public class ActionFinalizeActivityTask4CheckOptionalGpsRetry extends ActionBehavior {

	private final GeoPositionHistoricalService geoPositionHistoricalService;
	/**
	 * Read in run and kept for the confirmation callbacks, which answer after run has returned.
	 */
	private ActivityTask activityTask;
	private ActivityHistorical activityHistorical;

	public ActionFinalizeActivityTask4CheckOptionalGpsRetry(Activity activity) {
		super(activity, false);
		this.geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
	}

	private void goAhead() {
		// The profile update runs before the connectors, so a refused profile stops the
		// finalization before any connector runs.
		if (activityTask.isProfileStructuralFunction()) {
			GeneralStatusAndMessage profile = new ProfileService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections())
					.updateAgentProfile(new AgentService(getActivity()).getCurrentAgent());
			if (!profile.isOk()) {
				showMessage(profile.getMessage());
				return;
			}
		}
		// When automatic date, time and time zone settings are required, that message step comes
		// before the connector step.
		if (new PhoneParametersService(getActivity()).mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
			executeProxyAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
		} else {
			executeProxyAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
		}
	}

	private void registerNotCapturedGpsAndGoAhead() {
		geoPositionHistoricalService.createHistoricalForNotCapturedGps(activityHistorical, TaskExecutionManager.getInstance().getCurrentTask());
		goAhead();
	}

	@Override
	public void run() {
		activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

		// A complete position skips the question, even for mandatory GPS.
		if (geoPositionHistoricalService.isGpsCompleteForActivity(activityHistorical)) {
			goAhead();
		} else if (activityTask.isGpsMandatory() || activityTask.getShowGpsNotCapturedConfirmationMessage()) {
			showConfirmMessage(getActivity().getString(R.string.onCaptureErrorConfirmation));
		} else {
			registerNotCapturedGpsAndGoAhead();
		}
	}

	@Override
	public void onConfirmMessageYes() {
		// Yes always retries. Mandatory GPS goes back to the mandatory capture, optional GPS to
		// the retry action.
		if (activityTask.isGpsMandatory()) {
			executeProxyAction(new ActionCaptureMandatoryGPS(getActivity(), TaskExecutionManager.getInstance().getCurrentTask(),
					activityHistorical, activityTask, TaskExecutionManager.getInstance().getCurrentActivityType()));
		} else {
			executeProxyAction(new ActionRetryGPSCaptureYes(getActivity()));
		}
	}

	@Override
	public void onConfirmMessageNo() {
		// No on mandatory GPS only shows the message and stops. No not-captured record is written.
		if (activityTask.isGpsMandatory()) {
			showMessage(getActivity().getString(R.string.mandatoryGpsToFinalizeActivity));
		} else {
			registerNotCapturedGpsAndGoAhead();
		}
	}
}
