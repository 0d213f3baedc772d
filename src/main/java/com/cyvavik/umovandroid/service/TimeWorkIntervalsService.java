/*
 * Records a working journey as a chain of TimeWorkIntervals rows, driven by
 * manageTimeWorkIntervals, which calls the start-journey, finish-journey, start-rest or
 * finish-rest handler according to the current activity task's flags. Each row gets its sequence
 * number from a counter kept in AppRuntime: getSequence reads the latest number and
 * getNextSequence increments and stores it, so a handler that must reach the previous row reads
 * getSequence before it calls getNextSequence. Dates and hours come first from the field
 * historical of a structural-function field in the current sections, and otherwise from the
 * activity historical's start or finish timestamp. After each step the agent's working-journey
 * status and active-to-work flag are updated through AgentService, and the date of the change is
 * saved in AppRuntime.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.TimeWorkIntervalsDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.TimeWorkIntervals;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Date;
import java.util.List;

/**
 * CRUD service for TimeWorkIntervals rows; the create and update calls below are inherited from
 * CrudService.
 */
public class TimeWorkIntervalsService extends CrudService<TimeWorkIntervals> {

    /**
     * The same DAO that was passed to super, typed so that sequence-based lookups and deletes are
     * available.
     */
    private TimeWorkIntervalsDAO timeWorkIntervalsDAO;
    private DateFormatter dateFormatter;
    private FieldService fieldService;
    private FieldHistoricalService fieldHistoricalService;
    /**
     * Holds the sequence counter, the last-task timestamp, the time-work date and the start-rest
     * values written by storeStartRestFields.
     */
    private AppRuntime appRuntime;
    private AgentService agentService;
    private GeoPositionHistoricalService geoPositionHistoricalService;
    private UMovUtils uMovUtils;
    private NumberFormatter numberFormatter;

    public TimeWorkIntervalsService(Context context) {
        super(new TimeWorkIntervalsDAO(context));

        // The cast holds because the constructor hands a TimeWorkIntervalsDAO to super.
        timeWorkIntervalsDAO = (TimeWorkIntervalsDAO) this.getDAO();

        this.dateFormatter = new DateFormatter();
        this.fieldService = new FieldService(this.getContext());
        this.fieldHistoricalService = new FieldHistoricalService(this.getContext());
        this.appRuntime = new AppRuntime(this.getContext());
        this.agentService = new AgentService(this.getContext());
        this.geoPositionHistoricalService = new GeoPositionHistoricalService(this.getContext());

        this.uMovUtils = new UMovUtils(context);
        this.numberFormatter = new NumberFormatter();
    }

    /**
     * True for the five start-side types. Every other type, including each finish type and
     * TIME_INTERVALS_EXCEED_REST_DATE, makes getDate and getHour fall back to the activity's
     * finish timestamp.
     */
    private boolean mustGetStartDateAndTimeFromActivityHistorical(FieldStructuralFunctionsType fieldStructuralFunctionType) {
        return fieldStructuralFunctionType == FieldStructuralFunctionsType.TIME_INTERVALS_START_JOURNEY_DATE ||
                fieldStructuralFunctionType == FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_DATE ||
                fieldStructuralFunctionType == FieldStructuralFunctionsType.TIME_INTERVALS_START_JOURNEY_TIME ||
                fieldStructuralFunctionType == FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_TIME ||
                fieldStructuralFunctionType == FieldStructuralFunctionsType.TIME_INTERVALS_START_EXCEED_REST_TIME;
    }

    /**
     * Saves the opening rest's values in AppRuntime, with each null replaced by "". The initial
     * hour is cut at its last colon, so "12:30:00" (lastIndexOf gives 5) is stored as "12:30".
     */
    private void storeStartRestFields(TimeWorkIntervals timeWorkIntervalsRest, TaskExecutionManager taskExecutionManager) {
        String timeWorkIntervalsInitialHour = timeWorkIntervalsRest.getInitialHour();
        if (timeWorkIntervalsInitialHour == null) {
            timeWorkIntervalsInitialHour = "";
        } else {
            int lastPosition = timeWorkIntervalsInitialHour.lastIndexOf(":");
            timeWorkIntervalsInitialHour = timeWorkIntervalsInitialHour.substring(0, lastPosition);
        }
        appRuntime.setStartRestTimeWorkIntervalsInitialHour(timeWorkIntervalsInitialHour);

        String timeWorkIntervalsDescription = timeWorkIntervalsRest.getDescription();
        if (timeWorkIntervalsDescription == null) {
            timeWorkIntervalsDescription = "";
        }
        appRuntime.setStartRestTimeWorkIntervalsDescription(timeWorkIntervalsDescription);

        // This value is read only from a filled field, with no fallback to the activity
        // historical.
        String timeWorkIntervalsMaxRestTime = getValueFromFieldHistorical(FieldStructuralFunctionsType.TIME_INTERVALS_MAX_REST_TIME, taskExecutionManager);
        if (timeWorkIntervalsMaxRestTime == null) {
            timeWorkIntervalsMaxRestTime = "";
        }
        appRuntime.setStartRestTimeWorkIntervalsMaxRestTime(timeWorkIntervalsMaxRestTime);
    }

