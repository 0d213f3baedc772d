package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.AncestorActivityTask;
import com.cyvavik.umovandroid.model.CheckInCheckOutData;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.profile.ProfileService;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;
import com.cyvavik.umovandroid.type.AncestorActivityTaskType;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Activities (ACTIVITYTASK): which ones a task offers, whether they may run, and what happens
 * when one starts, is cancelled or finishes with a structural function.
 */
public class ActivityTaskService extends CrudService<ActivityTask> {

    /**
     * Intent action of the SMS companion app. The availability check in canExecuteActivity and the
     * actual send both use it, so the two must stay equal.
     */
    static final String SEND_SMS_ACTION = "me.zenromex.sms.SMS";

    private ActivityTaskDAO activityTaskDAO;

    public ActivityTaskService(Context context) {
        super(new ActivityTaskDAO(context));
        // The cast holds because the constructor passes an ActivityTaskDAO to the superclass.
        activityTaskDAO = (ActivityTaskDAO) getDAO();
    }

    /* ################################ queries ################################ */

    /**
     * The open activities of the task; the one the execution state holds as incomplete for this
     * task is flagged incompleted.
     */
    public DataResult<ActivityTask> retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(Task task, TaskExecutionManager taskExecutionManager) {
        DataResult<ActivityTask> result = activityTaskDAO.retrieveActivitiesFromTask(task.getId());
        if (!result.isOk()) {
            return result;
        }
        // The execution state may be null; then only the in-memory current activity can mark one
        // as incompleted.
        ExecutionState executionState = getServiceProvider().getService(ExecutionStateService.class).getExecutionState();
        ActivityTask current = taskExecutionManager.getCurrentActivityTask();
        for (ActivityTask activityTask : result.getQueryResult()) {
            // Either source is enough. The flag is set on every returned row, so a row that is not
            // incomplete is always reset to false.
            boolean incompleteByState = executionState != null && executionState.getIncompleteItemTaskId() == task.getId()
                    && executionState.getIncompleteItemActivityId() == activityTask.getId();
            boolean incompleteInMemory = current != null && current.getId() == activityTask.getId() && current.isIncompleted();
            activityTask.setIncompleted(incompleteByState || incompleteInMemory);
        }
        return result;
    }

    public List<ActivityTask> retrieveSideMenuActivitiesTasks() {
        List<ActivityTask> result = new ArrayList<>();
        // Only activated activities are considered, and their order is kept.
        for (ActivityTask activityTask : activityTaskDAO.retrieveActivated().getQueryResult()) {
            if (activityTask.isSideMenu()) {
                result.add(activityTask);
            }
        }
        return result;
    }

    /**
     * The first side-menu activity that must run before anything else, or null.
     */
    public ActivityTask retrieveMandatorySideMenuActivityTask() {
        // The first match is the first activated side-menu activity in query order.
        for (ActivityTask activityTask : retrieveSideMenuActivitiesTasks()) {
            if (activityTask.isSideMenuMandatoryAsFirstExecution()) {
                return activityTask;
            }
        }
        return null;
    }

    public List<ActivityTask> retrieveTemplateActivities(ActivityTaskStructuralFunctionType... templateTypes) {
        return activityTaskDAO.retrieveActivityByTemplateTypes(templateTypes).getQueryResult();
    }

    public ActivityTask retrieveTemplateActivity(ActivityTaskStructuralFunctionType templateType) {
        List<ActivityTask> activities = retrieveTemplateActivities(templateType);
        // With several activities of the type, only the first is returned.
        return activities.isEmpty() ? null : activities.get(0);
    }

    public ActivityTask retrieveWhatsAppTemplateActivityTask(long taskId) {
        return activityTaskDAO.retrieveWhatsAppTemplateActivityTask(taskId);
    }

    public boolean hasActivitiesTaskWithPhotoCapture() {
        return activityTaskDAO.hasActivitiesTaskWithPhotoCapture();
    }

    public boolean hasActivitiesTaskWithAudioCapture() {
        return activityTaskDAO.hasActivitiesTaskWithAudioCapture();
    }

    public boolean hasActivitiesTaskWithGpsCapture() {
        return activityTaskDAO.hasActivitiesTaskWithGpsCapture();
    }

