/*
 * Shows the side-menu mandatory-first-execution message of an activity task looked up by id, and
 * only when the user confirms does it chain ActionExecuteSideMenuActivityTask for that task;
 * dismissing without confirming leaves no next action. Save and undo do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask extends LinkedAction {

	private final ActivityTaskService activityTaskService;
	private final long mandatoryAsFirstExecutionSideMenuActivityTaskId;
	
	public ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask(Activity activity, long mandatoryAsFirstExecutionSideMenuActivityTaskId) {
		super(activity);
		this.activityTaskService = new ActivityTaskService(this.getActivity());
		this.mandatoryAsFirstExecutionSideMenuActivityTaskId = mandatoryAsFirstExecutionSideMenuActivityTaskId;
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		// The task is looked up when the action runs, not when it is built, and its message is
		// read right away, so the id is expected to match a stored task.
		final ActivityTask activityTask = activityTaskService.retrieveById(mandatoryAsFirstExecutionSideMenuActivityTaskId);
		String sideMenuMandatoryFirstExecutionMessage = activityTask.getSideMenuMandatoryFirstExecutionMessage();
		
		// An empty title and the SIMPLE type are used; the task variable is final so the callback
		// can reach it.
		ActionMessage actionMessage = new ActionMessage("", sideMenuMandatoryFirstExecutionMessage, ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
			
			@Override
			public void onMessageDismissed(boolean confirmed) {
				if (confirmed) {
					getResult().setNextAction(new ActionExecuteSideMenuActivityTask(getActivity(), activityTask));
				}
			}
		});
		getResult().setMessage(actionMessage);
	}

	@Override
	public void undoAction() {
	}

}
