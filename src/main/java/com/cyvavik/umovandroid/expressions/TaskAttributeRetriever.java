/*
 * Resolves task-field references in expressions to values of one task, taken either from a
 * task-list entry or from the task being executed. A static task set through
 * setCurrentTaskFromTaskListAdapter overrides the execution manager's current task for every
 * instance while it is non-null. Callers therefore set it before lookups and reset it to null to
 * return to the executing task. getCurrentTaskFieldValue maps fixed names to task properties,
 * formatting dates and hours through DateFormatter. Any other name goes to the inherited custom
 * field service, keyed by the task id.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.TaskTypeService;

public class TaskAttributeRetriever extends DefaultEntitiesAttributeRetriever {

    // Task set from the task list; when present it is used instead of the current task
    private static Task taskFromList;



    public TaskAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    /**
     * Reports TASK as the custom-field entity type of this retriever.
     */
    @Override
    public CustomFieldEntityType getCustomFieldEntityType() {
        return CustomFieldEntityType.TASK;
    }

    /**
     * Uses the same source choice as getCurrentTaskFieldValue: the list task when one is set,
     * otherwise the execution manager's current task.
     */
    public String getCurrentTaskDescription() {
        String descriptionForExpression;

        if (getValuesForExhibitionOnTaskList()) {
            descriptionForExpression = taskFromList.getDescription();
        } else {
            descriptionForExpression = this.getTaskExecutionManager().getCurrentTask().getDescription();
        }

        return descriptionForExpression;
    }


    /**
     * Names 1 to 10, startDate and startHour return labelled values; the remaining fixed names
     * return values without a label.
     */
    public ExpressionValue getCurrentTaskFieldValue(String fieldName) {
        Task task;

        if (getValuesForExhibitionOnTaskList()) {
            task = taskFromList;
        } else {
            task = this.getTaskExecutionManager().getCurrentTask();
        }

        // The label key is "task.customField" followed by the number, so "7" reads the
        // "task.customField7" key.
        if (fieldName.equals("1")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField1());

        } else if (fieldName.equals("2")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField2());

        } else if (fieldName.equals("3")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField3());

        } else if (fieldName.equals("4")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField4());

        } else if (fieldName.equals("5")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField5());

        } else if (fieldName.equals("6")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField6());

        } else if (fieldName.equals("7")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField7());

        } else if (fieldName.equals("8")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField8());

        } else if (fieldName.equals("9")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField9());

        } else if (fieldName.equals("10")) {
            return new ExpressionValue(getStaticCustomFieldDescription(fieldName), task.getCustomField10());

        } else if (fieldName.equals("startDate")) {
            // Both start values come from the single getDateAndTime string: this conversion keeps
            // its date part in DB format, and the startHour conversion keeps its time part.
            return new ExpressionValue(LanguageService.getValue(this.getContext(), "local.startDate"), (new DateFormatter()).convertStringInternalFormatToStringDateDBFormat(task.getDateAndTime()));

        } else if (fieldName.equals("startHour")) {
            return new ExpressionValue(LanguageService.getValue(this.getContext(), "local.startHour"), (new DateFormatter()).convertStringInternalFormatToStringTimeDBFormat(task.getDateAndTime()));

        } else if (fieldName.equals("locationDescription")) {
            return new ExpressionValue(task.getLocationDescription());

        } else if (fieldName.equals("locationAddress")) {
            return new ExpressionValue(task.getLocationAddress());

        } else if (fieldName.equals("observation")) {
            return new ExpressionValue(task.getObservation());

        } else if (fieldName.equals("startDateTime")) {

            // The value is built by TaskService from the task's expected start and end, formatted
            // together as one string.
            return new ExpressionValue(new TaskService(this.getContext()).getFormattedExpectedStartDateAndEndDate(task));

        } else if (fieldName.equals("id")) {
            // Uses task.getId() turned into text, where the person retriever uses the agent's
            // central id.
            return new ExpressionValue(String.valueOf(task.getId()));

        } else if (fieldName.equals("icon")) {
            // A null or empty icon URL yields an empty string value; otherwise the URL is wrapped
            // in a SimpleModel.
            if (TextUtils.isEmpty(task.getUrlIconDownload())) {
                return new ExpressionValue("");
            }else {
                return new ExpressionValue(new SimpleModel(task.getUrlIconDownload()));
            }
        } else if (fieldName.equals("alternativeId")){
            return new ExpressionValue(task.getAlternativeId());
        } else if (fieldName.equals("locationCorporateName")){
            return new ExpressionValue(task.getLocationCorporateName());
        } else if (fieldName.equals("scheduleType")){
            String descriptionTaskType = "";
            // A task type id of zero or below gives an empty description, and no type lookup is
            // made.
            if(task.getTaskTypeId() > 0){
                descriptionTaskType = new TaskTypeService(getContext()).retrieveById(task.getTaskTypeId()).getDescription();
            }
            return new ExpressionValue(descriptionTaskType);
        } else if (fieldName.equals("endDate")){
            String endDate = "";
            // A null or empty expected end yields an empty string instead of a conversion; endHour
            // below applies the same guard.
            if(task.getExpectedEndingDateAndTime() != null && !TextUtils.isEmpty(task.getExpectedEndingDateAndTime()))
                endDate = (new DateFormatter()).convertStringInternalFormatToStringDateDBFormat(task.getExpectedEndingDateAndTime());
            return new ExpressionValue(endDate);
        } else if (fieldName.equals("endHour")){
            String endHour = "";
            if(task.getExpectedEndingDateAndTime() != null && !TextUtils.isEmpty(task.getExpectedEndingDateAndTime()))
                endHour = (new DateFormatter()).convertStringInternalFormatToStringTimeDBFormat(task.getExpectedEndingDateAndTime());
            return new ExpressionValue(endHour);
        }

        // Other names resolve as configured custom fields through the inherited service, keyed by
        // the id of the chosen task.
        return this.getCustomFieldValueService().retrieveExpressionValue(task.getId(),fieldName, null, this.getTaskExecutionManager(), false, false);

    }


    /**
     * Builds the language key for a numbered task custom field and returns its localized text.
     */
    private String getStaticCustomFieldDescription(String customFieldNumber) {
        String i18nKey = "task.customField" + customFieldNumber;
        return LanguageService.getValue(this.getContext(), i18nKey);
    }

    /**
     * True while a list task is set; this check decides the task source for every lookup.
     */
    private static boolean getValuesForExhibitionOnTaskList() {
        return taskFromList != null;
    }

    /**
     * The field is static and shared by all instances; passing null restores the execution
     * manager's current task as the source.
     */
    public static void setCurrentTaskFromTaskListAdapter(Task task) {
        taskFromList = task;
    }

}
