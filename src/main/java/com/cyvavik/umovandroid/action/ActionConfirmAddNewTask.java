/*
 * Starts creating a new task at a queried location, either by opening a confirmation screen that
 * lists all task types or by validating the inputs directly. On the direct path, the first failed
 * check becomes the result message. On success, the start date defaults to now and control moves
 * either to an activity-selection screen or to ActionSendNewTaskConfirmation, depending on a
 * system parameter loaded in the constructor.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskTypeService;
import com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew;
import com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew;

import java.util.ArrayList;
import java.util.Calendar;

public class ActionConfirmAddNewTask extends LinkedAction {
	
	private LocationQueryResult locationQueryResult;
	private TaskType taskType;
	private boolean showConfirmMessage;
	private boolean taskTypeIsMandatory;

	private SystemParameters systemParameters;
	
	public ActionConfirmAddNewTask(Activity activity, LocationQueryResult locationQueryResult, boolean showConfirmMessage, TaskType taskType, boolean taskTypeIsMandatory) {
		super(activity, true);
		
		this.taskType = taskType;
		this.locationQueryResult = locationQueryResult;
		this.showConfirmMessage = showConfirmMessage;
		this.taskTypeIsMandatory = taskTypeIsMandatory;
		
		SystemParametersService systemParametersService = new SystemParametersService(activity);
		this.systemParameters = systemParametersService.getSystemParameters();
	}

	@Override
	public void saveStateForRestore() {
		
	}
	
	private boolean isDateTimeValid(long timeInMlllis) {
		// Accepts times up to two minutes in the past
		long currDateTime = Calendar.getInstance().getTime().getTime();
		// The comparison is strict, so the window is 120000 ms: with now at 10:00:00.000, a start
		// of 09:58:00.001 passes while exactly 09:58:00.000 fails.
		return timeInMlllis > currDateTime - (1000 * 60 * 2);
	}

	private void flowWithoutConfirmationMessage() {

		// The checks run in order and only the first failure is reported, so a missing mandatory
		// task type is shown even when the dates are also wrong.
		if(taskTypeIsMandatory && taskType == null) {
			String mandatoryFieldMessage = getActivity().getString(R.string.mandatoryFieldMessage);
			String fieldName = LanguageService.getValue(getActivity(), "screen.task.type");
			getResult().setMessage(mandatoryFieldMessage + " " + fieldName);
		}
		else if(locationQueryResult.getStartDate() != null && !isDateTimeValid(locationQueryResult.getStartDate().getTime())) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.error.newtask.invaliddatehour"));
		}
		else if(systemParameters.isShowEndDateInCreateTask() && (locationQueryResult.getEndDate() != null && !isEndDateTimeValid(locationQueryResult.getStartDate() != null ? locationQueryResult.getStartDate().getTime() : Calendar.getInstance().getTime().getTime(),locationQueryResult.getEndDate().getTime()))) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.error.newtask.invaliddatehour"));
		}
		else {
			// Setting the default on the shared LocationQueryResult means the next screen or
			// action receives the filled-in start date.
			if (locationQueryResult.getStartDate() == null){
				locationQueryResult.setStartDate(Calendar.getInstance().getTime());
			}

			// With the activities source parameter equal to 4, a further screen receives every
			// enabled activity, the location and the type. Any other value chains the send action
			// directly with null as its third argument.
			if (systemParameters.getActivitiesSourceForNewTasks() == 4){
				Intent nextActivityIntent = new Intent(getActivity(), ActivityNewTaskActivitiesNew.class);

				EnabledActivityService enabledActivityService = new EnabledActivityService(getActivity());

				nextActivityIntent.putExtra("com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES", enabledActivityService.retrieveAll());
				nextActivityIntent.putExtra("com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION", locationQueryResult);
				nextActivityIntent.putExtra("com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES", taskType);

				getResult().setIntent(nextActivityIntent);
			}else{
				ActionSendNewTaskConfirmation nextAction = new ActionSendNewTaskConfirmation(getActivity(), locationQueryResult, null, taskType);
				getResult().setNextAction(nextAction);
			}

		}
	}




	@Override
	public void doAction() {
		// The confirmation screen gets every task type from TaskTypeService, not the type and
		// mandatory flag held by this action.
		if(showConfirmMessage) {
			Intent intent = new Intent(getActivity(), ActivityConfirmAddNewTaskNew.class);

			ArrayList<TaskType> taskTypes = (ArrayList<TaskType>) new TaskTypeService(getActivity()).retrieveAll().getQueryResult();

			intent.putExtra("com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL", locationQueryResult);
			intent.putExtra("com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES", taskTypes);

			getResult().setIntent(intent);
		}
		else {
			flowWithoutConfirmationMessage();
		}

	}
	
	private boolean isEndDateTimeValid(long momentStart, long momentEnd) {
		return (momentStart < momentEnd);
	}

	@Override
	public void undoAction() {
		
	}
}
