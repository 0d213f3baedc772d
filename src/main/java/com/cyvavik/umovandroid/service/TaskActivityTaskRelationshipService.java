/*
 * Wraps the DAO for links between tasks and activity tasks. Most public methods forward a task id,
 * or the ids of a Task and an ActivityTask, to one DAO query. A few reshape the results:
 * relationship lists become activity id lists or sets, and a single lookup is cut down to its
 * first row or null. Executed links can also be copied onto Task objects as a flag. That flagging
 * runs only while the system parameters enable the execution alert icon, and it loads every
 * relationship itself when the caller passes none.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskActivityTaskRelationshipService extends CrudService<TaskActivityTaskRelationship> {

    /**
     * Same DAO instance the constructor hands to the superclass, kept with its concrete type so
     * the relationship-specific queries can be called without casting each time.
     */
    private TaskActivityTaskRelationshipDAO relationshipDao;

    public TaskActivityTaskRelationshipService(Context context) {
        super(new TaskActivityTaskRelationshipDAO(context));
        this.relationshipDao = (TaskActivityTaskRelationshipDAO) getDAO();
    }

    /**
     * Keeps the order of the query result and any repeated activity ids; an empty input yields an
     * empty list.
     */
    private List<Long> convertToActivitiesIdsList(List<TaskActivityTaskRelationship> relationshipList) {

        List<Long> idList = new ArrayList<>(relationshipList.size());
        for (TaskActivityTaskRelationship relationship : relationshipList) {
            idList.add(relationship.getActivityTaskId());
        }

        return idList;
    }

    /**
     * Collapses repeated activity ids into one entry and does not keep the input order.
     */
    private Set<Long> convertToActivitiesIdsSet(List<TaskActivityTaskRelationship> relationshipList) {

        Set<Long> idSet = new HashSet<>(relationshipList.size());
        for (TaskActivityTaskRelationship relationship : relationshipList) {
            idSet.add(relationship.getActivityTaskId());
        }

        return idSet;
    }

    /**
     * One DAO call per entry, made in list order; an empty list makes no calls.
     */
    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {

        for (TaskIdChange taskIdChange : taskIdChanges) {

            relationshipDao.changeTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());

        }

    }

    public DataResult<TaskActivityTaskRelationship> delete(Set<Long> activityIdSet) {
        return relationshipDao.delete(activityIdSet);
    }

    public DataResult<TaskActivityTaskRelationship> deleteByTaskId(long taskId) {
        return relationshipDao.deleteByTaskId(taskId);
    }

    public int getExecutedActivitiesCountOnTask(long taskId) {
        return relationshipDao.getExecutedActivitiesCountOnTask(taskId);
    }

    public int getNotFinalizedActivitiesCountOnTask(Task task) {

        int count = relationshipDao.getNotFinalizedActivitiesCountOnTask(task.getId());

        return count;
    }

    public boolean isActivityAvailableToExecuteOnTask(ActivityTask activityTask, Task task) {

        // The answer is the DAO relationship check for these activity and task ids with false as
        // its third argument; nothing else is consulted.
        boolean result = relationshipDao.isThereSomeRelationship(activityTask.getId(), task.getId(), false);

        return result;
    }

    public boolean isActivityExecutedOnTask(ActivityTask activityTask, Task task) {

        TaskActivityTaskRelationship relationship = retrieveByTaskAndActivity(task, activityTask);

        // With no stored link between the task and the activity, the activity counts as not
        // executed.
        return relationship == null ? false : relationship.isExecuted();
    }

    public boolean isThereSomeExecutedActivity(long taskId) {
        return relationshipDao.isThereSomeExecutedActivity(taskId);
    }

    public boolean isThereSomeNotFinalizedActivityOnTask(Task task) {

        boolean result = relationshipDao.isThereSomeNotFinalizedActivityOnTask(task.getId());

        return result;
    }

    /**
     * When the query returns several rows, only the first in query order is returned. With none it
     * returns null, which isActivityExecutedOnTask treats as not executed.
     */
    public TaskActivityTaskRelationship retrieveByTaskAndActivity(Task task, ActivityTask activityTask) {

        DataResult<TaskActivityTaskRelationship> dataResult = relationshipDao.retrieveByTaskIdAndActivityId(task.getId(), activityTask.getId());
        List<TaskActivityTaskRelationship> relationshipList = dataResult.getQueryResult();

        return relationshipList.size() > 0 ? relationshipList.get(0) : null;
    }

    public DataResult<TaskActivityTaskRelationship> retrieveByTaskId(long taskId) {
        return relationshipDao.retrieveByTaskId(taskId);
    }

    /**
     * Activity ids repeated among the executed rows appear once in the returned set.
     */
    public Set<Long> retrieveExecutedActivitiesIdsRelatedToTask(Task task) {

        DataResult<TaskActivityTaskRelationship> dataResult = relationshipDao.retrieveExecutedByTaskId(task.getId());
        Set<Long> taskList = convertToActivitiesIdsSet(dataResult.getQueryResult());

        return taskList;
    }

    /**
     * Unlike the executed variant this returns a list, so an activity id appears once per row, in
     * DAO order.
     */
    public List<Long> retrieveNonFinalizedActivitiesIdsRelatedToTask(Task task) {

        DataResult<TaskActivityTaskRelationship> dataResult = retrieveNonFinalizedByTaskId(task.getId());
        List<Long> idsList = convertToActivitiesIdsList(dataResult.getQueryResult());

        return idsList;
    }

    public DataResult<TaskActivityTaskRelationship> retrieveNonFinalizedByTaskId(long taskId) {
        return relationshipDao.retrieveNonFinalizedByTaskId(taskId);
    }

    public List<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTask(Task task) {

        DataResult<TaskActivityTaskRelationship> dataResult = relationshipDao.retrieveSomeExecutedActivityOnAnotherTask(task.getId());

        return dataResult.getQueryResult();
    }

    public List<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTaskByActivityType(Task task) {

        // Besides the task id, the task's activity type id is passed to the query.
        DataResult<TaskActivityTaskRelationship> dataResult = relationshipDao.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task.getId(), task.getActivityTypeId());

        return dataResult.getQueryResult();

    }

    /**
     * Marks each task in taskList that has at least one executed relationship. Tasks without one
     * are left as they are, so a flag set earlier is never cleared here.
     */
    public void setSomeActivityTaskAsExecutedOnTask(List<Task> taskList, List<TaskActivityTaskRelationship> executedRelationshipList) {

        SystemParametersService systemParametersService = new SystemParametersService(getContext());

        // A new SystemParametersService is read on every call; when the alert icon parameter is
        // off, nothing is changed.
        if (systemParametersService.getSystemParameters().isShowAlertIconOnTaskWithSomeExecution()) {

            if (executedRelationshipList == null) {
                // A null list means the caller has no preloaded rows, so all relationships are
                // loaded; rows that are not executed are skipped by the isExecuted test below.
                executedRelationshipList = this.retrieveAll().getQueryResult();
            }

            for (Task task : taskList) {
                for (TaskActivityTaskRelationship relationship : executedRelationshipList) {
                    // Example: task 7 against rows (7, not executed), (3, executed), (7, executed)
                    // is flagged at the third row, and the scan for that task stops there. Each
                    // task costs at most one pass over the rows.
                    if (relationship.getTaskId() == task.getId() && relationship.isExecuted()) {
                        task.setHasSomeActivityTaskExecuted(true);
                        break;
                    }
                }
            }

        }

    }

    public boolean taskHasSomeExecution(long taskId) {
        return relationshipDao.taskHasSomeExecution(taskId);
    }

    public void transferRelationshipsToRecreatedTask(Task lastTask, Task createdTask) {

        // Rows stored under the old task's id are handed to the DAO with the new task's id,
        // passing false for both flag arguments.
        relationshipDao.updateTaskIdAndFlagsByTaskId(lastTask.getId(), createdTask.getId(), false, false);

    }

    public DataResult<TaskActivityTaskRelationship> updateToExecuted(long taskId, long activityTaskId, boolean isExecuted) {
        return relationshipDao.updateToExecuted(taskId, activityTaskId, isExecuted);
    }

    public DataResult<TaskActivityTaskRelationship> updateToExecutedAndFinalized(long taskId, long activityTaskId, boolean isExecuted) {
        return relationshipDao.updateToExecutedAndFinalized(taskId, activityTaskId, isExecuted);
    }

}