    public boolean thereIsMandatoryActivityForIds(List<Long> ids) {
        // An empty list gives false without querying the DAO.
        return !ids.isEmpty() && activityTaskDAO.thereIsMandatoryActivityForIds(ids);
    }

    /**
     * An activity is a consultation when it has sections and all of them are consultation
     * sections.
     */
    public boolean isConsultation(ActivityTask activityTask) {
        List<Section> sections = new SectionDAO(getContext()).retrieveSectionsFromActivityId(activityTask.getId()).getQueryResult();
        // An activity without sections is never a consultation.
        if (sections == null || sections.isEmpty()) {
            return false;
        }
        for (Section section : sections) {
            if (!section.isConsultationSection()) {
                return false;
            }
        }
        return true;
    }

    public boolean canCurrentActivityExecutionBeSuspended(TaskExecutionManager taskExecutionManager) {
        ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
        // A consultation activity is never suspendable, whatever canSuspendExecution says.
        return activityTask != null && activityTask.canSuspendExecution() && !activityTask.isConsultation();
    }

    /* ################################ ancestors ################################ */

    /**
     * The unlocking ancestors must have been executed on the task (all of them or one, as the
     * activity says), and the obstructing ones must not (none of them, or not all).
     */
    public ValidationResult validateAncestorActivitiesThatUnlockExecution(ActivityTask activityTask, Task task) {
        AncestorActivityTaskService ancestorService = getServiceProvider().getService(AncestorActivityTaskService.class);
        Set<Long> executed = getServiceProvider().getService(TaskActivityTaskRelationshipService.class)
                .retrieveExecutedActivitiesIdsRelatedToTask(task);

        List<AncestorActivityTask> unlockers = ancestorService.retrieveByActivityTaskIdAndType(activityTask.getId(),
                AncestorActivityTaskType.UNLOCK_EXECUTION).getQueryResult();
        // With no unlocking ancestors, this check is skipped and the activity counts as unlocked.
        if (unlockers != null && !unlockers.isEmpty()) {
            int executedUnlockers = 0;
            for (AncestorActivityTask ancestor : unlockers) {
                if (executed.contains(ancestor.getAncestorActivityTaskId())) {
                    executedUnlockers++;
                }
            }
            // Example with three unlockers, two of them executed: VALIDATE_ALL_ANCESTOR_ACTIVITIES
            // keeps the activity locked; any other mode unlocks it.
            boolean unlocked = activityTask.getAncestorActivityValidationType() == AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES
                    ? executedUnlockers == unlockers.size() : executedUnlockers > 0;
            if (!unlocked) {
                return new ValidationResult(false, LanguageService.getValue(getContext(), "messages.activityHasAncestorActivitiesToExecute"));
            }
        }

        // The obstruction check runs only after the unlock check passes, so when both fail the
        // caller gets the unlock message.
        List<Long> obstructive = ancestorService.retrieveObstructiveActivitiesIds(activityTask);
        if (obstructive != null && !obstructive.isEmpty()) {
            int executedObstructive = 0;
            for (Long id : obstructive) {
                if (executed.contains(id)) {
                    executedObstructive++;
                }
            }
            // The modes work the other way round here. With three obstructive ancestors and two
            // executed, VALIDATE_ALL_ANCESTOR_ACTIVITIES does not obstruct, while any other mode
            // does.
            boolean obstructed = activityTask.getObstructiveAncestorActivityValidationType() == AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES
                    ? executedObstructive == obstructive.size() : executedObstructive > 0;
            if (obstructed) {
                return new ValidationResult(false, LanguageService.getValue(getContext(), "messages.activityObstructedByExecutedActivities"));
            }
        }
        return new ValidationResult(true);
    }

    /**
     * True while ancestors still keep the activity from running on the task.
     */
    public boolean hasActivitiesAncestor(ActivityTask activityTask, Task task) {
        return !validateAncestorActivitiesThatUnlockExecution(activityTask, task).getStatus();
    }

