/*
 * Replaces all stored task-field settings with the extracted records. onExtractBegin deletes every
 * existing row, then each extractRecord reads a field id, a default value and three boolean flags
 * (editable, mandatory, shown on view) and creates a TaskField from them.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskFieldService;

public class TaskFieldExtractor extends EntityExtractor {

    private TaskFieldService taskFieldService;

    public TaskFieldExtractor(Context context) {
        this.taskFieldService = new TaskFieldService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        TaskField taskField = new TaskField();
        taskField.setFieldId(recordData.getNextInt());
        taskField.setDefaultValue(recordData.getNextString());
        taskField.setEditable(recordData.getNextBooleanAs1Or0());
        taskField.setMandatory(recordData.getNextBooleanAs1Or0());
        taskField.setShowOnView(recordData.getNextBooleanAs1Or0());
        taskFieldService.create(taskField);
    }

    @Override
    public CrudService getService() {
        return taskFieldService;
    }

    @Override
    public void onExtractBegin() {
        // Wipes the table before any record arrives, so if the extraction has no records, no task
        // fields are left afterwards.
        this.taskFieldService.deleteAll();
    }

}
