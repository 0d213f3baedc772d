package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithFacebookUsingUMovAuthToken;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Changes the person on the device: clears the current person's data, then either goes back to an
 * empty login screen or logs the new person in. Refused while unsent data or unfinished tasks
 * remain, unless the data must be deleted anyway.
 */
public class ActionActivityLoginChangePerson extends LinkedAction {

	private String workspace;
	private String user;
	private String password;
	private boolean loginWithFacebook;
	private boolean mustForceDeleteData;

	/**
	 * Only clears the data and goes back to the login screen.
	 */
	public ActionActivityLoginChangePerson(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	/**
	 * With loginWithFacebook, password holds the uMov auth token of the Facebook login.
	 */
	public ActionActivityLoginChangePerson(Activity activity, boolean showProcessingDialog, String workspace, String user, String password, boolean loginWithFacebook) {
		this(activity, showProcessingDialog);
		this.workspace = workspace;
		this.user = user;
		this.password = password;
		this.loginWithFacebook = loginWithFacebook;
	}

	/**
	 * Either stored activity historicals or a failed pending-send check counts as data that
	 * clearing would lose.
	 */
	private boolean thereArePendingData() {
		return new ActivityHistoricalService(getActivity()).thereAreActivityHistoricals()
				|| !new DataService(getActivity()).verifyPendingSendingData().isOk();
	}

	@Override
	public void doAction() {
		// Checked before anything is cleared, because undoAction does nothing. A refusal must
		// therefore come before the data is touched.
		if (!mustForceDeleteData && thereArePendingData()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.systemHasPendingData"));
			getResult().setUndo(true);
			return;
		}

		// From here on the person's data is released, whichever path is taken next.
		new ClearDataService(getActivity()).releaseForClearData();

		// A null workspace always comes from the short constructor, and can also come from the
		// long one. Either way it only resets the app to the empty login screen.
		if (workspace == null) {
			getResult().setNextAction(new ActionResetApp(getActivity()));
		} else if (loginWithFacebook) {
			getResult().setNextAction(new ActionDoLoginWithFacebookUsingUMovAuthToken(getActivity(), null, true, workspace, user, password));
		} else {
			Login login = new Login();
			login.setWorkspace(workspace);
			login.setUser(user);
			login.setPassword(password);
			// The new person is not known on the device yet.
			login.setForceOnlineLogin(true);
			getResult().setNextAction(new ActionDoLogin(getActivity(), login));
		}
	}

	/**
	 * Set before the action runs to clear the data even when unsent data or historicals would be
	 * lost.
	 */
	public void setMustForceDeleteData(boolean mustForceDeleteData) {
		this.mustForceDeleteData = mustForceDeleteData;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}
}