    public void deleteBySequence(int sequence) {
        timeWorkIntervalsDAO.deleteBySequence(sequence);
    }

    /**
     * Central id of the current agent, written into every new row.
     */
    protected long getAgentId() {
        return agentService.getCurrentAgent().getCentralId();
    }

    /**
     * Returns a filled field's value exactly as stored, without reformatting it. Otherwise it
     * parses the activity historical's start or finish timestamp, as chosen by
     * mustGetStartDateAndTimeFromActivityHistorical, and formats only the date part in ISO form.
     */
    protected String getDate(FieldStructuralFunctionsType fieldStructuralFunctionType, TaskExecutionManager taskExecutionManager) {
        List<Section> sections = taskExecutionManager.getCurrentSections();

        BaseEntity baseEntity = fieldService.retrieveStructuralFunctionField(sections, fieldStructuralFunctionType);
        if (baseEntity != null) {
            FieldHistorical fieldHistorical = fieldHistoricalService.retrieveByFieldId(baseEntity.getId());
            if (fieldHistorical != null) {
                return fieldHistorical.getValue();
            }
        }

        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        String dateAndTime = "";
        if (mustGetStartDateAndTimeFromActivityHistorical(fieldStructuralFunctionType))
            dateAndTime = activityHistorical.getDateAndTimeStart();
        else dateAndTime = activityHistorical.getDateAndTimeFinish();
        Date date = dateFormatter.convertStringInternalFormatToDateAndTime(dateAndTime);
        return dateFormatter.parseDateToOnlyDateISOFormat(date);

    }

    /**
     * Works like getDate, but appends ":00" to a field value, so "08:15" becomes "08:15:00". When
     * useActivityHistorical is false and no field value exists, it returns null, and
     * manageTimeWorkExceedRestTime relies on that to skip the exceed-rest row.
     */
    protected String getHour(FieldStructuralFunctionsType fieldStructuralFunctionType, TaskExecutionManager taskExecutionManager, boolean useActivityHistorical) {
        List<Section> sections = taskExecutionManager.getCurrentSections();

        BaseEntity baseEntity = fieldService.retrieveStructuralFunctionField(sections, fieldStructuralFunctionType);
        if (baseEntity != null) {
            FieldHistorical fieldHistorical = fieldHistoricalService.retrieveByFieldId(baseEntity.getId());
            if (fieldHistorical != null) {
                return fieldHistorical.getValue() + ":00";
            }
        }

        if (useActivityHistorical) {
            ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
            String dateAndTime = "";
            if (mustGetStartDateAndTimeFromActivityHistorical(fieldStructuralFunctionType))
                dateAndTime = activityHistorical.getDateAndTimeStart();
            else dateAndTime = activityHistorical.getDateAndTimeFinish();
            Date date = dateFormatter.convertStringInternalFormatToDateAndTime(dateAndTime);
            return dateFormatter.parseDateToOnlyTimeISOFormat(date);
        }

        return null;
    }

    /**
     * Increments the stored counter and returns the new value: a stored 4 becomes 5, and 5 is
     * returned for the new row.
     */
    protected int getNextSequence() {
        int sequence = appRuntime.getTimeWorkIntervalsSequence();
        sequence++;
        appRuntime.setTimeWorkIntervalsSequence(sequence);
        return sequence;
    }

    /**
     * Number of the most recently created row; the counter is not changed.
     */
    protected int getSequence() {
        return appRuntime.getTimeWorkIntervalsSequence();
    }

