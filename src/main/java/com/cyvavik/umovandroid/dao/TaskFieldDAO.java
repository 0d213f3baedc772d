/*
 * Maps TaskField objects to rows of the TASKFIELD table and back, building on the generic DAO base
 * class. The two public queries pass Criteria objects to the inherited retrieve and unwrap the
 * list from the DataResult. readFromCursor and setContentValuesToCreateOrUpdate are the two halves
 * of the row mapping, so they must name the same columns.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskField;

import java.util.Arrays;
import java.util.List;

public class TaskFieldDAO extends DAO<TaskField> {

    public TaskFieldDAO(Context context) {
        super("TASKFIELD", context);
    }

    public List<TaskField> retrieveAllFieldsWhenIsVisibleForShowOnView() {
        Criteria criteria = new Criteria("showOnView", 1);
        DataResult<TaskField> dataResult = this.retrieve(criteria);
        return dataResult.getQueryResult();
    }

    public List<TaskField> retrieveTaskFiltersWhenVisibileToShowOnView(){
        List<Integer> taskFields = Arrays.asList(15, 16, 17);
        // Both conditions must hold. A row with fieldId 16 and showOnView 1 is returned, while one
        // with fieldId 16 and showOnView 0, or one with fieldId 14, is not.
        Criteria criteria = new Criteria("showOnView", 1).and("fieldId", "in", taskFields);
        DataResult<TaskField> dataResult = this.retrieve(criteria);
        return dataResult.getQueryResult();
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskField object) {
        return new Criteria("fieldId", object.getFieldId());
    }

    @Override
    protected TaskField readFromCursor(Cursor cursor) {
        TaskField taskField = new TaskField();

        taskField.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
        taskField.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultValue")));
        // Flags are read as integers and only 1 means true; 0 or any other stored value yields
        // false.
        taskField.setEditable(cursor.getInt(cursor.getColumnIndex("editable")) == 1);
        taskField.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
        taskField.setShowOnView(cursor.getInt(cursor.getColumnIndex("showOnView")) == 1);

        return taskField;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskField taskField, ContentValues values) {
        values.put("fieldId", taskField.getFieldId());
        values.put("defaultValue", taskField.getDefaultValue());
        // SQLite stores booleans from ContentValues as 1 or 0, which is what readFromCursor tests
        // for.
        values.put("editable", taskField.isEditable());
        values.put("mandatory", taskField.isMandatory());
        values.put("showOnView", taskField.isShowOnView());
    }

}
