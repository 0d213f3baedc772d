/*
 * Lets the user stop a running sync after a confirmation. run shows the prompt only while a
 * current SyncController has a connector. onConfirmMessageYes reads both again, since the sync may
 * have ended while the prompt was open, cancels the connector if there is one, and queues
 * ActionExit when the login screen is not to be shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.CancelableHttpConnector;
import com.cyvavik.umovandroid.sync.SyncController;

public class ActionCancelSync extends ActionBehavior {
	private SettingsPropertiesService settingsPropertiesService;

	public ActionCancelSync(Activity activity) {
		super(activity, false);
		this.settingsPropertiesService = new SettingsPropertiesService(activity);
	}

	@Override
	public void run() {
		if (canShowCancelationMessageNow()) {
			showConfirmMessage(LanguageService.getValue(getActivity(), "message.confirmCancelSync"), false, true);
		}
	}

	private boolean canShowCancelationMessageNow() {
		SyncController syncController = SyncController.getCurrentSyncController();
		return syncController != null && syncController.getCurrentConnector() != null;
	}

	@Override
	public void onConfirmMessageYes() {

		SyncController syncController = SyncController.getCurrentSyncController();
		if (syncController != null) {
			CancelableHttpConnector connector = syncController.getCurrentConnector();
			if (connector != null) {
				connector.cancel();
			}
		}
        // The exit is queued even when no connector was left to cancel at confirm time.
        if (settingsPropertiesService.isNotShowLoginScreen()) {
            getResult().setNextAction(new ActionExit(getActivity()));
        }
	}

}
