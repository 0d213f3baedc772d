/*
 * Starts record extraction from stored sync packages, but only when no synchronization is running.
 * With at least one record and all packages present, it chains
 * ActionExtractRecordsFromActivityTasks. With an incomplete set, it deletes every stored package.
 * With zero records it does nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.sync.SyncController;

public class ActionVerifyIfThereAreDataToExtract extends LinkedAction {
	
	private final SyncPackageService syncPackageService;


	public ActionVerifyIfThereAreDataToExtract(Activity activity) {
		super(activity, false);
		syncPackageService = new SyncPackageService(getActivity());
	}

	@Override
	public void doAction() {
		if (!SyncController.isSynchronizing()) {
			long recordsCount = syncPackageService.getRecordsCount();
			if (recordsCount > 0) {
				if (syncPackageService.thereAreAllPackages()) {
					getResult().setNextAction(new ActionExtractRecordsFromActivityTasks(getActivity()));
				} else {
					syncPackageService.deleteAll();
				}
			}
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}
}
