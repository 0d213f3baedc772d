/*
 * Maps TaskType records of the TASKTYPE table, which are identified by centralId rather than an id
 * column. getDefaultCriteriaToCompare, retrieveById and getKeyField all point at centralId, so the
 * inherited DAO operations work on that key. getOrderByCollumnNames makes description the ordering
 * column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskType;

public class TaskTypeDAO extends DAO<TaskType> {

    public TaskTypeDAO(Context context) {
        super("TASKTYPE", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Column name the base class is given for ordering, so task types come back sorted by
        // description.
        return new String[]{"description"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskType object) {
        return new Criteria("centralId", object.getCentralId());
    }

    @Override
    protected TaskType readFromCursor(Cursor cursor) {
        TaskType taskType = new TaskType();
        taskType.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
        taskType.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        // Each flag column holds an integer, and only 1 is read as true.
        taskType.setHasEarlyStart(cursor.getInt(cursor.getColumnIndex("hasEarlyStart")) == 1);
        taskType.setHasLateStart(cursor.getInt(cursor.getColumnIndex("hasLateStart")) == 1);
        taskType.setHasEarlyEnd(cursor.getInt(cursor.getColumnIndex("hasEarlyEnd")) == 1);
        taskType.setHasLateEnd(cursor.getInt(cursor.getColumnIndex("hasLateEnd")) == 1);
        taskType.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
        taskType.setEnableChat(cursor.getInt(cursor.getColumnIndex("enableChat")) == 1);
        return taskType;
    }

    @Override
    public TaskType retrieveById(long id) {
        Criteria criteria = new Criteria("centralId", id);

        return this.retrieve(criteria).getFirstElementFromQueryResult();
    }

    @Override
    public String getKeyField() {
        // Reports centralId as the key column, in line with retrieveById and
        // getDefaultCriteriaToCompare.
        return "centralId";
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskType taskType, ContentValues values) {
        values.put("centralId", taskType.getCentralId());
        values.put("description", taskType.getDescription());
        // Booleans are stored as 1 or 0, which matches the comparison in readFromCursor.
        values.put("hasEarlyStart", taskType.isHasEarlyStart());
        values.put("hasLateStart", taskType.isHasLateStart());
        values.put("hasEarlyEnd", taskType.isHasEarlyEnd());
        values.put("hasLateEnd", taskType.isHasLateEnd());
        values.put("alternativeId", taskType.getAlternativeId());
        values.put("enableChat", taskType.isEnableChat());
    }

}
