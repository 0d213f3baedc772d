/*
 * Reacts to a GPS fix by refreshing each task's stored radius state on a background thread, then
 * running enter and leave activities automatically and opening an alert screen for tasks that have
 * just entered their radius. checkTasksExecutionRadius is the entry point:
 * TaskGPSStateService.refreshState returns the sorted states, and the enter step, the leave step
 * and the alert step each read that same list. Alert entries reach ActivityTaskGPSExecutionAlert
 * as an array extra. A later screen can re-show pending alerts from the stored states when its
 * intent carries the flag set by configureIntentToShowMissingAlerts.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import java.util.ArrayList;
import java.util.List;

public class TaskGPSExecutionService extends Service {
	
	public TaskGPSExecutionService(Context context) {
		super(context);
	}
	
	/**
	 * Callers reach this only after isActivityExecutedOnTask has returned false, so an activity is
	 * not run twice on the same task.
	 */
	private void executeActivityInBackground(ActivityTask activityTask, Task task) {
		
		AutomaticActivityExecutionService automaticActivityExecutionService = getServiceProvider().getService(AutomaticActivityExecutionService.class);
		automaticActivityExecutionService.executeAndFinishActivityAutomaticallySynchronizedToApp(activityTask, task);
	}
	
	/**
	 * Keeps input order, so the alert list follows the priority and distance order set by
	 * refreshState. Only the refresh in which a task crosses into its radius passes, not every
	 * later fix while it stays inside.
	 */
	private List<TaskGPSState> filterTasksThatCanShowAlertWhenApproachLocal(List<TaskGPSState> states) {
		
		List<TaskGPSState> result = new ArrayList<TaskGPSState>();
		
		for (TaskGPSState state : states) {
			
			if (canShowAlertWhenApproachLocal(state)) {
				result.add(state);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first match, or null when no activity has that template type. The list comes
	 * from the state and holds only activities not yet finalized on the task, so a finished
	 * activity is never picked again.
	 */
	private ActivityTask findActivityFromTemplate(List<ActivityTask> activitiesThatExecuteByGPS, ActivityTaskStructuralFunctionType activityType) {

		for (ActivityTask activityTask : activitiesThatExecuteByGPS) {
			
			if (activityTask.getActivityTaskTemplateType().equals(activityType.getType())) {
				return activityTask;
			}
		}
		
		return null;
	}

	/**
	 * Used by showEnterRadiusAlert so that an alert screen already on top neither replays the
	 * sound nor gets a new canExecuteNow value.
	 */
	private boolean isAlreadyShowingRadiusAlert() {
		
		return (UMovApplication.getInstance().getLastActivityClass() == ActivityTaskGPSExecutionAlert.class);
	}

	/**
	 * The result is sent as canExecuteNow, so it is true only when the user came straight from one
	 * of the two task list screens.
	 */
	private boolean isLastActivityATasksListScreen() {
		
		Class<?> lastActivityClass = UMovApplication.getInstance().getLastActivityClass();
		
		return (lastActivityClass == ActivityTasksNew.class) 
				|| (lastActivityClass == ActivityTasksMD.class);
	}

	/**
	 * Any exception, including a null ringtone when none can be resolved, is printed and
	 * swallowed, so a sound failure never stops the alert screen from opening.
	 */
	private void playAlertSound() {
		
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringTone = RingtoneManager.getRingtone(getContext(), notification);
			ringTone.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each state yields at most one entry, and only if it still has a non-finalized
	 * enter-with-alert activity; other states are dropped. An empty result opens no screen,
	 * because showEnterRadiusAlert ignores empty lists.
	 */
	private void showAlertForTasksInLocation(List<TaskGPSState> states) {
		
		List<TaskGPSExecutionAlertData> result = new ArrayList<TaskGPSExecutionAlertData>();
		
		for (TaskGPSState state : states) {
		
			ActivityTask activityTask = findActivityFromTemplate(state.getActivitiesThatExecuteByGPS(), ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT);
			
			if (activityTask != null) {
				result.add(new TaskGPSExecutionAlertData(state.getTask(), activityTask));
			}
		}
		
		showEnterRadiusAlert(result);
	}
		
	/**
	 * Example: a task that was inside on the previous fix and is still inside has enteredRadiusNow
	 * false, so this returns false and no repeat alert fires.
	 */
	public boolean canShowAlertWhenApproachLocal(TaskGPSState state) {
		
		if (!state.isInsideExecutionRadius()) {
			return false;
		}
		
		return (state.hasEnteredRadiusNow());
	}
	
	/**
	 * The key is built from this class's name and matches configureIntentToShowMissingAlerts; a
	 * missing extra defaults to false.
	 */
	public void checkMissingAlertsForTasksInsideExecutionRadius(Intent intent) {
		
		boolean showMissingAlertsForTasksInsideExecutionRadius = intent.getBooleanExtra(TaskGPSExecutionService.class.getName() + ".showMissingAlertsForTasksInsideExecutionRadius", false);
		if (showMissingAlertsForTasksInsideExecutionRadius) {
			showMissingAlertsForTasksInsideExecutionRadius();
		}
	}

	/**
	 * Returns at once and starts a new thread for each fix. The method's own lock covers only
	 * thread creation; fixes are processed one at a time by the lock on ExecutionRadiusLock.class
	 * inside run.
	 */
	public synchronized void checkTasksExecutionRadius(final double latitude, final double longitude) {
		
		Thread thread;
		
		thread= new Thread(new Runnable() {

			@Override
			public void run() {
				
				synchronized (ExecutionRadiusLock.class) {
					

					// A fix with either coordinate exactly 0.0 counts as missing and is skipped,
					// for example (0.0, -51.2).
					if (!(latitude == 0.0 || longitude == 0.0)) {
						try {
							
							TaskGPSStateService taskGPSStateService = getServiceProvider().getService(TaskGPSStateService.class);

							List<TaskGPSState> states = taskGPSStateService.refreshState(latitude, longitude);
							
							// An empty list means no task with an execution radius has a
							// GPS-driven activity, so none of the three steps runs.
							if (states.size() > 0) {
								executeAutomaticallyTasksInLocation(states);
								executeAutomaticallyTasksOutLocation(states);
								showAlertForTasksInLocation(filterTasksThatCanShowAlertWhenApproachLocal(states));								
							}

						} catch (Exception exception) {
							
							String errorMessage = "Erro ao executar atividade em background em checkTasksExecutionRadius(): " + exception.toString();
							// The exception is not rethrown; only its text goes to the trouble
							// log, so one failed fix does not stop later fixes.
							new UMovTroublesOnExecutionLogService(getContext()).saveErrorLogFile(errorMessage);
						}						
					}
				}
				
			}
		});

		thread.start();
	}
	
	/**
	 * Sets the flag that checkMissingAlertsForTasksInsideExecutionRadius reads, using the same
	 * key.
	 */
	public void configureIntentToShowMissingAlerts(Intent intent) {
		
		intent.putExtra(TaskGPSExecutionService.class.getName() + ".showMissingAlertsForTasksInsideExecutionRadius", true);
	}
	
	/**
	 * Checks the radius again from the stored distance, passing true in the slot where
	 * updateStateRadiusData passes the state's previous inside value. The leave is therefore
	 * judged as for a task that was inside, and true means it has left under that check.
	 */
	public boolean ensureTaskHasLeftExecutionRadiusAfterBeingInsideOfIt(TaskGPSState taskGPSState) {
		
		TaskService taskService = getServiceProvider().getService(TaskService.class);
		
		return !taskService.isTaskInsideExecutionRadius(taskGPSState.getTask(), taskGPSState.getLastCalculatedDistanceToUser(), true);
	}	
	
	/**
	 * Runs on every fix while a task is inside, not only on entry; the isActivityExecutedOnTask
	 * check stops the enter activity from running twice.
	 */
	public void executeAutomaticallyTasksInLocation(List<TaskGPSState> allTasksInLocation) {
		
		TaskGPSStateService taskGPSStateService = getServiceProvider().getService(TaskGPSStateService.class);
		TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
		
		List<TaskGPSState> validTasksInLocation = taskGPSStateService.filterByRemovingTasksOutsideExecutionRadius(allTasksInLocation);
		// Only the first state for each location id survives. Because the list is sorted, the task
		// with the lowest priority value wins, and among equal priorities the nearest inside task.
		// Example: tasks A and B share location 7 and A sorts first, so only A gets its enter
		// activity on this fix.
		validTasksInLocation = taskGPSStateService.filterByRemovingTasksFromSameLocation(validTasksInLocation);

		for (TaskGPSState state : validTasksInLocation) {
			
			ActivityTask activityToExecuteAutomatically = findActivityFromTemplate(state.getActivitiesThatExecuteByGPS(), ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER);
			
			if (activityToExecuteAutomatically != null) {
			
				if (!taskActivityTaskRelationshipService.isActivityExecutedOnTask(activityToExecuteAutomatically, state.getTask())) {
					executeActivityInBackground(activityToExecuteAutomatically, state.getTask());
				}
			}
		}
	}
	
	/**
	 * A leave activity runs only for a task that is outside now, was inside at least once, is
	 * confirmed outside by ensureTaskHasLeftExecutionRadiusAfterBeingInsideOfIt, and has not yet
	 * executed that activity.
	 */
	public void executeAutomaticallyTasksOutLocation(List<TaskGPSState> allTasksInLocation) {
		
		LocationService locationService = getServiceProvider().getService(LocationService.class);
		TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
		
		Location location;
		
		for (TaskGPSState state : allTasksInLocation) {
			
			if ((!state.isInsideExecutionRadius()) && (state.wasInsideExecutionRadiusAtLeastOnce())) {
				
				if (ensureTaskHasLeftExecutionRadiusAfterBeingInsideOfIt(state)) {
				
					ActivityTask activityToExecuteAutomatically = findActivityFromTemplate(state.getActivitiesThatExecuteByGPS(), ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE);
			
					if (activityToExecuteAutomatically != null) {
	
						if (!taskActivityTaskRelationshipService.isActivityExecutedOnTask(activityToExecuteAutomatically, state.getTask())) {
		
							// The task's location is looked up by central id. A task whose
							// location is missing or lacks a latitude or longitude is skipped.
							location = locationService.retrieveByCentralId(state.getTask().getLocationId()).getFirstElementFromQueryResult();
							
		                    if (location != null) {
		                    	Double latitude = location.getLatitude();
		            		    Double longitude = location.getLongitude();

		            		    if ((latitude != null) && (longitude != null )) {
		            		    	executeActivityInBackground(activityToExecuteAutomatically, state.getTask());
		            		    }
		                    }
						}
					}
				}
			}
		}
	}
	
	/**
	 * An entry is kept only when its task still exists, the stored state says the task is inside,
	 * its activity still exists and validateTaskAndActivityAreStillAvailable returns status true.
	 * The local showAlert is true exactly for the entries that are dropped.
	 */
	public List<TaskGPSExecutionAlertData> filterObsoleteAlertDataFromList(List<TaskGPSExecutionAlertData> list) {
		
		List<TaskGPSExecutionAlertData> result = new ArrayList<TaskGPSExecutionAlertData>();
		
		TaskService taskService = getServiceProvider().getService(TaskService.class);
		ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
		TaskGPSStateService taskGPSStateService = getServiceProvider().getService(TaskGPSStateService.class);
		
		Task task;
		ActivityTask activityTask;
		boolean showAlert;
		boolean taskBecameOutsideExecutionRadius;
		
		for (TaskGPSExecutionAlertData data : list) {
			
			task = taskService.retrieveById(data.getTaskId());
			
			taskBecameOutsideExecutionRadius = (task == null) || (!taskGPSStateService.isTaskInsideRadius(task));
			
			if (!taskBecameOutsideExecutionRadius) {
			
				activityTask = activityTaskService.retrieveById(data.getActivityId());
				
				if (activityTask != null) {
					showAlert = !taskService.validateTaskAndActivityAreStillAvailable(task, activityTask).getStatus();
				} else {
					showAlert = true;
				}
				
			} else {
				showAlert = true;
			}
			
			if (!showAlert) {
				result.add(data);
			}
		}
		
		return result;
	}
	
	/**
	 * An empty list opens nothing. NEW_TASK allows starting from a context that is not an
	 * Activity. SINGLE_TOP sends the intent to an alert screen already on top instead of stacking
	 * a new one, which is why the array key is an append. NO_HISTORY keeps the screen out of the
	 * back stack.
	 */
	public void showEnterRadiusAlert(List<TaskGPSExecutionAlertData> alertDataList) {
		
		if (alertDataList.size() > 0) {
			
			Intent intent = new Intent(getContext(), ActivityTaskGPSExecutionAlert.class);
			
			TaskGPSExecutionAlertData[] array = new TaskGPSExecutionAlertData[alertDataList.size()];
			alertDataList.toArray(array);
			intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() + ".alertDataArrayAppend", array);
			
			if (!isAlreadyShowingRadiusAlert()) {
				intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() + ".canExecuteNow", isLastActivityATasksListScreen());
				playAlertSound();
			}
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			
			getContext().startActivity(intent);
		}
	}

	/**
	 * Builds alerts from the stored states rather than from a new fix, so the pending alerts can
	 * be shown again after the app returns to the foreground.
	 */
	public void showMissingAlertsForTasksInsideExecutionRadius() {
		
		synchronized (TaskGPSExecutionService.class) {
			
			TaskGPSStateService taskGPSStateService = getServiceProvider().getService(TaskGPSStateService.class);
			
			List<TaskGPSState> tasksInsideRadiusWithAlert = taskGPSStateService.getTasksInsideRadiusWithPendingAlertToShow();
	
			if (tasksInsideRadiusWithAlert.size() > 0) {
				showAlertForTasksInLocation(tasksInsideRadiusWithAlert);
			}	
			
		}
				
	}


}
