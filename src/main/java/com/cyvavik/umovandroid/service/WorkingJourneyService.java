package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.WorkingJourney;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The working journey of each task and day (WORKINGJOURNEY): when the activities that count for
 * the journey were executed, how many and for how long.
 */
public class WorkingJourneyService extends CrudService<WorkingJourney> {

    private WorkingJourneyDAO workingJourneyDAO;

    public WorkingJourneyService(Context context) {
        super(new WorkingJourneyDAO(context));
        // The cast keeps the journey DAO typed for the queries only it has; getDAO returns the DAO
        // given to the superclass.
        workingJourneyDAO = (WorkingJourneyDAO) getDAO();
    }

    /**
     * Journeys stored under a task's current id are moved to its new id, one change at a time, in
     * list order.
     */
    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange change : taskIdChanges) {
            workingJourneyDAO.updateTaskId(change.getCurrentId(), change.getNewId());
        }
    }

    /**
     * Adds the finished execution to the journey of its task on the current day, creating the
     * journey with its first execution.
     */
    public void createOrUpdateWorkingJourney(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical) {
        // Activities that do not count for the journey leave it untouched: no record is created or
        // changed.
        if (!activityTask.isConsiderWorkingJourney()) {
            return;
        }
        DateFormatter dateFormatter = new DateFormatter();
        String today = dateFormatter.parseTodayAsISOFormat();
        WorkingJourney journey = workingJourneyDAO.getWorkingJourneyByTaskIdAndCurrentDate(task.getId(), today);
        boolean isNew = journey == null;
        if (isNew) {
            journey = new WorkingJourney();
            journey.setTaskId(task.getId());
            journey.setDate(today);
            journey.setActivitiesIds(new ArrayList<Long>());
            // The first execution is set only when the journey is created; every later execution
            // only moves the last execution forward.
            journey.setDateHourFirstExecution(activityHistorical.getDateAndTimeStart());
            Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
            if (agent != null) {
                journey.setAgentId(agent.getCentralId());
            }
            if (task.getLocation() != null) {
                journey.setClientId(task.getLocation().getCentralId());
                journey.setLocationCoordinate(task.getLocation().getGeoCoordinate() == null ? "" : task.getLocation().getGeoCoordinate());
            }
        }
        journey.setDateHourLastExecution(activityHistorical.getDateAndTimeFinish());
        journey.setTotalExecutedActivities(journey.getTotalExecutedActivities() + 1);
        // A journey read from storage may come back with no id list, so one is made before adding.
        if (journey.getActivitiesIds() == null) {
            journey.setActivitiesIds(new ArrayList<Long>());
        }
        journey.getActivitiesIds().add(activityTask.getId());
        // Only one negative execution is kept: a later negative activity replaces the id stored
        // before.
        if (activityTask.isNegativeExecution()) {
            journey.setNegativeExecution(String.valueOf(activityTask.getId()));
        }

        Date first = dateFormatter.convertStringInternalFormatToDateAndTime(journey.getDateHourFirstExecution());
        Date last = dateFormatter.convertStringInternalFormatToDateAndTime(journey.getDateHourLastExecution());
        Date start = dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeStart());
        // Task time spans from the first start to the last finish, e.g. 08:00:00 to 09:30:00 gives
        // "01:30:00", gaps between executions included.
        if (first != null && last != null) {
            journey.setTotalTaskTime(formatDuration(last.getTime() - first.getTime()));
        }
        if (start != null && last != null) {
            // Worked time adds only this execution's own span to the stored total, e.g. "01:10:00"
            // plus 09:00 to 09:20 gives "01:30:00".
            long worked = parseDuration(journey.getTotalWorkedTime()) + (last.getTime() - start.getTime());
            journey.setTotalWorkedTime(formatDuration(worked));
        }

        if (isNew) {
            create(journey);
        } else {
            update(journey);
        }
    }

    /**
     * Partial seconds are dropped, negative spans give "00:00:00" and hours do not wrap at 24, so
     * 90000000 ms gives "25:00:00".
     */
    static String formatDuration(long milliseconds) {
        long seconds = Math.max(0, milliseconds / 1000);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Anything other than three colon-separated numbers counts as 0, so a missing or malformed
     * total restarts the sum from this execution.
     */
    static long parseDuration(String duration) {
        String[] parts = duration == null ? new String[0] : duration.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Journeys of tasks no longer on the device go to the ready-to-be-sent storage.
     */
    public void moveWorkingJourneysToReadyToBeSentNotInTaskIdsList(List<Long> taskIds) {
        // An empty list moves every journey.
        Set<Long> kept = new HashSet<>(taskIds);
        List<WorkingJourney> toMove = new ArrayList<>();
        Set<Long> movedTasks = new HashSet<>();
        for (WorkingJourney journey : retrieveAll().getQueryResult()) {
            if (!kept.contains(journey.getTaskId())) {
                toMove.add(journey);
                movedTasks.add(journey.getTaskId());
            }
        }
        // Journeys are deleted only when the move reports success; otherwise they stay and are
        // moved on a later call. Deleting by task id is exact, since every journey of a moved task
        // id went into toMove.
        if (!toMove.isEmpty() && getServiceProvider().getService(WorkingJourneyReadyToBeSentService.class).moveWorkingJourneysToReadyToBeSent(toMove)) {
            for (Long taskId : movedTasks) {
                workingJourneyDAO.deleteByTaskId(taskId);
            }
        }
    }
}
