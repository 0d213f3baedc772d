/*
 * Manages link rows between a task and its activity tasks. Each row carries executed, finalized,
 * mandatory and keep-on-mobile flags, stored as integers 1 or 0. Besides mapping rows both ways,
 * it answers per-task questions through Criteria queries or hand-built SQL counts, marks links
 * executed or finalized, and moves links from one task id to another. The raw SQL spells the table
 * TaskActivityTaskRelationship while the constructor passes the upper-case form; SQLite treats
 * table names case-insensitively, so both reach the same table.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;

import java.util.Set;

public class TaskActivityTaskRelationshipDAO extends DAO<TaskActivityTaskRelationship> {
    public TaskActivityTaskRelationshipDAO(Context context) {
        super("TASKACTIVITYTASKRELATIONSHIP", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskActivityTaskRelationship taskActivityTask) {
        return new Criteria("id", taskActivityTask.getId());
    }

    @Override
    protected TaskActivityTaskRelationship readFromCursor(Cursor cursor) {

        TaskActivityTaskRelationship taskActivityTask = new TaskActivityTaskRelationship();

        taskActivityTask.setId(cursor.getLong(cursor.getColumnIndex("id")));
        taskActivityTask.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        taskActivityTask.setActivityTaskId(cursor.getLong(cursor.getColumnIndex("activityTaskId")));
        // Flags are stored as integers, and any value other than 1 becomes false.
        taskActivityTask.setExecuted(cursor.getInt(cursor.getColumnIndex("executed")) == 1);
        taskActivityTask.setFinalized(cursor.getInt(cursor.getColumnIndex("finalized")) == 1);
        taskActivityTask.setMandatoryActivityTaskOnTaskRelationship(cursor.getInt(cursor.getColumnIndex
                        ("mandatoryActivityTaskOnTaskRelationship")) == 1);
        taskActivityTask.setActivityTaskKeepOnMobile(cursor.getInt(cursor.getColumnIndex ("activityTaskKeepOnMobile")) == 1);

        return taskActivityTask;

    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskActivityTaskRelationship taskActivityTask, ContentValues values) {
        // Unlike SyncPackageDAO, id is written even when it is 0. SQLite stores the Boolean flags
        // as 1 or 0, which is what readFromCursor compares against.
        values.put("id", taskActivityTask.getId());
        values.put("taskId", taskActivityTask.getTaskId());
        values.put("activityTaskId", taskActivityTask.getActivityTaskId());
        values.put("executed", taskActivityTask.isExecuted());
        values.put("finalized", taskActivityTask.isFinalized());
        values.put("mandatoryActivityTaskOnTaskRelationship", taskActivityTask.isMandatoryActivityTaskOnTaskRelationship());
        values.put("activityTaskKeepOnMobile", taskActivityTask.isActivityTaskKeepOnMobile());
    }

    public DataResult<TaskActivityTaskRelationship> retrieveExecutedByTaskId(long taskId) {
       return retrieve(new Criteria("taskId", taskId).and("executed", true));
    }

    /**
     * Compares finalized against the integer 1 with <>, so rows stored with 0 are returned.
     */
    public DataResult<TaskActivityTaskRelationship> retrieveNonFinalizedByTaskId(long taskId) {
        return retrieve(
                new Criteria("taskId", taskId).and("finalized", "<>", 1)
        );
    }

    public DataResult<TaskActivityTaskRelationship> retrieveByTaskId(long taskId) {
        return retrieve(new Criteria("taskId", taskId));
    }

    public DataResult<TaskActivityTaskRelationship> retrieveByTaskIdAndActivityId(long taskId, long activityId){
        return retrieve(new Criteria("taskId", taskId).and("activityTaskId", activityId));
    }

    /**
     * Counts every executed row of the task, including rows kept on mobile. taskHasSomeExecution
     * is the variant that skips kept rows.
     */
    public boolean isThereSomeExecutedActivity(long taskId) {
        int count = getRecordsCountBySQL("select count(*) from TaskActivityTaskRelationship"
                + " where executed = 1 and taskId = " + taskId);

        return count > 0;
    }

    public boolean isThereSomeNotFinalizedActivityOnTask(long taskId) {
        return getNotFinalizedActivitiesCountOnTask(taskId) > 0;
    }

    /**
     * Updates every row matching the task and activity-task pair, setting executed and the keep
     * flag while leaving finalized as stored.
     */
    public DataResult<TaskActivityTaskRelationship> updateToExecuted(long taskId, long activityTaskId, boolean keepOnMobile){
        ContentValues values = new ContentValues();
        values.put("executed", true);
        values.put("activityTaskKeepOnMobile", keepOnMobile);
        return update(values, (new Criteria("taskId", taskId)).and(new Criteria("activityTaskId", activityTaskId)));
    }

    /**
     * Uses the same match as updateToExecuted but also sets finalized, so afterwards the pair no
     * longer counts in getNotFinalizedActivitiesCountOnTask.
     */
    public DataResult<TaskActivityTaskRelationship> updateToExecutedAndFinalized(long taskId, long activityTaskId, boolean keepOnMobile){
        ContentValues values = new ContentValues();
        values.put("executed", true);
        values.put("finalized", true);
        values.put("activityTaskKeepOnMobile", keepOnMobile);
        return update(values, (new Criteria("taskId", taskId)).and(new Criteria("activityTaskId", activityTaskId)));
    }

    /**
     * A "not in" with a single id behaves like <>, so this finds executed rows of any other task
     * that are not kept on mobile.
     */
    public DataResult<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTask(long taskId) {
        return doQueryBySQL(
                "select * from TaskActivityTaskRelationship where executed = 1 and activityTaskKeepOnMobile = 0 and taskId not in(" + taskId + ")"
        );
    }

    /**
     * Returns an SQL fragment, not a result. The fragment starts with "and" and uses the alias
     * TAR, so it only fits a query that aliases this table as TAR. For example, type 4 yields: and
     * TAR.activityTaskId IN (select AT.id from ActivityTask AT where AT.activityTypeId = 4).
     */
    public String addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType(long activityTypeId){
        return " and TAR.activityTaskId IN (select AT.id from ActivityTask AT where AT.activityTypeId = "
                + activityTypeId + ")";
    }

    public DataResult<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTaskByActivityType(long taskId,
                                                                                                            long activityTypeId) {

        // Applies the same filter as retrieveSomeExecutedActivityOnAnotherTask, narrowed by the
        // fragment above to activity tasks of the given type.
        return doQueryBySQL("select * from TaskActivityTaskRelationship TAR where TAR.executed = 1" +
                        " and activityTaskKeepOnMobile = 0 and TAR.taskId <> " + taskId
                        + addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType(
                        activityTypeId)
        );
    }

    public DataResult<TaskActivityTaskRelationship> deleteByTaskId(long taskId) {
        return delete(new Criteria("taskId", taskId));
    }
    public int getExecutedActivitiesCountOnTask(long taskId) {
        int count = getRecordsCountBySQL("select count(*) from TaskActivityTaskRelationship where taskId = "
                + taskId + " and executed = 1");

        return count;
    }

    /**
     * The "limit 1" applies to the single row the count returns, so the full count still comes
     * back rather than a value capped at 1.
     */
    public int getNotFinalizedActivitiesCountOnTask(long taskId) {
        return this.getRecordsCountBySQL(
                "select count(*) from TaskActivityTaskRelationship where taskId = " + taskId
                        + " and finalized <> 1 limit 1");
    }

    /**
     * Works like isThereSomeExecutedActivity but ignores rows whose activityTaskKeepOnMobile is 1.
     * A task whose only executed link is kept on mobile gives false here and true there.
     */
    public boolean taskHasSomeExecution(long taskId) {
        int count = getRecordsCountBySQL("select count(*) from TaskActivityTaskRelationship where executed = 1"
        + " and activityTaskKeepOnMobile = 0 and taskId = " + taskId);

        return count > 0;
    }

    /**
     * Moves every link of oldTaskId to newTaskId without touching the flags. If newTaskId already
     * has links, both sets end up under it.
     */
    public void changeTaskId(long oldTaskId, long newTaskId) {
        ContentValues values = new ContentValues();
        values.put("taskId", newTaskId);
        Criteria criteria = new Criteria("taskId", oldTaskId);
        update(values, criteria);
    }

    public DataResult<TaskActivityTaskRelationship> delete(Set<Long> ids) {
        return this.delete(new Criteria("id", "in", ids));
    }

    /**
     * Moves links like changeTaskId and, in the same update, overwrites executed and finalized on
     * every moved row.
     */
    public void updateTaskIdAndFlagsByTaskId(long oldTaskId, long newTaskId, boolean executed, boolean finalized) {
        ContentValues values = new ContentValues();
        values.put("taskId", newTaskId);
        values.put("executed", executed);
        values.put("finalized", finalized);
        Criteria criteria = new Criteria("taskId", oldTaskId);
        update(values, criteria);
    }

    /**
     * The flag is written as the literal 1 or 0 because the SQL is built by hand. As above, "limit
     * 1" does not cap the count.
     */
    public boolean isThereSomeRelationship(long activityTaskId, long taskId, boolean finalized) {
        int count = getRecordsCountBySQL("select count(*) from TaskActivityTaskRelationship where taskId = " + taskId + " " +
            "and activityTaskId = " + activityTaskId + " and finalized = " + (finalized ? "1" : "0") + " limit 1");

        return count > 0;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"taskId", "activityTaskId"};
    }

}