    /**
     * The activity may start when it and the task are still available, its ancestors allow it and,
     * for a send-SMS activity, the SMS companion app is installed (otherwise the result asks for
     * its download through the callback).
     */
    public ValidationResult canExecuteActivity(ActivityTask activityTask, Task task, Activity activity) {
        // The availability check runs first, so a task or activity that is no longer available is
        // reported before any ancestor rule.
        ValidationResult validationResult = getServiceProvider().getService(TaskService.class)
                .validateTaskAndActivityAreStillAvailable(task, activityTask);
        if (!validationResult.getStatus()) {
            return validationResult;
        }
        validationResult = validateAncestorActivitiesThatUnlockExecution(activityTask, task);
        if (!validationResult.getStatus()) {
            return validationResult;
        }
        if (activityTask.isSendSmsStructuralFunction() && !UMovUtils.isLibraryExists(new Intent(SEND_SMS_ACTION), activity)) {
            // The third argument, true, is what tells the caller to offer the companion app's
            // download.
            return new ValidationResult(false, activity.getString(R.string.messageSendSMSStructuralFunctionWithoutSendSMSServiceApk), true);
        }
        return validationResult;
    }

    /* ################################ start and cancel ################################ */

    public void onActivityStarted(Task task) {
        getServiceProvider().getService(TaskService.class).onTaskStarted(task);
        getServiceProvider().getService(TaskExceededExecutionTimeService.class).onActivityStartedOnTask(task);
    }

    /**
     * Throws away the execution: its answers and other historicals, the incomplete and suspended
     * marks and, when no activity was executed, the task's begin historical and overtime record. With
     * clearCurrentExecution the shared TaskExecutionManager forgets the activity too.
     */
    public void cancelActivity(ActivityHistorical activityHistorical, ActivityTask activityTask, Task task, boolean clearCurrentExecution) {
        // With a historical, it is deleted together with its children. Without one, only the
        // incomplete-activity information in the execution state is cleared.
        if (activityHistorical != null) {
            getServiceProvider().getService(ActivityHistoricalService.class).deleteActivityHistoricalAndChildren(activityHistorical);
        } else {
            getServiceProvider().getService(ExecutionStateService.class).clearIncompleteActivityInformation();
        }
        // When either the activity or the task is null, the suspended mark, the begin historical
        // and the overtime record are left untouched.
        if (activityTask != null && task != null) {
            getServiceProvider().getService(SuspendedActivityAndTaskService.class).removeActivityAsSuspended(activityTask, task);
            getServiceProvider().getService(TaskService.class).removeExecutionBeginHistoricalFromTaskIfNeeded(task);
            getServiceProvider().getService(TaskExceededExecutionTimeService.class).onActivityCanceledOnTask(activityTask, task);
        }
        if (clearCurrentExecution) {
            // This always clears the shared singleton, not a manager the caller may hold.
            TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
            taskExecutionManager.setCurrentFieldHistoricals(null);
            taskExecutionManager.setCurrentActivityHistorical(null);
            taskExecutionManager.clearActivityTaskExecution();
        }
    }

    /**
     * Used when a save of fields is undone: when neither the sections, an item list nor a fields
     * page of the current section was shown and nothing was answered, the activity is cancelled.
     */
    public void cancelActivityIfAnyExecutionStructureWasShowed(TaskExecutionManager taskExecutionManager, boolean clearCurrentExecution) {
        // The checks short-circuit, so getCurrentSection() is reached only when no section list or
        // item list was shown, and it must then be non-null.
        if (taskExecutionManager.isUsingSectionList() || taskExecutionManager.wasShownSomeItemStructureList()
                || taskExecutionManager.getCurrentSection().isShowSomeFieldsPage() || taskExecutionManager.hasCollectedData()) {
            return;
        }
        // The arguments are read from the manager before cancelActivity may clear it.
        cancelActivity(taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager.getCurrentActivityTask(),
                taskExecutionManager.getCurrentTask(), clearCurrentExecution);
    }

    /* ################################ sync ################################ */

    /**
     * Expressions, fields and ancestors of the activity come again with it, so the old ones go
     * first (fields are only inserted by the sync).
     */
    public void deleteChildren(ActivityTask activityTask) {
        getServiceProvider().getService(ValidationExpressionService.class).deleteByActivityId(activityTask.getId());
        getServiceProvider().getService(ValueExpressionService.class).deleteByActivityId(activityTask.getId());
        // For each field, its expressions are deleted before the field itself. The section-level
        // expressions follow, and the sections themselves are kept.
        for (Section section : new SectionDAO(getContext()).retrieveSectionsFromActivityId(activityTask.getId()).getQueryResult()) {
            for (Field field : getServiceProvider().getService(FieldService.class).retrieveBySection(section).getQueryResult()) {
                getServiceProvider().getService(ValidationExpressionService.class).deleteByFieldId(field.getId());
                getServiceProvider().getService(ValueExpressionService.class).deleteByFieldId(field.getId());
                getServiceProvider().getService(FieldService.class).delete(field);
            }
            getServiceProvider().getService(ValidationExpressionService.class).deleteBySectionId(section.getId());
            getServiceProvider().getService(ValueExpressionService.class).deleteBySectionId(section.getId());
        }
        getServiceProvider().getService(AncestorActivityTaskService.class).deleteByActivityTaskId(activityTask.getId());
    }

