/*
 * Keeps one record per task holding a timestamp and an already-exceeded flag, and runs an
 * automatic activity when a task passes its time limit. A record is created when an activity
 * starts on a task that has none. It is removed when an activity other than the time-exceeded one
 * is canceled and no executed activity remains. verifyAllTasks runs only while an
 * EXECUTION_TIME_EXCEEDED template activity exists, and compares each record's time plus the
 * task's limit in minutes, read from a task custom field, with now. A record past its limit is
 * rewritten with the current time and the exceeded flag set, and the template activity is executed
 * and finished on the task.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExceededExecutionTimeDAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExceededExecutionTime;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskExceededExecutionTimeService extends CrudService<TaskExceededExecutionTime> {

    public TaskExceededExecutionTimeService(Context context) {
        super(new TaskExceededExecutionTimeDAO(context));
    }

    /**
     * Builds a record stamped with the current time and passes it to the inherited createOrUpdate.
     */
    private void createOrUpdateTaskExceededExecutionTime(long taskId, boolean timeAlreadyExceeded) {

        TaskExceededExecutionTime historical = makeTaskExceededExecutionTime(taskId, timeAlreadyExceeded);
        createOrUpdate(historical);

    }

    /**
     * Does nothing when the task cannot be found or no time-exceeded template activity exists.
     * Only when both are present is the record rewritten, and then the activity is run, in that
     * order.
     */
    private void createTimeExceedHistorical(long taskId) {

        TaskService taskService = getServiceProvider().getService(TaskService.class);

        Task task = taskService.retrieveTaskWithLocal(taskId);

        if (task != null) {

            log("Task exceeded limit time: " + task.getId() + " " + task.getDescription());

            ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
            ActivityTask activityTask = activityTaskService.retrieveTemplateActivity(ActivityTaskStructuralFunctionType.EXECUTION_TIME_EXCEEDED);

            if (activityTask != null) {

                // The new timestamp becomes the starting point for the next verification of this
                // task, so another full limit must pass from this moment.
                createOrUpdateTaskExceededExecutionTime(task.getId(), true);

                AutomaticActivityExecutionService autoActivityService = getServiceProvider().getService(AutomaticActivityExecutionService.class);
                autoActivityService.executeAndFinishActivityAutomatically(activityTask, task);

            }

        }

    }

    /**
     * Returns null when the task has no integer value for the time-exceeded structural custom
     * field; wasExceededTimePassedSinceDate then reports the limit as not passed.
     */
    private Integer getMaxMinutes(long taskId) {

        CustomFieldValueService customFieldValueService = getServiceProvider().getService(CustomFieldValueService.class);
        Integer maxMinutes = customFieldValueService.retrieveIntStructuralCustomFieldValue(CustomFieldEntityType.TASK, CustomFieldStructuralFunctionType.EXECUTION_TIME_EXCEEDED, taskId);

        return maxMinutes;
    }

    /**
     * Adds the limit in minutes to the given date with a Calendar, which rolls over into hours and
     * days, and reports whether now is strictly later.
     */
    private boolean wasExceededTimePassedSinceDate(long taskId, Date date) {

        boolean wasExceededTimePassed = false;

        Calendar calendar = Calendar.getInstance();

        Integer maxMinutes = getMaxMinutes(taskId);
        Date currentDate = new Date();

        if (maxMinutes != null) {

            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, maxMinutes);

            // Example: a 10:00 date with a 30 minute limit gives 10:30. At 10:31 the result is
            // true; at exactly 10:30 compareTo returns 0 and the result stays false.
            if (currentDate.compareTo(calendar.getTime()) > 0) {
                wasExceededTimePassed = true;
            }

        }

        return wasExceededTimePassed;
    }

    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {

        for (TaskIdChange taskIdChange : taskIdChanges) {

            // The DAO is fetched and cast on every iteration; each change gets its own call, in
            // list order.
            TaskExceededExecutionTimeDAO dao = (TaskExceededExecutionTimeDAO) getDAO();
            dao.changeTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());

        }

    }

    /**
     * Builds a record carrying only the task id and passes it to the inherited delete; its other
     * fields keep their defaults.
     */
    public void deleteByTaskId(long taskId) {

        TaskExceededExecutionTime historical = new TaskExceededExecutionTime();
        historical.setTaskId(taskId);

        delete(historical);
    }

    public boolean hasTaskExceededExecutionTimeSinceLastVerificaton(TaskExceededExecutionTime historical) {

        DateFormatter dateFormatter = new DateFormatter();

        String dateTimeStr = historical.getDateAndTime();
        // Starts as true, so a record with a null or empty date string counts as exceeded without
        // reading the limit.
        boolean hasExceeded = true;

        if (dateTimeStr != null && dateTimeStr.length() > 0) {

            Date date = dateFormatter.convertStringInternalFormatToDateAndTime(dateTimeStr);
            hasExceeded = wasExceededTimePassedSinceDate(historical.getTaskId(), date);
        }

        return hasExceeded;
    }

    public TaskExceededExecutionTime makeTaskExceededExecutionTime(long taskId, boolean timeAlreadyExceeded) {

        TaskExceededExecutionTime historical = new TaskExceededExecutionTime();
        historical.setTaskId(taskId);
        historical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
        historical.setTimeAlreadyExceeded(timeAlreadyExceeded);

        return historical;
    }

    /**
     * The same template lookup also decides, in createTimeExceedHistorical, which activity gets
     * executed.
     */
    public boolean mustCheckTaskTimeExceeded() {

        ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
        ActivityTask activityTask = activityTaskService.retrieveTemplateActivity(ActivityTaskStructuralFunctionType.EXECUTION_TIME_EXCEEDED);

        return activityTask != null;
    }

    public void onActivityCanceledOnTask(ActivityTask activityTask, Task task) {

        // Locking on the class object makes this method and onActivityStartedOnTask run one at a
        // time across all instances of the service.
        synchronized (TaskExceededExecutionTimeService.class) {

            if (activityTask != null && task != null) {

                TaskActivityTaskRelationshipService relationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
                // Example: canceling an ordinary activity while no activity on the task is
                // executed removes the task's record, so the next start creates a fresh one.
                boolean noActivityExecutedOnTask = ! relationshipService.isThereSomeExecutedActivity(task.getId());

                boolean isTimeExceededActivity = ActivityTaskStructuralFunctionType.EXECUTION_TIME_EXCEEDED.getType().equals(activityTask.getActivityTaskTemplateType());

                // In the case of EXECUTION_TIME_EXCEEDED activities structural function, the task exceeded execution time historical must not be removed

                if (noActivityExecutedOnTask && ! isTimeExceededActivity) {

                    this.deleteByTaskId(task.getId());

                }

            }

        }

    }

    public void onActivityStartedOnTask(Task task) {

        synchronized (TaskExceededExecutionTimeService.class) {

            TaskExceededExecutionTimeDAO dao = (TaskExceededExecutionTimeDAO) getDAO();
            // The count and the create both run inside the class lock, so two calls of this method
            // cannot interleave between them. An existing record keeps its original timestamp.
            boolean itemAlreadyCreatedForTaskId = dao.getRecordsCountForTaskId(task.getId()) > 0;

            if (!itemAlreadyCreatedForTaskId) {

                // The task started its execution, so we start to check time exceeded

                createOrUpdateTaskExceededExecutionTime(task.getId(), false);

            }

        }

    }

    private void log(String s) {

    }

    /**
     * The timeAlreadyExceeded flag is not read here, so a record already marked exceeded is
     * checked again against its newer timestamp.
     */
    public void verifyAllTasks() {

        boolean mustCheckTaskExceededTime = this.mustCheckTaskTimeExceeded();

        if (mustCheckTaskExceededTime) {

            log("Verifying historicals...");

            DataResult<TaskExceededExecutionTime> dataResult = retrieveAll();
            List<TaskExceededExecutionTime> historicals = dataResult.getQueryResult();

            log("Tasks to verify: " + historicals.size());

            for (TaskExceededExecutionTime historical : historicals) {

                log("Checking task " + historical.getTaskId());

                boolean hasExceededExecutionTime = hasTaskExceededExecutionTimeSinceLastVerificaton(historical);

                if (hasExceededExecutionTime) {

                    // The task is looked up again by id, including local tasks, before anything is
                    // written.
                    createTimeExceedHistorical(historical.getTaskId());

                } else {

                    log("Time didn't passed yet.");

                }

            }

        } else {

            log("Nothing to verify");

        }

    }

}
