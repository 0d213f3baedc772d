/*
 * Maps ExecutionState objects to and from the EXECUTIONSTATE table for the DAO base class. The
 * state is seven long ids whose names refer to an incomplete item's task, activity, section,
 * subgroup, item, grouping duplicate item and activity historical record. Unlike the other DAOs
 * here, it declares no sort columns, and its default criteria ignore the entity.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ExecutionState;

public class ExecutionStateDAO extends DAO<ExecutionState>
{
    public ExecutionStateDAO(Context context)
    {
        super("EXECUTIONSTATE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ExecutionState entity)
    {
        // Built with no column or value, so none of the entity's fields take part in choosing what
        // it is compared against.
        return new Criteria();
    }

    @Override
    protected ExecutionState readFromCursor(Cursor cursor)
    {
        // Each of the seven values is read as a long by column name; Cursor.getColumnIndex returns
        // -1 when a name is not in the result.
        ExecutionState execution = new ExecutionState();
        execution.setIncompleteItemTaskId(cursor.getLong(cursor.getColumnIndex("incompleteItemTaskId")));
        execution.setIncompleteItemActivityId(cursor.getLong(cursor.getColumnIndex("incompleteItemActivityId")));
        execution.setIncompleteItemSectionId(cursor.getLong(cursor.getColumnIndex("incompleteItemSectionId")));
        execution.setIncompleteItemSubgroupId(cursor.getLong(cursor.getColumnIndex("incompleteItemSubgroupId")));
        execution.setIncompleteItemId(cursor.getLong(cursor.getColumnIndex("incompleteItemId")));
        execution.setIncompleteGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndex("incompleteGroupingDuplicateItemId")));
        execution.setIncompleteActivityHistoricalId(cursor.getLong(cursor.getColumnIndex("incompleteActivityHistoricalId")));
        return execution;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ExecutionState entity, ContentValues contentValues)
    {
        // Puts the same seven column names that readFromCursor reads, and a name changed in only
        // one of the two methods breaks the round trip between object and row.
        contentValues.put("incompleteItemTaskId", entity.getIncompleteItemTaskId());
        contentValues.put("incompleteItemActivityId", entity.getIncompleteItemActivityId());
        contentValues.put("incompleteItemSectionId", entity.getIncompleteItemSectionId());
        contentValues.put("incompleteItemSubgroupId", entity.getIncompleteItemSubgroupId());
        contentValues.put("incompleteItemId", entity.getIncompleteItemId());
        contentValues.put("incompleteGroupingDuplicateItemId", entity.getIncompleteGroupingDuplicateItemId());
        contentValues.put("incompleteActivityHistoricalId", entity.getIncompleteActivityHistoricalId());
    }
}