    public DataResult<ActivityTask> deleteActivitiesByIds(List<Long> ids) {
        if (ids.isEmpty()) {
            // An empty list returns an ok result without any DAO call.
            return new DataResult<>(true, "", null);
        }
        for (Long id : ids) {
            // A stub carrying only the id is enough, because deleteChildren reads nothing else
            // from the activity.
            ActivityTask activityTask = new ActivityTask();
            activityTask.setId(id);
            deleteChildren(activityTask);
        }
        // The children are removed before the activity rows, all in one DAO call.
        return activityTaskDAO.deleteByIds(ids);
    }

    /**
     * The ids are the activities the server still offers: those are (re)activated, every other
     * active one is inactivated from now on.
     */
    public void verifyActivitiesThatMustBeActivated(List<Long> activeIds) {
        // An empty list skips the activation call but is still passed to the query below.
        if (!activeIds.isEmpty()) {
            activityTaskDAO.activateActivitiesByIds(activeIds);
        }
        // One timestamp is shared, so every activity inactivated by the same call carries the same
        // inactivation time.
        long now = System.currentTimeMillis();
        for (ActivityTask activityTask : activityTaskDAO.retrieveActivatesAndNotIn(activeIds).getQueryResult()) {
            activityTask.setActivated(false);
            activityTask.setInactivationTime(now);
            update(activityTask);
        }
    }

    public void changeActivityTaskConfirmClosureForLaRepublicaUIVersion() {
        activityTaskDAO.changeActivityTaskConfirmClosureForLaRepublicaUIVersion();
    }

    /* ################################ structural functions ################################ */

