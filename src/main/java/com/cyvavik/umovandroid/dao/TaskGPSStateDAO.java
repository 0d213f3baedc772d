/*
 * Persists TaskGPSState records in the TaskGPSState table. Each record is tied to a task through
 * taskId and carries flags about the user's position relative to an execution radius.
 * retrieveByTaskId filters by task, and getOrderByCollumnNames gives the base class ordination as
 * the ordering column. Rows are read through a CursorReader wrapper and written back column by
 * column, with id as the record's identity.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskGPSState;

public class TaskGPSStateDAO extends DAO<TaskGPSState> {

    public TaskGPSStateDAO(Context context) {
        super("TaskGPSState", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Column name the base class is given for ordering, so the states of a task are sorted by
        // ordination.
        return new String[]{"ordination"};
    }

    /**
     * Returns the DataResult wrapper itself rather than a list, so callers take the rows from it.
     */
    public DataResult<TaskGPSState> retrieveByTaskId(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);

        return this.retrieve(criteria);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskGPSState object) {
        return new Criteria("id", object.getId());
    }

    @Override
    protected TaskGPSState readFromCursor(Cursor cursor) {
        // Reads columns by name through CursorReader, instead of looking up each index on the
        // cursor as the other DAOs here do.
        CursorReader cReader = new CursorReader(cursor);
        TaskGPSState taskGPSState = new TaskGPSState();
        taskGPSState.setId(cReader.getLong("id"));
        taskGPSState.setTaskId(cReader.getLong("taskId"));
        taskGPSState.setOrdination(cReader.getInt("ordination"));
        // The stored flags are integers, and only 1 becomes true.
        taskGPSState.setInsideExecutionRadius(cReader.getInt("insideExecutionRadius") == 1);
        taskGPSState.setLastCalculatedDistanceToUser(cReader.getDouble("lastCalculatedDistanceToUser"));
        taskGPSState.setEnteredRadiusNow(cReader.getInt("enteredRadiusNow") == 1);
        taskGPSState.setLeftRadiusNow(cReader.getInt("leftRadiusNow") == 1);
        taskGPSState.setInsideExecutionRadiusAtLeastOnce(cReader.getInt("insideExecutionRadiusAtLeastOnce") == 1);
        taskGPSState.setAlertShownAndDismissedSinceEnteredRadius(cReader.getInt("alertShownAndDismissedSinceEnteredRadius") == 1);
        taskGPSState.setDateAndTime(cReader.getString("dateAndTime"));
        return taskGPSState;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskGPSState taskGPSState, ContentValues values) {
        // A zero id is left out of the values, so zero is never written as an id. A nonzero id is
        // written as given, which keeps the existing record's key.
        if (taskGPSState.getId() != 0) {
            values.put("id", taskGPSState.getId());
        }
        values.put("taskId", taskGPSState.getTaskId());
        values.put("ordination", taskGPSState.getOrdination());
        values.put("insideExecutionRadius", taskGPSState.isInsideExecutionRadius());
        values.put("lastCalculatedDistanceToUser", taskGPSState.getLastCalculatedDistanceToUser());
        values.put("enteredRadiusNow", taskGPSState.hasEnteredRadiusNow());
        values.put("leftRadiusNow", taskGPSState.hasLeftRadiusNow());
        values.put("insideExecutionRadiusAtLeastOnce", taskGPSState.wasInsideExecutionRadiusAtLeastOnce());
        values.put("alertShownAndDismissedSinceEnteredRadius", taskGPSState.wasAlertShownAndDismissedSinceEnteredRadius());
        values.put("dateAndTime", taskGPSState.getDateAndTime());
    }
}
