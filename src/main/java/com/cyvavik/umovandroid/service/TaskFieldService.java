/*
 * Builds the task fields shown on screen and the task filters, giving each a translated label.
 * Field ids 9, 12 and 15–24 map to a translation key and a Task property; retrieveTaskFieldsToShow
 * fills each field from the task, drops unknown or blank ones and sorts the rest. The filter list
 * gets only labels. Two helpers turn a stored default end date or time into a Date, with "[today]"
 * and "[now]" meaning the current moment.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.TaskFieldDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskFieldService extends CrudService<TaskField> {
    /**
     * A second DAO instance kept for the custom visible-field queries; the one passed to super
     * serves the generic CRUD calls.
     */
    private TaskFieldDAO taskFieldDao;

    public TaskFieldService(Context context) {
        super(new TaskFieldDAO(context));
        taskFieldDao = new TaskFieldDAO(context);
    }

    /**
     * Any field id outside 9, 12 and 15–24 gets an empty label instead of a translation.
     */
    private String getLabelForTaskField(TaskField taskField) {
        switch (taskField.getFieldId()) {
            case 9:
                return LanguageService.getValue(getContext(), "task.alternativeId");
            case 12:
                return LanguageService.getValue(getContext(), "task.observation");
            case 15:
                return LanguageService.getValue(getContext(), "task.customField1");
            case 16:
                return LanguageService.getValue(getContext(), "task.customField2");
            case 17:
                return LanguageService.getValue(getContext(), "task.customField3");
            case 18:
                return LanguageService.getValue(getContext(), "task.customField4");
            case 19:
                return LanguageService.getValue(getContext(), "task.customField5");
            case 20:
                return LanguageService.getValue(getContext(), "task.customField6");
            case 21:
                return LanguageService.getValue(getContext(), "task.customField7");
            case 22:
                return LanguageService.getValue(getContext(), "task.customField8");
            case 23:
                return LanguageService.getValue(getContext(), "task.customField9");
            case 24:
                return LanguageService.getValue(getContext(), "task.customField10");
        }
        return "";
    }

    /**
     * Each known field gets its translated label, its value from the matching Task property and a
     * fixed display order. Observation (12) comes first at index 1, custom fields 1–10 take
     * indexes 2–11 and the alternative id (9) is last at 12. Unknown ids are marked -1 so
     * removeInvalidAndEmptyFields will drop them.
     */
    private void loadTransientAttributes(TaskField field, Task task) {
        switch (field.getFieldId()) {
            case 9:
                field.setLabel(LanguageService.getValue(getContext(), "task.alternativeId"));
                field.setValue(task.getAlternativeId());
                field.setExhibitionIndex(12);
                break;
            case 12:
                field.setLabel(LanguageService.getValue(getContext(), "task.observation"));
                field.setValue(task.getObservation());
                field.setExhibitionIndex(1);
                break;
            case 15:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField1"));
                field.setValue(task.getCustomField1());
                field.setExhibitionIndex(2);
                break;
            case 16:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField2"));
                field.setValue(task.getCustomField2());
                field.setExhibitionIndex(3);
                break;
            case 17:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField3"));
                field.setValue(task.getCustomField3());
                field.setExhibitionIndex(4);
                break;
            case 18:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField4"));
                field.setValue(task.getCustomField4());
                field.setExhibitionIndex(5);
                break;
            case 19:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField5"));
                field.setValue(task.getCustomField5());
                field.setExhibitionIndex(6);
                break;
            case 20:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField6"));
                field.setValue(task.getCustomField6());
                field.setExhibitionIndex(7);
                break;
            case 21:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField7"));
                field.setValue(task.getCustomField7());
                field.setExhibitionIndex(8);
                break;
            case 22:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField8"));
                field.setValue(task.getCustomField8());
                field.setExhibitionIndex(9);
                break;
            case 23:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField9"));
                field.setValue(task.getCustomField9());
                field.setExhibitionIndex(10);
                break;
            case 24:
                field.setLabel(LanguageService.getValue(getContext(), "task.customField10"));
                field.setValue(task.getCustomField10());
                field.setExhibitionIndex(11);
                break;
            default:
                field.setFieldId(-1);
                break;
        }
        // Runs after the switch for every field, so all labels, including those of unknown ids,
        // end up upper-case.
        field.setLabel(field.getLabel().toUpperCase());
    }


    /**
     * The index only advances when nothing is removed, because removal shifts the next element
     * into slot i. Example: [A(-1), B(-1), C("x")]. At i=0, A is removed and the list becomes [B,
     * C]. i stays 0, so B is removed next. C is then kept and i becomes 1, ending the loop. Values
     * made only of whitespace count as empty.
     */
    private void removeInvalidAndEmptyFields(List<TaskField> taskFieldList) {
        int i = 0;
        while (i < taskFieldList.size()) {
            if (taskFieldList.get(i).getFieldId() == -1 || taskFieldList.get(i).getValue().trim().length() == 0) {
                taskFieldList.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * A null or empty string gives null (no default). The literal "[today]" gives the current date
     * and time. Anything else is parsed as a database-format string with the first boolean flag
     * set, unlike the time variant below.
     */
    public Date getDefaultProvidedEndTaskDate(String providedEndTaskDate) {
        if (TextUtils.isEmpty(providedEndTaskDate))
            return null;
        else if (providedEndTaskDate.equals("[today]"))
            return new Date();
        else
            return new DateFormatter().convertStringDBFormatToDate(providedEndTaskDate, true, false);
    }

    /**
     * Same rules as getDefaultProvidedEndTaskDate, but with the marker "[now]" and the
     * DateFormatter flags reversed (false, true).
     */
    public Date getDefaultProvidedEndTaskTime(String providedEndTaskTime) {
        if (TextUtils.isEmpty(providedEndTaskTime))
            return null;
        else if (providedEndTaskTime.equals("[now]"))
            return new Date();
        else
            return new DateFormatter().convertStringDBFormatToDate(providedEndTaskTime, false, true);
    }

    public List<TaskField> retrieveAllFieldsWhenIsVisibleForShowOnView() {
        return taskFieldDao.retrieveAllFieldsWhenIsVisibleForShowOnView();
    }

    /**
     * The order matters: values and display indexes must be filled before filtering and sorting,
     * since both read them. Collections.sort uses TaskField's own compareTo. The result is always
     * reported as successful with an empty message, even when no field survives.
     */
    public DataResult<TaskField> retrieveTaskFieldsToShow(Task task) {
        List<TaskField> fieldList = retrieveAllFieldsWhenIsVisibleForShowOnView();
        for (TaskField taskField : fieldList)
            loadTransientAttributes(taskField, task);

        removeInvalidAndEmptyFields(fieldList);
        Collections.sort(fieldList);
        return new DataResult<>(true, "", fieldList);
    }

    /**
     * Unlike retrieveTaskFieldsToShow, this sets only labels: values and display indexes are left
     * alone, and unknown ids stay in the list with an empty label.
     */
    public List<TaskField> retrieveTaskFiltersWhenVisibileToShowOnView() {
        List<TaskField> results = taskFieldDao.retrieveTaskFiltersWhenVisibileToShowOnView();
        for (TaskField taskField : results)
            taskField.setLabel(this.getLabelForTaskField(taskField));
        return results;
    }
}
