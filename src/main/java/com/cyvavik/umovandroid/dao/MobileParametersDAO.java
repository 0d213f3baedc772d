/*
 * Maps one set of device parameters to and from rows of the MOBILEPARAMETERS table, using the
 * generic DAO base class for the queries. readFromCursor turns a row into a MobileParameters
 * object, and setContentValuesToCreateOrUpdate does the reverse. Both methods must name the same
 * columns with the same spelling, or a value written under one name is never read back. Boolean
 * flags are written as ContentValues Booleans and read back as integers compared with 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MobileParameters;

public class MobileParametersDAO extends DAO<MobileParameters> {

    public MobileParametersDAO(Context context) {
	    super("MOBILEPARAMETERS", context);
    }

    /**
     * Passes no criteria to the inherited retrieveAll, so every stored row comes back in the
     * result, not just one.
     */
    public DataResult<MobileParameters> getMobileParameters() {
        return this.retrieveAll();
    }

	/**
	 * Rows are matched by id alone, so two objects with the same id count as the same record
	 * however their other settings differ.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(final MobileParameters entity) {
		return new Criteria("id", entity.getId());
	}

	@Override
	protected MobileParameters readFromCursor(Cursor cursor) {
		final MobileParameters parameters = new MobileParameters();
		parameters.setId(cursor.getLong(cursor.getColumnIndex("id")));
		parameters.setTasksKeyboardLayout(cursor.getString(cursor.getColumnIndex("tasksKeyboardLayout")));
		parameters.setItemsKeyboardLayout(cursor.getString(cursor.getColumnIndex("itemsKeyboardLayout")));
		// SQLite keeps the Boolean written for this column as 1 or 0, so only a stored 1 reads as
		// true. Any other value, such as 2, reads as false; the other flags below follow the same
		// rule.
		parameters.setArrangeFieldsOrientationHorizontal(cursor.getInt(cursor.getColumnIndex("arrangeFieldsOrientationHorizontal")) == 1);
		parameters.setUserLoggedOut(cursor.getInt(cursor.getColumnIndex("userLoggedOut")) == 1);
		parameters.setKeyboardType(cursor.getInt(cursor.getColumnIndex("keyboardType")));
		parameters.setAdditionalSearchType(cursor.getInt(cursor.getColumnIndex("additionalSearchType")));
		parameters.setNextLoginNeedsToBeOnline(cursor.getInt(cursor.getColumnIndex("nextLoginNeedsToBeOnline")) == 1);
		parameters.setOptionSearchItems(cursor.getInt(cursor.getColumnIndex("optionSearchItems")));
        parameters.setSizeDashTypeOfDrawField(cursor.getInt(cursor.getColumnIndex("sizeDashTypeOfDrawField")));
		parameters.setLastSyncDateAndTime(cursor.getString(cursor.getColumnIndex("lastSyncDateAndTime")));
        parameters.setAdditionalSearchTypeByItems(cursor.getInt(cursor.getColumnIndex("additionalSearchTypeByItems")));

		return parameters;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(final MobileParameters parameters, final ContentValues values) {
        // An id of 0 leaves the id column out of the values entirely, so 0 is never handed to the
        // database as the key. Any other id, for example 7, is written as given.
        if (parameters.getId() != 0) {
            values.put("id", parameters.getId());
        }
		values.put("tasksKeyboardLayout", parameters.getTasksKeyboardLayout());
		values.put("itemsKeyboardLayout", parameters.getItemsKeyboardLayout());
		values.put("arrangeFieldsOrientationHorizontal", parameters.isArrangeFieldsOrientationHorizontal());
		values.put("userLoggedOut", parameters.isUserLoggedOut());
		values.put("keyboardType", parameters.getKeyboardType());
		values.put("additionalSearchType", parameters.getAdditionalSearchType());
		values.put("nextLoginNeedsToBeOnline", parameters.isNextLoginNeedsToBeOnline());
		values.put("optionSearchItems", parameters.getOptionSearchItems());
        values.put("sizeDashTypeOfDrawField", parameters.getSizeDashTypeOfDrawField());
		values.put("lastSyncDateAndTime", parameters.getLastSyncDateAndTime());
        values.put("additionalSearchTypeByItems", parameters.getAdditionalSearchTypeByItems());
	}

}
