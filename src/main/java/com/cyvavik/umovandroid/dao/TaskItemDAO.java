/*
 * Stores TaskItem links between a task and an item in the TASKITEM table. It answers two lookups
 * over them: the link id for a task and item pair, and whether a task has any items at all.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskItem;

public class TaskItemDAO extends DAO<TaskItem> {

    public TaskItemDAO(Context context) {
        super("TASKITEM", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskItem object) {
        return new Criteria("id", object.getId());
    }

    /**
     * Both columns must match. When no row does, 0 is returned in place of an id, so a missing
     * link cannot be told apart from one whose id is 0.
     */
    public long getIdByTaskAndItem(long taskId, long itemId) {
        Criteria criteria = new Criteria("taskId", taskId);
        criteria = criteria.and("itemId", itemId);
        TaskItem taskItem = this.retrieve(criteria).getFirstElementFromQueryResult();

        return (taskItem == null) ? 0 : taskItem.getId();
    }

    public boolean hasItemsOnTask(long taskId){
        // SQLite table names ignore case, so TaskItem names the same table as TASKITEM. Any count
        // above zero means the task has at least one item.
        String sql = "select count(1) from TaskItem where taskId = " + taskId;
        return getRecordsCountBySQL(sql) > 0;
    }


    @Override
    protected TaskItem readFromCursor(Cursor cursor) {
        TaskItem taskItem = new TaskItem();
        taskItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
        taskItem.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        taskItem.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
        return taskItem;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskItem taskItem, ContentValues values) {
        // Unlike TaskGPSStateDAO, this always writes id, even when it is 0.
        values.put("id", taskItem.getId());
        values.put("taskId", taskItem.getTaskId());
        values.put("itemId", taskItem.getItemId());
    }


}
