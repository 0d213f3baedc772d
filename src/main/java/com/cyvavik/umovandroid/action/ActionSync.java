/*
 * Base for sync actions: run starts a foreground sync that uses the action's processing dialog,
 * and the listener from getSyncListener chains a task-list action when the sync ends. Subclasses
 * supply the rest of ActionBehavior, and forceSync is protected so they can read it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public abstract class ActionSync extends ActionBehavior {

	private boolean backToTasksList;
	private boolean appInForeground;
	private int stat;
	protected boolean forceSync;

	public ActionSync(Activity activity, boolean backToTasksList, int stat, boolean forceSync) {
		this(activity, backToTasksList, stat, forceSync, true);
	}

	protected SyncListener getSyncListener() {
		return new SyncListener() {

			@Override
			public void onSyncBegin() {
			}

			@Override
			public void onSyncEnd(boolean success, SyncResult result, boolean preventChangeActivity) {
				// Whatever success reports, a foreground app is sent back to the task list, and in
				// the background no next action is set. The true argument selects the
				// appInForeground overload of ActionShowTasks.
				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						if (appInForeground && backToTasksList) {
							getResult().setNextAction(new ActionShowTasks(getActivity(), true));
						} else if (appInForeground) {
							getResult().setNextAction(new ActionShowTasks(getActivity()));
						}
					}
				});
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}

			@Override
			public ActionBehavior getActionBehavior() {
				return null;
			}

		};
	}

	@Override
	public void run() {
		new ForegroundSyncController(this.getActivity(), this.getProcessingDialog(), this.stat, this.getSyncListener(), this.forceSync).sync();
	}

	public ActionSync(Activity activity, boolean backToTasksList, int stat, boolean forceSync, boolean appInForeground) {
		super(activity, appInForeground);
		this.appInForeground = appInForeground;
		this.backToTasksList = backToTasksList;
		this.stat = stat;
		this.forceSync = forceSync;
	}

}
