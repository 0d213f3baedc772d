/*
 * Restores a logged-in session for the given agent after Android has rebuilt the app context, then
 * chains to the task list. The agent is stored and marked as logged in before the app services
 * start and before ActionShowTasks is queued.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

public class ActionRestartAppAfterAndroidRestoreContext extends LinkedAction {

	private Agent agent;
	
	public ActionRestartAppAfterAndroidRestoreContext(Activity activity, Agent agent) {
		super(activity);
		this.agent = agent;
	}

	@Override
	public void doAction() {		
		TaskExecutionManager.getInstance().setCurrentAgent(agent);
		AgentService.setAgentLogged(true);
		// Passes true to the application's service manager.
		UMovApplication.getInstance().manageUMovMeServices(true);
		getResult().setNextAction(new ActionShowTasks(getActivity()));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

}
