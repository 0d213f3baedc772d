/*
 * Resolves the text for one of four task exhibition fields, taking it either from an activity type
 * or from the system parameters. getTaskExhibitionField asks isShowActivityType which source
 * applies. When the parameters enable showing activity types and no activity type is passed in,
 * one is assembled from the activity types stored for the given tasks.
 * getTaskExhibitionFieldNumber then reads the requested slot from the chosen source.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.type.TaskExhibitionFieldType;

import java.util.List;

public class TaskExhibitionFieldUtils {

    /**
     * Fills only the empty slots of activityTypeToCheck from activityTypeFromTask, so the first
     * non-empty value seen for a slot is kept. For example, if the target has field1 "x" and
     * field2 empty, and the source has "y" and "z", the target ends with "x" and "z".
     */
    private static void buildActivityTypeByTaskExhbitionFields(ActivityType activityTypeFromTask, ActivityType activityTypeToCheck) {

        if (!TextUtils.isEmpty(activityTypeFromTask.getTaskExhibitionField1()) && TextUtils.isEmpty(activityTypeToCheck.getTaskExhibitionField1())) {
            activityTypeToCheck.setTaskExhibitionField1(activityTypeFromTask.getTaskExhibitionField1());
        }

        if (!TextUtils.isEmpty(activityTypeFromTask.getTaskExhibitionField2()) && TextUtils.isEmpty(activityTypeToCheck.getTaskExhibitionField2())) {
            activityTypeToCheck.setTaskExhibitionField2(activityTypeFromTask.getTaskExhibitionField2());
        }

        if (!TextUtils.isEmpty(activityTypeFromTask.getTaskExhibitionField3()) && TextUtils.isEmpty(activityTypeToCheck.getTaskExhibitionField3())) {
            activityTypeToCheck.setTaskExhibitionField3(activityTypeFromTask.getTaskExhibitionField3());
        }

        if (!TextUtils.isEmpty(activityTypeFromTask.getTaskExhibitionField4()) && TextUtils.isEmpty(activityTypeToCheck.getTaskExhibitionField4())) {
            activityTypeToCheck.setTaskExhibitionField4(activityTypeFromTask.getTaskExhibitionField4());
        }
    }

    /**
     * Starts from a blank ActivityType and merges in each stored activity type of each task, in
     * list order. With an empty task list, or tasks that have no stored types, the blank object is
     * returned as it is.
     */
    private static ActivityType getCurrentActivityTypeByTaskList(Context context, List<Task> taskList) {
        ActivityTypeService activityTypeService;
        ActivityType activityType = new ActivityType();
        for (Task task : taskList) {
            activityTypeService = new ActivityTypeService(context);
            for (ActivityType item : activityTypeService.retrieveAllActivityTypeFromTask(String.valueOf(task.getId())).getQueryResult()) {

                // The completeness check runs before each merge. So once all four slots are
                // filled, the method returns at the next item or after the loops end.
                if (!isTaskExhibitionFieldsOfActivityTypeIsNotEmpty(activityType)) {
                    buildActivityTypeByTaskExhbitionFields(item, activityType);
                }

                else {
                    return activityType;
                }
            }
        }
        return activityType;
    }

    public static String getTaskExhibitionField(Context context, ActivityType activityType, SystemParameters systemParameters, List<Task> taskList, TaskExhibitionFieldType taskExhibitionFieldType) {
        Pair<Boolean, ActivityType> result = isShowActivityType(context, activityType, systemParameters, taskList);
        // A blank assembled ActivityType still passes this test. In that case the field comes from
        // it rather than from systemParameters.
        if (result.first && result.second != null) {
            return getTaskExhibitionFieldNumber(taskExhibitionFieldType, systemParameters, result.second, false);
        }
        // Reached when showing activity types is disabled, so the system-wide values are used.
        return getTaskExhibitionFieldNumber(taskExhibitionFieldType, systemParameters, activityType, true);
    }

    /**
     * The boolean picks the source: true reads systemParameters and false reads activityType.
     */
    private static String getTaskExhibitionFieldNumber(TaskExhibitionFieldType type, SystemParameters systemParameters, ActivityType activityType, boolean isShowActivityTypeParam) {
        switch (type) {
            case TASK_EXHIBITION_ONE:
                return isShowActivityTypeParam ? systemParameters.getTaskExhibitionField1() : activityType.getTaskExhibitionField1();
            case TASK_EXHIBITION_TWO:
                return isShowActivityTypeParam ? systemParameters.getTaskExhibitionField2() : activityType.getTaskExhibitionField2();
            case TASK_EXHIBITION_THREE:
                return isShowActivityTypeParam ? systemParameters.getTaskExhibitionField3() : activityType.getTaskExhibitionField3();
            case TASK_EXHIBITION_FOUR:
                return isShowActivityTypeParam ? systemParameters.getTaskExhibitionField4() : activityType.getTaskExhibitionField4();
        }
        // Returned for any enum constant that no case above matches.
        return null;
    }

    private static Pair<Boolean, ActivityType> isShowActivityType(Context context, ActivityType selectedActivityType, SystemParameters systemParameters, List<Task> taskList) {
        // An explicitly selected activity type takes precedence over one assembled from the task
        // list.
        if (systemParameters.isShowActivityType()) {
            if (selectedActivityType != null) {
                return new Pair<>(true, selectedActivityType);
            }
            ActivityType activityType = getCurrentActivityTypeByTaskList(context, taskList);
            if (activityType != null) {
                return new Pair<>(true, activityType);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * True only when all four slots hold non-empty text.
     */
    private static boolean isTaskExhibitionFieldsOfActivityTypeIsNotEmpty(ActivityType activityType) {
        return !TextUtils.isEmpty(activityType.getTaskExhibitionField1()) && !TextUtils.isEmpty(activityType.getTaskExhibitionField2()) && !TextUtils.isEmpty(activityType.getTaskExhibitionField3()) && !TextUtils.isEmpty(activityType.getTaskExhibitionField4());
    }
}