    private List<Section> sectionsOf(ActivityTask activityTask) {
        return getServiceProvider().getService(SectionService.class)
                .retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance()).getQueryResult();
    }

    /**
     * A missing field, a missing answer or a null value all give "", so callers only need
     * isEmpty().
     */
    private String answerOf(Field field) {
        if (field == null) {
            return "";
        }
        FieldHistorical fieldHistorical = getServiceProvider().getService(FieldHistoricalService.class).retrieveByFieldId(field.getId());
        return fieldHistorical == null || fieldHistorical.getValue() == null ? "" : fieldHistorical.getValue();
    }

    public GeneralStatusAndMessage verifyProfileStructuralFunction(List<Section> sections) {
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        // Only the current activity of the shared manager is checked. Any other case passes with
        // an empty message.
        if (activityTask != null && activityTask.isProfileStructuralFunction()
                && !new ProfileService(getContext(), sections).verifyMandatoryProfileSectionFields()) {
            return new GeneralStatusAndMessage(false, LanguageService.getValue(getContext(), "messages.profileActivityWithoutProfileFields"));
        }
        return new GeneralStatusAndMessage(true, "");
    }

    /**
     * Opens the check-in of the task: its start comes from the check-in date/time fields or, when
     * they are empty, from the start of the execution; distances are measured from the agent's
     * last known position.
     */
    public void executeCheckInStructuralFunctionFromActivityTask(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        if (!activityTask.isCheckinStructuralFunction()) {
            return;
        }
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        List<Section> sections = sectionsOf(activityTask);
        // Split at the first space into date and time. Text with no space becomes the date, and
        // the time is then "".
        String start = activityHistorical.getDateAndTimeStart() == null ? "" : activityHistorical.getDateAndTimeStart().trim();
        int space = start.indexOf(' ');

        String date = answerOf(fieldService.retrieveCheckinStartDateStructuralFunctionField(sections));
        String time = answerOf(fieldService.retrieveCheckinStartTimeStructuralFunctionField(sections));
        CheckInCheckOutData data = new CheckInCheckOutData();
        data.setTaskId(activityHistorical.getTaskId());
        // The date and time fields are chosen on their own, so an answered date can be paired with
        // the time taken from the start of the execution.
        data.setStartDate(!date.isEmpty() ? date : (space < 0 ? start : start.substring(0, space)));
        data.setStartTime(!time.isEmpty() ? time : (space < 0 ? "" : start.substring(space + 1)));

        Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
        // Without a current agent, the last coordinates are left unset.
        if (agent != null) {
            data.setLastLatitude(parseCoordinate(agent.getLastCapturedLatitude()));
            data.setLastLongitude(parseCoordinate(agent.getLastCapturedLongitude()));
        }
        CheckInCheckOutDataService checkInCheckOutDataService = getServiceProvider().getService(CheckInCheckOutDataService.class);
        // The old record is deleted first, so each task keeps at most one check-in record.
        checkInCheckOutDataService.deleteByTask(data.getTaskId());
        checkInCheckOutDataService.create(data);
    }

    /**
     * Accepts a decimal comma: "-30,5" gives -30.5. Empty or unparsable text gives 0.
     */
    private double parseCoordinate(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void executeCheckOutStructuralFunctionFromActivityTask(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        if (activityTask.isCheckoutStructuralFunction()) {
            // Check-out only removes the task's check-in record.
            getServiceProvider().getService(CheckInCheckOutDataService.class).deleteByTask(activityHistorical.getTaskId());
        }
    }

    /**
     * Hands the SMS (recipient and text answered in the activity) to the SMS companion app.
     */
    public void executeSendSmsStructuralFunctionFromActivityTask(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        if (!activityTask.isSendSmsStructuralFunction()) {
            return;
        }
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        List<Section> sections = sectionsOf(activityTask);
        String to = answerOf(fieldService.retrieveSendSmsToFieldStructuralFunctionField(sections));
        String body = answerOf(fieldService.retrieveSendSmsBodyFieldStructuralFunctionField(sections));
        // Without a recipient nothing is sent. An empty body is still sent.
        if (to.isEmpty()) {
            return;
        }
        Intent intent = new Intent(SEND_SMS_ACTION);
        intent.putExtra("to", to);
        intent.putExtra("body", body);
        // A service is preferred over an activity, and the first matching service is used.
        List<ResolveInfo> services = getContext().getPackageManager().queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!services.isEmpty()) {
            // Android requires an explicit component to start a service, so the resolved package
            // and class are set on the intent.
            intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
            getContext().startService(intent);
        } else if (!getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    public void executePrintDPLStructuralFunctionFromActivityTask(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        if (activityTask.isPrintDPLStructuralFunction()) {
            new ExecutePrintLabelStructuralFunctionService(getContext()).execute(activityTask, activityHistorical);
        }
    }

    /**
     * Start and end of journey activities turn the agent active or inactive to work as of the
     * execution's finish.
     */
    public void updateAgentActiveToWorkOnExecuteStartOrEndWorkingJourneyFromStructuralFunction(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        // A start-of-journey activity passes true and an end-of-journey activity passes false.
        // Both use the execution's finish time.
        if (activityTask.isStartJourneyStructuralFunction() || activityTask.isEndJourneyStructuralFunction()) {
            getServiceProvider().getService(AgentService.class)
                    .updateToFieldsOfActiveToWork(activityTask.isStartJourneyStructuralFunction(), activityHistorical.getDateAndTimeFinish());
        }
    }

    /**
     * The WhatsApp message answered in a send-WhatsApp activity, or null for other activities or
     * without a recipient.
     */
    public WhatsAppMessageData getWhatsAppMessageData(ActivityTask activityTask) {
        if (!activityTask.isSendWhatsAppStructuralFunction()) {
            return null;
        }
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        List<Section> sections = sectionsOf(activityTask);
        String recipient = answerOf(fieldService.retrieveSendWhatsAppRecipientStructuralFunctionField(sections));
        if (recipient.isEmpty()) {
            return null;
        }
        WhatsAppMessageData data = new WhatsAppMessageData();
        data.setRecipient(recipient);
        // The content may be "" when its field is missing or unanswered; only the recipient is
        // required.
        data.setContent(answerOf(fieldService.retrieveSendWhatsAppContentStructuralFunctionField(sections)));
        return data;
    }
}