    /**
     * Elapsed time between the stored last-task timestamp and the current activity's start. It is
     * computed only when a stored value exists, the task cannot suspend execution, and that
     * timestamp is today. In every other case the result is "00:00:00".
     */
    protected String getTimeSinceLastTask(TaskExecutionManager taskExecutionManager) {
        String dateAndTimeSinceLastTask = appRuntime.getDateAndTimeSinceLastTask();

        if (!TextUtils.isEmpty(dateAndTimeSinceLastTask) && !taskExecutionManager.getCurrentActivityTask().canSuspendExecution()) {
            Date dateAndTime = dateFormatter.parseISOFormatToDate(dateAndTimeSinceLastTask);
            if (uMovUtils.isToday(dateAndTime)) {
                String dateAndTimeTask = taskExecutionManager.getCurrentActivityHistorical().getDateAndTimeStart();
                Date dateAndTime2 = dateFormatter.convertStringInternalFormatToDateAndTime(dateAndTimeTask);
                // A task that started 45 minutes after the stored time gives 2,700,000 ms. A task
                // that started before it gives a negative difference, and any formatted result
                // containing "-" is rejected below.
                long diff = dateAndTime2.getTime() - dateAndTime.getTime();
                String time = numberFormatter.convertMillisecondsToHoursMinutesAndSeconds(diff);
                if (!TextUtils.isEmpty(time) && !time.contains("-")) {
                    return time;
                }
            }

        }

        return "00:00:00";
    }

    protected double getTraveledDistance(long activityTaskId) {
        return geoPositionHistoricalService.getSumOfDistancesFromTask(activityTaskId);
    }

    /**
     * Unlike getDate and getHour, this has no fallback and returns null when the field is absent
     * or empty.
     */
    protected String getValueFromFieldHistorical(FieldStructuralFunctionsType fieldStructuralFunctionType, TaskExecutionManager taskExecutionManager) {
        List<Section> sections = taskExecutionManager.getCurrentSections();

        BaseEntity baseEntity = fieldService.retrieveStructuralFunctionField(sections, fieldStructuralFunctionType);
        if (baseEntity != null) {
            FieldHistorical fieldHistorical = fieldHistoricalService.retrieveByFieldId(baseEntity.getId());
            if (fieldHistorical != null) {
                return fieldHistorical.getValue();
            }
        }

        return null;
    }

    /**
     * Completes the latest row only when its stored date equals the finish-journey date. A journey
     * opened on one day and finished on another is left open, and the status and agent flag stay
     * unchanged. The description is replaced only by a non-empty value, so the one written at
     * journey start is kept.
     */
    protected void manageFinishJourney(TaskExecutionManager taskExecutionManager) {
        TimeWorkIntervals timeWorkIntervalsJourney = timeWorkIntervalsDAO.retrieveBySequence(getSequence());
        if (timeWorkIntervalsJourney != null) {
            String finalDate = timeWorkIntervalsJourney.getDate();

            String dateFromFinishJourneyField = getDate(FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_JOURNEY_DATE, taskExecutionManager);
            if (finalDate.equals(dateFromFinishJourneyField)) {
                timeWorkIntervalsJourney.setDate(dateFromFinishJourneyField);
                timeWorkIntervalsJourney.setFinalHour(getHour(FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_JOURNEY_TIME, taskExecutionManager, true));
                String description = getValueFromFieldHistorical(FieldStructuralFunctionsType.TIME_INTERVALS_JOURNEY_DESCRIPTION, taskExecutionManager);
                if (!TextUtils.isEmpty(description)) {
                    timeWorkIntervalsJourney.setDescription(description);
                }
                timeWorkIntervalsJourney.setTraveledDistance(getTraveledDistance(taskExecutionManager.getCurrentTask().getId()));

                timeWorkIntervalsJourney.setTimeWithoutExecution(getTimeSinceLastTask(taskExecutionManager));

                update(timeWorkIntervalsJourney);
                // The status is set to 3 and the agent to inactive only after the row has been
                // updated.
                setCurrentTimeWorkIntervalsStatusAndDate(3);
                setAgentToActiveToWork(false, taskExecutionManager);
            }
        }
    }

