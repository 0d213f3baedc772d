/*
 * Runs the app's start-up sequence and then chooses the first login-related action. doAction
 * clears the local directory on a first installation, or when a one-time cleanup flag has not yet
 * been set. It then migrates and resets several stores, loads language, downtime, multimedia links
 * and icons, and records start times in the system parameters. It ends by building a Login from
 * the values passed in from another app and chaining to one of three steps: the automatic login,
 * the post-login step for Facebook sessions, or the login/tour screen. The current activity is
 * always marked to finish.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.login.ActionAfterLoginSuccessful;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.DowntimeService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Date;

public class ActionUMovEnter extends LinkedAction {

	private SystemParametersService systemParametersService;
	private MultimediaLinksService multimediaLinksService;
	private AgentService agentService;
	private UMovUtils uMovUtils;
	private AppRuntime appRuntime;
	/**
	 * Workspace and user handed over by another app; this class only uses them, together with
	 * userFromAnotherApp, when building the Login at the end of doAction.
	 */
	private String workspaceFromAnotherApp;
	private String userFromAnotherApp;

	public ActionUMovEnter(Activity activity, String workspaceFromAnotherApp, String userFromAnotherApp) {
		super(activity);
		systemParametersService = new SystemParametersService(getActivity());
		multimediaLinksService = new MultimediaLinksService(getActivity());
		agentService = new AgentService(getActivity());
		uMovUtils = new UMovUtils(getActivity());
		this.workspaceFromAnotherApp = workspaceFromAnotherApp;
		this.userFromAnotherApp = userFromAnotherApp;
		appRuntime = new AppRuntime(getActivity());
	}

	/**
	 * Handles the cleanups keyed 478 and 483, each guarded by its own AppRuntime flag. The flag is
	 * read before it is set to true, so the check below uses the earlier value. When that value
	 * was false and this is not a first installation, the directory is deleted. Any other argument
	 * leaves updateExecuted false, so the directory would be deleted on every run that is not a
	 * first installation.
	 */
	private void deleteAllMultimediaResources(int versionCode) {
		boolean updateExecuted = false;
		switch (versionCode) {
		case 478:
			updateExecuted = appRuntime.isDeletedMultimediaLinkServiceForUpdateTo478OrGreaterVersion();
			appRuntime.updateToTrueDeletedMultimediaLinkServiceForUpdateTo478OrGreaterVersion();
			break;
		case 483:
			updateExecuted = appRuntime.isDeletedMultimediaLinkServiceForUpdateTo483OrGreaterVersion();
			appRuntime.updateToTrueDeletedMultimediaLinkServiceForUpdateTo483OrGreaterVersion();
			break;
		default:
			break;
		}
		// First installations are left out here because doAction has already deleted the directory
		// for them.
		if (!isFirstInstallation() && !updateExecuted) {
			uMovUtils.deleteUMovDirectory(getActivity());
		}
	}

	/**
	 * Reads the counter loaded by loadSyncCounterAndVerbasFromSystemParameters; a value of 0 is
	 * taken as a first installation.
	 */
	private boolean isFirstInstallation() {
		return SyncCounterAndVerbasService.getInstance(getActivity()).getVerbas() == 0L;
	}

	private void moveCompletedMediaHistoricalsToMediaHistoricalReadyToBeSent() {
		MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
		mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getActivity());
		mediaHistoricalReadyToBeSentService.moveCompletedMediaHistoricalsOldStructureToMediaHistoricalReadyToBeSent();
	}

	/**
	 * Uses one "now" timestamp, in the internal date-and-time string format, for both start times.
	 * Each time is written only when its stored value is the empty string, so a value set on an
	 * earlier launch is kept; a null value also fails the check and stays as it is.
	 */
	private void setInitialTime() {

		String appStartTymestampAsYYYYMMDDHHMISS;
		SystemParameters systemParameters;
		String uMovActivityCreateTime;

		appStartTymestampAsYYYYMMDDHHMISS = new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date());
		systemParameters = systemParametersService.getSystemParameters();

		if ("".equals(systemParameters.getAppStartTime())) {
			systemParameters.setAppStartTime(appStartTymestampAsYYYYMMDDHHMISS);
		}

		uMovActivityCreateTime = systemParameters.getuMovActivityCreateTime();
		if ("".equals(uMovActivityCreateTime)) {
			systemParameters.setuMovActivityCreateTime(appStartTymestampAsYYYYMMDDHHMISS);
			// The parameters are persisted only in this branch, which also saves an app start time
			// set above in the same call.
			systemParametersService.update(systemParameters);
		}

	}

	@Override
	public void doAction() {
		getResult().setFinishActivity(true);
		// Must run before isFirstInstallation below, which reads the counter this call loads.
		SyncCounterAndVerbasService.getInstance(getActivity()).loadSyncCounterAndVerbasFromSystemParameters();
		if (isFirstInstallation()) {
			uMovUtils.deleteUMovDirectory(getActivity());
		}
		// Both cleanup keys are checked on every launch; each one deletes the directory only while
		// its own flag still reads false.
		deleteAllMultimediaResources(478);
		deleteAllMultimediaResources(483);
		agentService.updateAgentPasswordEncrypted();
		moveCompletedMediaHistoricalsToMediaHistoricalReadyToBeSent();
		GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getActivity());
		geoPositionHistoricalService.cancelAllOnGoing();
		// The return value is discarded; the call only makes sure the singleton instance exists.
		ExpressionsController.getInstance(getActivity());
		new LanguageService(getActivity()).loadLanguage();
		setInitialTime();
		DowntimeService downtimeService = new DowntimeService(getActivity());
		downtimeService.loadDowntime();
		DataService dataService = new DataService(getActivity());
		dataService.verifyVersionChange();
		dataService.verifyExtractionError();
		MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());
		multimediaLinksService.cleanOldestMultimedia();
		multimediaLinksService.loadMultimediaLinks();
        multimediaLinksService.moveAllMediaToCompilationPath();
		BitmapStaticIcons.loadBitmapIcons(getActivity());
		new ClearDataService(getActivity()).deleteActivityHistoricalsAndFieldHistoricalsWhenCurrentSectionIsConsultation();
		LoginService loginService = new LoginService(getActivity());
		// The Login is built before the branch. The automatic-login path receives it, while the
		// Facebook path uses the stored current agent instead.
		Login login = loginService.createLogin(workspaceFromAnotherApp, userFromAnotherApp);
		if (loginService.mustSkipLoginScreen()) {
			// A Facebook session goes straight to the post-login step with the current agent and
			// LoginType.FACEBOOK.
			if (loginService.isLoggedInWithFacebook()) {
				getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), new AgentService(getActivity()).getCurrentAgent(), false, LoginType.FACEBOOK));
			} else {
				getResult().setNextAction(new ActionDoLogin(getActivity(), login));
			}
		} else {
			// When the login screen cannot be skipped, the built Login is handed to the
			// login-or-tour step.
			getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), login));
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}
}
