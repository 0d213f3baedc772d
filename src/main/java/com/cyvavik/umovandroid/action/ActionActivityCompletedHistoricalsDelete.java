/*
 * Deletes the completed activity historicals that the user marked in a list, after asking for
 * confirmation. If nothing is marked, only a prompt to select one is shown. On confirmation the
 * selected historicals and their children are deleted. A task's completed execution record is
 * removed once none of its historicals are still waiting to be sent. The screen is then closed, or
 * it is refreshed without the deleted rows.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;

import java.util.ArrayList;
import java.util.List;

public class ActionActivityCompletedHistoricalsDelete extends LinkedAction {
	
	private List<ActivityHistorical> activityHistoricals;
	
	public ActionActivityCompletedHistoricalsDelete(Activity activity, List<ActivityHistorical> historicals) {
		super(activity, true);
		this.activityHistoricals = historicals;
	}

	@Override
	public void doAction() {
		// The marked rows are collected before the dialog is shown, so the callback deletes
		// exactly what was marked when the action ran.
		final List<ActivityHistorical> selectedHistoricals = new ArrayList<ActivityHistorical>();
		
		for (ActivityHistorical activityHistorical: activityHistoricals) {
			if (activityHistorical.isSelectedToBeDeleted()){
				selectedHistoricals.add(activityHistorical);
			}
		}
		
		if (selectedHistoricals.isEmpty()){
			getResult().setMessage(LanguageService.getValue(getActivity(), "general.selectAtLeastOneActivityTaskToDelete"));
		} else {
			getResult().setMessage(new ActionMessage(null, 
                                                           LanguageService.getValue(getActivity(), "general.confirmDeleteSelectedActivitiesTask"), 
                                                           ActionMessageType.CONFIRMATION, 
                                                           new ActionMessage.ActionMessageCallback() {
				
				@Override
				public void onMessageDismissed(boolean ok) {
					if (ok){
						TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getActivity());
						ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
						activityHistoricalReadyToBeSentService.deleteHistoricalsAndChildsByActivityHistoricals(selectedHistoricals);
						for (ActivityHistorical selectedActivityHistorical: selectedHistoricals) {
							long taskId = selectedActivityHistorical.getTaskId();
							// The task record is kept while other historicals of the same task
							// still wait to be sent. For two selected historicals of one task, the
							// check after the bulk delete finds none left, so the record is
							// removed.
							if (!activityHistoricalReadyToBeSentService.thereAreHistoricalsReadyToBeSentByTaskId(taskId)){
								taskExecutionHistoricalService.deleteCompletedByTaskId(taskId);
							}
						}
						
						// Equal sizes mean every row was selected, so there is nothing left to
						// show. For example, 3 of 3 selected closes the screen, while 2 of 3
						// removes those 2 rows and refreshes the list.
						if (activityHistoricals.size() == selectedHistoricals.size()) {
							getActivity().finish();
						} else {
							// The list change and the adapter refresh run on the UI thread. The
							// cast means the hosting activity must be
							// ActivityCompletedHistoricals.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									for (ActivityHistorical activityHistorical: selectedHistoricals) {
										activityHistoricals.remove(activityHistorical);
									}
									((ActivityCompletedHistoricals) getActivity()).refreshAdapter();
								}
							});
						}
					}
				}
			}));
		}
	}

	@Override
	public void undoAction() {
		
	}

	@Override
	public void saveStateForRestore() {
		
	}

}