    /**
     * Closes the rest row opened by manageStartRest, which still holds the latest sequence. Unlike
     * the journey finish there is no date check, and the description is overwritten even with
     * null. A new journey then opens, starting from where the exceed-rest row ends if one was
     * created, and otherwise from where the rest ends.
     */
    protected void manageFinishRest(TaskExecutionManager taskExecutionManager) {
        TimeWorkIntervals timeWorkIntervalsRest = timeWorkIntervalsDAO.retrieveBySequence(getSequence());
        if (timeWorkIntervalsRest != null) {
            timeWorkIntervalsRest.setDate(getDate(FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_REST_DATE, taskExecutionManager));
            timeWorkIntervalsRest.setFinalHour(getHour(FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_REST_TIME, taskExecutionManager, true));
            timeWorkIntervalsRest.setDescription(getValueFromFieldHistorical(FieldStructuralFunctionsType.TIME_INTERVALS_REST_DESCRIPTION, taskExecutionManager));
            timeWorkIntervalsRest.setTraveledDistance(getTraveledDistance(taskExecutionManager.getCurrentTask().getId()));

            timeWorkIntervalsRest.setTimeWithoutExecution(getTimeSinceLastTask(taskExecutionManager));

            update(timeWorkIntervalsRest);

            // This must run before manageStartJourney, because each takes a sequence number: with
            // rest 6, the exceed rest gets 7 and the new journey gets 8.
            TimeWorkIntervals timeWorkIntervals = manageTimeWorkExceedRestTime(taskExecutionManager);
            if (timeWorkIntervals == null) //null Exceed Rest Time
                manageStartJourney(timeWorkIntervalsRest, taskExecutionManager);
            else //has Exceed Rest Time
                manageStartJourney(timeWorkIntervals, taskExecutionManager);

            // manageStartJourney has already set the agent active, so this repeats the same
            // update.
            setAgentToActiveToWork(true, taskExecutionManager);
        }
    }

    /**
     * Opens a journey row of type "T" with no final hour. With a null argument, the date and hour
     * come from the start-journey fields or from the activity start. Otherwise they are copied
     * from the given row's date and final hour, so the journey starts exactly when the given
     * interval ended.
     */
    protected void manageStartJourney(TimeWorkIntervals journeyTimeWorkIntervals, TaskExecutionManager taskExecutionManager) {
        TimeWorkIntervals timeWorkIntervals = new TimeWorkIntervals();
        timeWorkIntervals.setSequence(getNextSequence());
        timeWorkIntervals.setAgentId(getAgentId());

        if (journeyTimeWorkIntervals == null)
            timeWorkIntervals.setDate(getDate(FieldStructuralFunctionsType.TIME_INTERVALS_START_JOURNEY_DATE, taskExecutionManager));
        else
            timeWorkIntervals.setDate(journeyTimeWorkIntervals.getDate());
        if (journeyTimeWorkIntervals == null)
            timeWorkIntervals.setInitialHour(getHour(FieldStructuralFunctionsType.TIME_INTERVALS_START_JOURNEY_TIME, taskExecutionManager, true));
        else
            timeWorkIntervals.setInitialHour(journeyTimeWorkIntervals.getFinalHour());
        timeWorkIntervals.setFinalHour(null);
        timeWorkIntervals.setType("T");
        timeWorkIntervals.setDescription(getValueFromFieldHistorical(FieldStructuralFunctionsType.TIME_INTERVALS_JOURNEY_DESCRIPTION, taskExecutionManager));

        create(timeWorkIntervals);
        // Status 2 marks the journey as running, and the agent becomes active.
        setCurrentTimeWorkIntervalsStatusAndDate(2);
        setAgentToActiveToWork(true, taskExecutionManager);

    }

    /**
     * The current sequence is captured before getNextSequence so that it still names the journey
     * being interrupted. For example, with journey 5 open, the rest becomes 6 and journey 5 gets
     * the rest's initial hour as its final hour.
     */
    protected void manageStartRest(TaskExecutionManager taskExecutionManager) {
        int sequence = this.getSequence();

        TimeWorkIntervals timeWorkIntervals = new TimeWorkIntervals();
        timeWorkIntervals.setSequence(this.getNextSequence());
        timeWorkIntervals.setAgentId(getAgentId());
        timeWorkIntervals.setDate(getDate(FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_DATE, taskExecutionManager));
        timeWorkIntervals.setInitialHour(getHour(FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_TIME, taskExecutionManager, true));
        timeWorkIntervals.setFinalHour(null);
        timeWorkIntervals.setType("P");
        timeWorkIntervals.setDescription(getValueFromFieldHistorical(FieldStructuralFunctionsType.TIME_INTERVALS_REST_DESCRIPTION, taskExecutionManager));
        timeWorkIntervals.setTraveledDistance(getTraveledDistance(taskExecutionManager.getCurrentTask().getId()));
        timeWorkIntervals.setTimeWithoutExecution(getTimeSinceLastTask(taskExecutionManager));

        this.create(timeWorkIntervals);
        // When no row has the earlier sequence, the rest is still created and nothing is closed.
        TimeWorkIntervals timeWorkIntervalsJourney = timeWorkIntervalsDAO.retrieveBySequence(sequence);
        if (timeWorkIntervalsJourney != null) {
            timeWorkIntervalsJourney.setFinalHour(timeWorkIntervals.getInitialHour());
            this.update(timeWorkIntervalsJourney);
        }
        // Status 4 is set after both rows are written, followed by the rest values kept for the
        // exceed-rest fields and then the agent's inactive flag.
        setCurrentTimeWorkIntervalsStatusAndDate(4);
        storeStartRestFields(timeWorkIntervals, taskExecutionManager);//store fields values for ExceedRest
        setAgentToActiveToWork(false, taskExecutionManager);

    }

