/*
 * Asks the user to confirm a guide and, on confirmation, runs a foreground sync with the guide's
 * id set as the route, then shows the task list once the sync ends. run builds the prompt,
 * onConfirmMessageYes starts the sync, and the listener hands control back through
 * runAndCheckResult.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionActivityGuideSelect extends ActionBehavior {

	private Guide guide;
	/**
	 * Holds this action so the anonymous listener's getActionBehavior can return the outer action;
	 * inside the listener, this refers to the listener itself.
	 */
	private ActionActivityGuideSelect actionActivityGuideSelect;

	public ActionActivityGuideSelect(Activity activity, boolean showProcessingDialog, Guide guide) {
		super(activity, showProcessingDialog);
		this.guide = guide;
		this.actionActivityGuideSelect = this;

	}

	@Override
	public void run() {
		
		// The prompt is the translated text for the key, followed by a space and the guide
		// description.
		String message = LanguageService.getValue(getActivity(), "confirmGuide.confirmGuide") + " " + this.guide.getDescription();
		
		showConfirmMessage(message);

	}

	@Override
	public void onConfirmMessageYes() {
		
		SyncOptions options = new SyncOptions();
		options.setRouteId(guide.getId());
		
		new ForegroundSyncController(getActivity(), getProcessingDialog(), 11, options, new SyncListener() {

			@Override
			public void onSyncEnd(boolean isInBackground, SyncResult result, boolean fromAppStartUp) {

				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						executeProxyAction(new ActionShowTasks(getActivity()));
					}
				});

			}

			@Override
			public void onSyncBegin() {
			}

			@Override
			public ActionBehavior getActionBehavior() {
				return actionActivityGuideSelect;
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}

		}).sync();

	}

}
