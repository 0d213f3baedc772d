/*
 * Keeps one stored GPS state per task that has an execution radius and a GPS-driven template
 * activity. refreshState recomputes each state's distance, flags, timestamp and non-finalized
 * activities, sorts the list and replaces the whole stored table through setCurrentStates. The
 * readers then work on that table: getTasksInsideRadiusWithPendingAlertToShow, isTaskInsideRadius
 * and markTaskAsAlertShownSinceEnteredRadius. The sort orders by ascending priority value, puts
 * inside tasks before outside ones and nearer tasks before farther ones, then writes each position
 * into ordination. Reads and rewrites hold the lock on TaskGPSStateService.class so a refresh
 * cannot interleave with a read.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskGPSStateDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskGPSStateService extends CrudService<TaskGPSState> {

	public TaskGPSStateService(Context context) {
		super(new TaskGPSStateDAO(context));
	}

	/**
	 * Keeps an activity only if its id is in the list of non-finalized ids for the task,
	 * preserving the activities' order.
	 */
	private List<ActivityTask> filterByIds(List<ActivityTask> activities, List<Long> idsNonFinalized) {
		
		List<ActivityTask> result = new ArrayList<ActivityTask>();
		
		for (ActivityTask activityTask : activities) {
			
			if (idsNonFinalized.contains(activityTask.getId()))
				result.add(activityTask);
			
		}
		
		return result;
	}
	
	/**
	 * Stores the 0-based position after sorting, so the persisted ordination matches the order the
	 * service returns.
	 */
	private void updateOrdinationPropertyByListIndex(List<TaskGPSState> states) {
		
		TaskGPSState state;
		
		for (int i = 0; i < states.size(); i++) {
			
			state = states.get(i);
			state.setOrdination(i);
		}
		
	}

	/**
	 * Input order decides which task represents a shared location, so callers pass an already
	 * sorted list. Example: for states ordered A(loc 3), B(loc 3), C(loc 5), the result is A and
	 * C.
	 */
	public List<TaskGPSState> filterByRemovingTasksFromSameLocation(List<TaskGPSState> validTasksInLocation) {
		
		List<TaskGPSState> result = new ArrayList<TaskGPSState>();
		
		Set<Long> locationsThatAlreadyHasTask = new HashSet<Long>();
		
		for (TaskGPSState state : validTasksInLocation) {
			
			if (!locationsThatAlreadyHasTask.contains(state.getTask().getLocationId())) {
				result.add(state);
				locationsThatAlreadyHasTask.add(state.getTask().getLocationId());
			}
		}

		return result;
	}
	
	public List<TaskGPSState> filterByRemovingTasksOutsideExecutionRadius(List<TaskGPSState> states) {
		
		List<TaskGPSState> result = new ArrayList<TaskGPSState>();
		
		for (TaskGPSState state : states) {
		
			if (state.isInsideExecutionRadius()) {
				result.add(state);
			}
		}
		
		return result;
	}
	
	/**
	 * Linear search by task id; returns the first match, or null when the task has no stored state
	 * yet.
	 */
	public TaskGPSState filterByTask(List<TaskGPSState> list, Task task) {
		
		for (TaskGPSState state : list) {
			
			if (state.getTaskId() == task.getId()) {
				return state;
			}
		}
		
		return null;
	}
	
	/**
	 * Selects tasks with an enter-with-alert activity that are inside, have not had their alert
	 * dismissed since entering, and whose stored timestamp is 15 minutes old or less. Each
	 * selected state gets the fresh task and its non-finalized alert activities attached before
	 * sorting. The selected states are not written back.
	 */
	public List<TaskGPSState> getTasksInsideRadiusWithPendingAlertToShow() {
		
		synchronized (TaskGPSStateService.class) {
		
			List<TaskGPSState> states = retrieveAll().getQueryResult();
			List<TaskGPSState> tasksInsideRadiusWithAlert = new ArrayList<TaskGPSState>();
	
			ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
			TaskService taskService = getServiceProvider().getService(TaskService.class);
			
			List<ActivityTask> activitiesWithAlert = activityTaskService.retrieveTemplateActivities(ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT);
			List<Task> tasksWithAlertRelatedtoSomeActivity = taskService.retrieveTasksWithExecutionRadiusRelatedToSomeActivity(activitiesWithAlert).getQueryResult();
			
			TaskGPSState state;
			
			for (Task task : tasksWithAlertRelatedtoSomeActivity) {
				
				state = filterByTask(states, task);
				
				if (state != null) {
	
					if ((state.isInsideExecutionRadius()) && (!state.wasAlertShownAndDismissedSinceEnteredRadius())) {
						
						if (!isTaskGPSStateOldEnoughToIgnoreAlert(state)) {
							
							state.setTask(task);
							updateStateActivities(state, task, activitiesWithAlert);
						
							tasksInsideRadiusWithAlert.add(state);
						}
					}
				}
			}
			
			sortByTaskPriorityAndInsideRadiusAndDistance(tasksInsideRadiusWithAlert);
			
			return tasksInsideRadiusWithAlert;
		}
	}
	
	/**
	 * The timestamp is rewritten on every refreshState, so this measures time since the state was
	 * last refreshed. Example: a check 16 minutes later gives 960000 ms, which is above 900000, so
	 * true. A date that cannot be parsed gives null and therefore false, and the alert is not
	 * ignored.
	 */
	public boolean isTaskGPSStateOldEnoughToIgnoreAlert(TaskGPSState taskGPSState) {
		
		Date now = new Date();
		DateFormatter dateFormatter = new DateFormatter();
		Date alertEnterRadiusDate = dateFormatter.convertStringInternalFormatToDateAndTime(taskGPSState.getDateAndTime());
		
		if (alertEnterRadiusDate != null) {
			long diffInMillis = now.getTime() - alertEnterRadiusDate.getTime();
			// older than 15 minutes
			if (diffInMillis > 900000L) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A task with no stored state counts as outside.
	 */
	public boolean isTaskInsideRadius(Task task) {
		
		TaskGPSState state = retrieveByTaskId(task.getId());
		
		return ((state != null) && (state.isInsideExecutionRadius()));
	}
	
	/**
	 * Does nothing when the task is outside, because updateStateRadiusData clears this flag
	 * whenever a task is outside, so that the next entry can alert again.
	 */
	public void markTaskAsAlertShownSinceEnteredRadius(long taskId) {
		
		TaskGPSState taskGPSState = retrieveByTaskId(taskId);
		
		if (taskGPSState != null && taskGPSState.isInsideExecutionRadius()) {
			taskGPSState.setAlertShownAndDismissedSinceEnteredRadius(true);
			update(taskGPSState);
		}
		
	}

	/**
	 * Tasks without a stored state get a new one. Tasks that no longer qualify disappear, because
	 * setCurrentStates deletes every row before saving the result. Holding the class lock stops
	 * two refreshes from interleaving their delete-and-create steps.
	 */
	public List<TaskGPSState> refreshState(double latitude, double longitude) {
		
		synchronized (TaskGPSStateService.class) {
			
			ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
			TaskService taskService = getServiceProvider().getService(TaskService.class);
			
			List<ActivityTask> activitiesThatExecuteByGPS = activityTaskService.retrieveTemplateActivities(ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT);
			List<Task> tasksWithExecutionRadiusRelatedToSomeActivity = taskService.retrieveTasksWithExecutionRadiusRelatedToSomeActivity(activitiesThatExecuteByGPS).getQueryResult();
			
			List<TaskGPSState> currentStates = retrieveAll().getQueryResult();
	
			List<TaskGPSState> result = new ArrayList<TaskGPSState>();
	
			TaskGPSState state;
			
			for (Task task : tasksWithExecutionRadiusRelatedToSomeActivity) {
				
				state = filterByTask(currentStates, task);
				
				if (state == null)
					state = new TaskGPSState();
				
				state.setTask(task);
				updateStateRadiusData(state, task, latitude, longitude);
				
				DateFormatter dateFormatter = new DateFormatter();
				state.setDateAndTime(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
				updateStateActivities(state, task, activitiesThatExecuteByGPS);
				
				result.add(state);
			}
			
			sortByTaskPriorityAndInsideRadiusAndDistance(result);
			
			setCurrentStates(result);		
			
			return result;
		}
	}

	public TaskGPSState retrieveByTaskId(long taskId) {
		
		return ((TaskGPSStateDAO) getDAO()).retrieveByTaskId(taskId).getFirstElementFromQueryResult();
	}

	/**
	 * After this call the table holds exactly the given list.
	 */
	public void setCurrentStates(List<TaskGPSState> currentStates) {
		
		synchronized (TaskGPSStateService.class) {
			
			deleteAll();
			
			for (TaskGPSState state : currentStates) {
				create(state);
			}
		}
	}

	/**
	 * Collections.sort is stable, so two equal-priority states that are both outside keep their
	 * relative order. Inside states always have a non-null distance, because updateStateRadiusData
	 * marks a state inside only when its distance is not null. Example: at equal priority, an
	 * inside task at 40 m sorts before one at 90 m, and both sort before an outside task.
	 */
	public void sortByTaskPriorityAndInsideRadiusAndDistance(List<TaskGPSState> result) {
		
		Collections.sort(result, 
				new Comparator<TaskGPSState>() {
			        @Override 
			        public int compare(TaskGPSState state1, TaskGPSState state2) {
			        	
			        	if (state1.getTask().getPriority() == state2.getTask().getPriority()) {
			        		
			        		if (!state1.isInsideExecutionRadius() && !state2.isInsideExecutionRadius()) {
			        			return 0;
			        		
			        		} else if (!state1.isInsideExecutionRadius() && state2.isInsideExecutionRadius()) {
			        			return 1;
			        		
			        		} else if (state1.isInsideExecutionRadius() && !state2.isInsideExecutionRadius()) {
			        			return -1;
			        		
			        		} else {
			        		
				        		double distance1 = state1.getLastCalculatedDistanceToUser();
				        		double distance2 = state2.getLastCalculatedDistanceToUser();
				        		
				        		if (distance1 == distance2) {
				        			return 0;
				        		
				        		} else if (distance1 < distance2) {
				        			return -1;
				        		
				        		} else {
				        			return 1;
				        		}
			        		
			        		}
			        		
			        	} else {
			        		if (state1.getTask().getPriority() < state2.getTask().getPriority()) {
			        			return -1;
			        		} else {
			        			return 1;
			        		}
			        		
			        	}
			        } 
			    });

		updateOrdinationPropertyByListIndex(result);
	}
	
	/**
	 * Re-filters on every call, so an activity finalized since the last fix drops out of the state
	 * at once.
	 */
	public void updateStateActivities(TaskGPSState state, Task task,
			List<ActivityTask> activitiesThatExecuteByGPS) {
		
		TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
		List<Long> idsNonFinalized = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);
		
		state.setActivitiesThatExecuteByGPS(filterByIds(activitiesThatExecuteByGPS, idsNonFinalized));
	}
	
	/**
	 * Marks enteredRadiusNow true only when the state was outside before and is inside now, and
	 * leftRadiusNow true only for the reverse. Example: outside then inside gives entered true; a
	 * second fix that is still inside gives entered false. A null distance counts as outside. The
	 * previous inside value is passed to isTaskInsideExecutionRadius, so the inside test can
	 * depend on where the state was before. The distance is stored even when it is null.
	 */
	public void updateStateRadiusData(TaskGPSState taskGPSState, Task task, double latitude, double longitude) {
		
		TaskService taskService = getServiceProvider().getService(TaskService.class);
		
		// Atualiza dados referentes ao raio de execução
		Double distance = taskService.getTaskDistanceToCoordinatesInMeters(task, latitude, longitude);
		
		if (distance != null && taskService.isTaskInsideExecutionRadius(task, distance, taskGPSState.isInsideExecutionRadius())) {
			
			taskGPSState.setEnteredRadiusNow(!taskGPSState.isInsideExecutionRadius());
			taskGPSState.setLeftRadiusNow(false);
			taskGPSState.setInsideExecutionRadius(true);
			taskGPSState.setInsideExecutionRadiusAtLeastOnce(true);
			
		} else {
			
			taskGPSState.setEnteredRadiusNow(false);
			taskGPSState.setLeftRadiusNow(taskGPSState.isInsideExecutionRadius());
			taskGPSState.setInsideExecutionRadius(false);
			taskGPSState.setAlertShownAndDismissedSinceEnteredRadius(false);
		}
		
		taskGPSState.setLastCalculatedDistanceToUser(distance);
	}

}