    /**
     * Creates a closed row of type "R" only when both the start and finish exceed-rest time fields
     * are filled, since useActivityHistorical is false and gives no fallback. Otherwise it returns
     * null without creating a row or using a sequence number.
     */
    protected TimeWorkIntervals manageTimeWorkExceedRestTime(TaskExecutionManager taskExecutionManager) {
        String dateFieldStartExceedRest = getHour(FieldStructuralFunctionsType.TIME_INTERVALS_START_EXCEED_REST_TIME, taskExecutionManager, false);
        if (!TextUtils.isEmpty(dateFieldStartExceedRest)) {
            String dateFieldFinishExceedRest = getHour(FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_EXCEED_REST_TIME, taskExecutionManager, false);
            if (!TextUtils.isEmpty(dateFieldFinishExceedRest)) {
                TimeWorkIntervals timeWorkIntervalsExceedRest = new TimeWorkIntervals();
                timeWorkIntervalsExceedRest.setSequence(getNextSequence());
                timeWorkIntervalsExceedRest.setAgentId(getAgentId());
                // TIME_INTERVALS_EXCEED_REST_DATE is not a start type, so without a field value
                // the date falls back to the activity's finish timestamp.
                timeWorkIntervalsExceedRest.setDate(getDate(FieldStructuralFunctionsType.TIME_INTERVALS_EXCEED_REST_DATE, taskExecutionManager));
                timeWorkIntervalsExceedRest.setInitialHour(dateFieldStartExceedRest);
                timeWorkIntervalsExceedRest.setFinalHour(dateFieldFinishExceedRest);
                timeWorkIntervalsExceedRest.setType("R");
                String description = getValueFromFieldHistorical(FieldStructuralFunctionsType.TIME_INTERVALS_EXCEED_REST_DESCRIPTION, taskExecutionManager);
                timeWorkIntervalsExceedRest.setDescription(description);
                create(timeWorkIntervalsExceedRest);
                return timeWorkIntervalsExceedRest;
            }

        }

        return null;
    }

    /**
     * Entry point. It does nothing unless the working-journey feature toggle is on, and it reads
     * the toggle again on every call. The flags are tested in order and only the first match runs,
     * so a task with none of them changes nothing.
     */
    public void manageTimeWorkIntervals(TaskExecutionManager taskExecutionManager) {

        FeatureToggleService featureToggleService = new FeatureToggleService(getContext());
        if (!featureToggleService.getFeatureToggle().isEnableWorkingJourney()) return;

        ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
        if (activityTask.isWorkingJourneyStartJourney()) //Inicio Jornada
            manageStartJourney(null, taskExecutionManager);
        else if (activityTask.isWorkingJourneyFinishJourney()) //Fim Jornada
            manageFinishJourney(taskExecutionManager);
        else if (activityTask.isWorkingJourneyStartRest()) //Inicio Intervalo
            manageStartRest(taskExecutionManager);
        else if (activityTask.isWorkingJourneyFinishRest()) //Final Intervalo
            manageFinishRest(taskExecutionManager);

    }

    /**
     * Passes the new flag together with the activity's finish timestamp to the agent service.
     */
    public void setAgentToActiveToWork(boolean activeToWork, TaskExecutionManager taskExecutionManager) {
        String dateAndTimeFinish = taskExecutionManager.getCurrentActivityHistorical().getDateAndTimeFinish();
        agentService.updateToFieldsOfActiveToWork(activeToWork, dateAndTimeFinish);
    }

    /**
     * Sets the agent's working-journey status code and stores today's date in AppRuntime as the
     * date of this change.
     */
    protected void setCurrentTimeWorkIntervalsStatusAndDate(int status){
        agentService.setCurrentWorkingJourneyStatus(status);
        String todayAsInternalISOFormat = dateFormatter.parseTodayAsISOFormat();
        appRuntime.setTimeWorkDate(todayAsInternalISOFormat);
    }
}
