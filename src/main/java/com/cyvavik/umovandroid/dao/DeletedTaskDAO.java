/*
 * Maps DeletedTask objects to and from rows of the DELETEDTASKS table through hooks of the DAO
 * base class. Rows are sorted by taskId, and each row holds just a taskId and a locationId, both
 * read and written as longs.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DeletedTask;

public class DeletedTaskDAO extends DAO<DeletedTask> {

	public DeletedTaskDAO(Context context) {
		super("DELETEDTASKS", context);
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"taskId"};
	}

	/**
	 * The criteria name only the taskId column and take no value from the entity.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(DeletedTask entity) {
		return new Criteria("taskId");
	}

	@Override
	protected DeletedTask readFromCursor(Cursor cursor) {
		// Builds a fresh entity from the cursor's current row; the column names here must match
		// those written in setContentValuesToCreateOrUpdate.
		DeletedTask deletedTask = new DeletedTask();
		deletedTask.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		deletedTask.setLocationId(cursor.getLong(cursor.getColumnIndex("locationId")));
		return deletedTask;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(DeletedTask entity,	ContentValues contentValues) {
		contentValues.put("taskId", entity.getTaskId());
		contentValues.put("locationId", entity.getLocationId());
	}

}
