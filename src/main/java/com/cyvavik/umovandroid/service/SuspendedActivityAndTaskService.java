/*
 * Keeps one record per suspended activity-and-task pair, holding where the agent stopped inside
 * the activity as section, item group and item ids, through the CRUD operations inherited from
 * CrudService. Suspending reads those ids from the execution state and then clears them there. The
 * integrity check deletes records whose activity, task or active link no longer exists. Removal
 * and reset rebuild a record from the pair's ids with zero positions.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SuspendedActivityAndTaskDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;
import java.util.Set;

public class SuspendedActivityAndTaskService extends CrudService<SuspendedActivityAndTask> {

	private SuspendedActivityAndTaskDAO suspendedActivityAndTaskDao;

	public SuspendedActivityAndTaskService(Context context) {
		super(new SuspendedActivityAndTaskDAO(context));
		// Cast of the DAO handed to super, kept so retrieveActivitiesTaskIdsByTask can reach a
		// query beyond the generic CRUD methods.
		this.suspendedActivityAndTaskDao = (SuspendedActivityAndTaskDAO) getDAO();
	}

	/**
	 * Consultation activities are never recorded. The execution state is read before
	 * clearIncompleteActivityInformation runs, so the stored section, subgroup and item ids are
	 * the ones in effect when the call started; swapping the two steps would store the cleared
	 * values.
	 */
	public void addActivityAsSuspended(ActivityTask activity, Task task) {
		if (!activity.isConsultation()) {
			ExecutionState executionState = new ExecutionStateService(getContext()).getExecutionState();
			createOrUpdate( getSuspendedActivityAndTask(activity.getId(), task.getId(), executionState.getIncompleteItemSectionId(), executionState.getIncompleteItemSubgroupId(),
							executionState.getIncompleteItemId()) );
			new ExecutionStateService(getContext()).clearIncompleteActivityInformation();
		}
	}

	/**
	 * Each record is checked by building bare ActivityTask and Task objects that carry only the
	 * ids and retrieving by them, taking the first match. The linked ids are the relationship
	 * service's non-finalized activities for the task. Records are deleted one at a time while
	 * iterating the list fetched up front.
	 */
	public void checkSuspendedActivityIntegrity() {
		List<SuspendedActivityAndTask> suspendedActivities = retrieveAll().getQueryResult();
		TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

		if (!suspendedActivities.isEmpty()) {
			CrudService activityTaskService = new ActivityTaskService(getContext());
			CrudService<Task> taskService = new TaskService(getContext());
			for (SuspendedActivityAndTask suspendedActivityAndTask : suspendedActivities) {
				ActivityTask findedActivity = null;
				Task findedTask = null;

				BaseEntity activityTask = new ActivityTask();
				activityTask.setId(suspendedActivityAndTask.getActivityId());
				Task task = new Task();
				task.setId(suspendedActivityAndTask.getTaskId());

				List activities = activityTaskService.retrieve(activityTask).getQueryResult();
				findedActivity = activities.isEmpty() ? null : (ActivityTask) activities.get(0);
				List<Long> taskIdsActivities = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);
				List<Task> findedTasks = taskService.retrieve(task).getQueryResult();
				findedTask = findedTasks.isEmpty() ? null : findedTasks.get(0);

				// Havendo a atividade, a tarefa e o vinculo ativo entre elas
				// o registro do suspenso é comprovado, senao ele deve ser apagado
				if ((findedActivity == null) || !(findedActivity.isActivated()) || (findedTask == null) || !(taskIdsActivities.contains(findedActivity.getId()))) {
					delete(suspendedActivityAndTask);
				}
			}
		}

	}

	/**
	 * Builds a detached entity only and persists nothing. Callers pass 0 for the three position
	 * ids when only the pair matters or when the position is being reset.
	 */
	public SuspendedActivityAndTask getSuspendedActivityAndTask(long activityId, long taskId, long incompletedSectionId, long incompletedItemGroupId,
			long incompletedItemId) {
		SuspendedActivityAndTask suspendedActivityAndTask = new SuspendedActivityAndTask();
		suspendedActivityAndTask.setActivityId(activityId);
		suspendedActivityAndTask.setTaskId(taskId);
		suspendedActivityAndTask.setIncompletedSectionId(incompletedSectionId);
		suspendedActivityAndTask.setIncompletedItemGroupId(incompletedItemGroupId);
		suspendedActivityAndTask.setIncompletedItemId(incompletedItemId);
		return suspendedActivityAndTask;
	}

	public void removeActivityAsSuspended(ActivityTask activity, Task task) {
		delete(getSuspendedActivityAndTask(activity.getId(), task.getId(), 0L, 0L, 0L));
	}

	/**
	 * Writes the pair back with section, item group and item ids of 0; for example, activity 7
	 * with task 3 is stored as (7, 3, 0, 0, 0).
	 */
	public void removeIncompletedSectionItemGroupAndItem(long activityId, long taskId) {
		update(getSuspendedActivityAndTask(activityId, taskId, 0L, 0L, 0L));
	}

	/**
	 * Delegates to the DAO; because the result is a set, an activity id appears at most once.
	 */
	public Set<Long> retrieveActivitiesTaskIdsByTask(Task task) {
		return suspendedActivityAndTaskDao.retrieveActivitiesIdsByTask(task);
	}
}
