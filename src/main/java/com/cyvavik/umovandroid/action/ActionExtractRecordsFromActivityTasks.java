package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.ExtractionService;
import com.cyvavik.umovandroid.service.SyncHeaderService;

/**
 * Extracts the packages a receive-only background sync (stat 24) left stored, then shows the task
 * list again with the new data.
 */
public class ActionExtractRecordsFromActivityTasks extends ActionBehavior {

	public ActionExtractRecordsFromActivityTasks(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		// Stat 24 matches the background sync whose stored packages are being extracted here.
		SyncHeader syncHeader = new SyncHeaderService(getActivity()).createHeader(24, true);
		// Starts not ok. It is read after the extraction to choose the next step.
		SyncResult syncResult = new SyncResult(false);

		// The data was sent and its historicals cleared by the background sync itself, so no
		// historical manager is passed.
		new ExtractionService(getActivity()).startExtraction(null, syncHeader, syncResult, null);

		// An extraction error shows nothing here. Any other failure shows its message, and only
		// when there is one.
		if (syncResult.isStatusOk() && !syncResult.isExtractionError()) {
			getResult().setNextAction(new ActionShowTasks(getActivity()));
		} else if (!syncResult.isExtractionError() && !TextUtils.isEmpty(syncResult.getMessage())) {
			showMessage(syncResult.getMessage());
		}
	}
}
