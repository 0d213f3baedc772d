/*
 * Applies expression-driven changes to an activity historical: sets its
 * request-historical-approval flag, persists it through ActivityHistoricalService, then makes it
 * the task execution manager's current activity historical so later reads in the same execution
 * see the change.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;

public class ActivityHistoricalManipulator {

	private Context context;
	private TaskExecutionManager taskExecutionManager;
	private ActivityHistoricalService activityHistoricalService;
	
	public ActivityHistoricalManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		this.activityHistoricalService = new ActivityHistoricalService(context);
	}
	
	/**
	 * The caller's object is changed in place before the update, so it carries the new flag too.
	 */
	public void updateHistoricalWhenRequestHistoricalApproval(ActivityHistorical activityHistorical, boolean requestHistoricalApproval) {
		activityHistorical.setRequestHistoricalApproval(requestHistoricalApproval);
		this.activityHistoricalService.update(activityHistorical);
		this.taskExecutionManager.setCurrentActivityHistorical(activityHistorical);
	}
}
