/*
 * Finishes an activity of a task once the user has confirmed it. run() first loads the current
 * task, activity task and activity historical from the TaskExecutionManager singleton into fields,
 * and every private helper reads those fields, so the helpers only work when called from run()
 * after that load. Inside one database transaction it moves the historicals to the
 * ready-to-be-sent store, runs the finalize flow and othersFinalizeProcess, and marks the
 * transaction successful only when all of these succeed. Any failure goes through onError, which
 * clears finalizeProcessSuccess and leads to ActionShowTasks. On success, cleanup runs after the
 * transaction and an ActionExecuteEcaAfterFinalizeActivity built from finishResult and the
 * gathered data becomes the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.EntityHideByValidationExpression;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FileSystemLogService;
import com.cyvavik.umovandroid.service.FlowFinalizeByExecutionTypeByExpression;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.RealimentationService;
import com.cyvavik.umovandroid.service.RetroalimentationRollbackService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.TimeWorkIntervalsService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;
import com.cyvavik.umovandroid.service.retroalimentation.RetroalimentationService;
import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ActionFinalizeActivityTask5PostConfirmation extends ActionBehavior {

    private final TaskService taskService;
    private final ActivityTaskService activityTaskService;
    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;
    private final AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    /**
     * Read once in the constructor, so parameter changes made later are not seen by this instance.
     */
    private final SystemParameters systemParameters;
    /**
     * The current task, activity task and historical are filled at the start of run() and are null
     * before it, so no helper may run earlier.
     */
    private Task currentTask;
    private ActivityTask currentActivityTask;
    private ActivityHistorical currentActivityHistorical;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private final MediaHistoricalService mediaHistoricalService;
    private final MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
    private final UMovTroublesOnExecutionLogService uMovTroublesOnExecutionLogService;
    /**
     * Set to true just before the transaction and set to false only by onError; it decides whether
     * the post-transaction steps and the next ECA action happen.
     */
    private boolean finalizeProcessSuccess;
    private final ActivityHistoricalService activityHistoricalService;
    /**
     * Replaced at the end of othersFinalizeProcess by the result of
     * taskService.afterActivityTaskFinish; the default only remains when that step is never
     * reached.
     */
    private DataResult<Task> finishResult = new DataResult<>(false, "unexpected error", null);
    /**
     * Filled by executeStructuralFunctionsFromActivityTask during the transaction and handed to
     * the next action; stays null if that step is not reached.
     */
    private WhatsAppMessageData whatsAppMessageData;
    /**
     * Given through the setter before run() and only passed on to the next action.
     */
    private boolean activityTaskFinalizationFromPaymentSuccess;

    /**
     * The two constraints are registered before the services are built; all services and the
     * system parameters are created once here and reused by every run.
     */
    public ActionFinalizeActivityTask5PostConfirmation(Activity context) {
        super(context, true);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(this.getActivity()));

        taskService = new TaskService(context);
        activityTaskService = new ActivityTaskService(context);
        taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(context);
        audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(this.getActivity());
        SystemParametersService systemParametersService = new SystemParametersService(this.getActivity());
        this.systemParameters = systemParametersService.getSystemParameters();
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(context);
        mediaHistoricalService = new MediaHistoricalService(context);
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
        uMovTroublesOnExecutionLogService = new UMovTroublesOnExecutionLogService(this.getActivity());
        activityHistoricalService = new ActivityHistoricalService(this.getActivity());
    }

    /**
     * Writes a log file for the current historical only when the system parameters enable it. Any
     * exception is swallowed, because this runs after the transaction has ended and a logging
     * failure must not undo a finalization that is already done.
     */
    private void createLogOnFileSystem(){
        if (systemParameters.isCreateSystemLog()){
            try {
                FileSystemLogService fileSystemLogService = new FileSystemLogService(this.getActivity());
                ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
                fileSystemLogService.createLogFile(currentActivityHistorical);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs first inside the transaction, before othersFinalizeProcess, using the current task,
     * activity task and the shared manager.
     */
    private void executeFlowFinalizeByExecutionTypeByExpression() {
        FlowFinalizeByExecutionTypeByExpression flow = new FlowFinalizeByExecutionTypeByExpression(this.getActivity(), currentTask, currentActivityTask, TaskExecutionManager.getInstance());
        flow.executeFlow();
    }

    /**
     * Runs the retroalimentations for this activity and historical, then deletes the rollback
     * records stored under the historical's id. The delete comes after the execution, so those
     * records are still there while the retroalimentations run.
     */
    private void executeRetroalimentationsOnFinalizeActivityTask() {
        RetroalimentationService retroalimentationService = new RetroalimentationService(this.getActivity());
        retroalimentationService.executeRetroalimentations(currentActivityTask, currentActivityHistorical, 1, TaskExecutionManager.getInstance());
        RetroalimentationRollbackService retroalimentationRollbackService = new RetroalimentationRollbackService(this.getActivity());
        retroalimentationRollbackService.deleteByActivityHistorical(currentActivityHistorical.getId());
    }

    /**
     * Runs the check-in, check-out, SMS, working-journey agent update and DPL print structural
     * functions in that order, then keeps the message data for the next action.
     */
    private void executeStructuralFunctionsFromActivityTask(ActivityTask theActivityTask, ActivityHistorical activityHistorical) {
        activityTaskService.executeCheckInStructuralFunctionFromActivityTask(theActivityTask, activityHistorical);
        activityTaskService.executeCheckOutStructuralFunctionFromActivityTask(theActivityTask, activityHistorical);
        activityTaskService.executeSendSmsStructuralFunctionFromActivityTask(theActivityTask, activityHistorical);
        activityTaskService.updateAgentActiveToWorkOnExecuteStartOrEndWorkingJourneyFromStructuralFunction(theActivityTask, activityHistorical);
        activityTaskService.executePrintDPLStructuralFunctionFromActivityTask(theActivityTask, activityHistorical);
        whatsAppMessageData = activityTaskService.getWhatsAppMessageData(theActivityTask);
    }

    /**
     * Builds a link only when the share data type is 3 and the task has a non-empty token. No
     * separator is added after the base URL, so with task 42, token "abc" and activity 7 the
     * result is base + "42/abc/7". In every other case it returns null.
     */
    private String getPublicLinkUrlFromTask() {
        if (currentActivityTask.getShareDataType() == 3 && !TextUtils.isEmpty(currentTask.getTaskToken())) {
            return systemParameters.getUrlBaseFromHistoricals() + currentTask.getId() + "/" + currentTask.getTaskToken() + "/" + currentActivityTask.getId();
        }
        return null;
    }

    /**
     * Marks the run as failed, writes the error to the troubles log and shows the transaction
     * error message naming the activity. The callback passed to showMessage makes ActionShowTasks
     * the next action, which takes the place of the ECA action that only success creates.
     */
    private void onError(String error){
        finalizeProcessSuccess = false;
        uMovTroublesOnExecutionLogService.saveLogFile(error, UMovTroublesOnExecutionLogCategory.ERROR);
        this.showMessage(this.getActivity().getResources().getString(R.string.activityhistorical_transaction_error_message, currentActivityHistorical.getActivityTaskDescription()), new Runnable() {
            @Override
            public void run() {
                getResult().setNextAction(new ActionShowTasks(getActivity()));
            }
        }, false);
    }

    /**
     * Called inside the transaction, so any exception it throws reaches the catch in run() and the
     * transaction is never marked successful. The steps update time intervals, clear
     * incomplete-activity state, remove the suspension, run structural functions and
     * retroalimentations, extend geo capture, update entities from collected data and release
     * photos. The task is then updated and finishResult is set.
     */
    private void othersFinalizeProcess(){
        TimeWorkIntervalsService timeWorkIntervalsService = new TimeWorkIntervalsService(this.getActivity());
        timeWorkIntervalsService.manageTimeWorkIntervals(TaskExecutionManager.getInstance());
        ExecutionStateService executionStateService = new ExecutionStateService(this.getActivity());
        executionStateService.clearIncompleteActivityInformation();
        SuspendedActivityAndTaskService suspendedActivityAndTaskService = new SuspendedActivityAndTaskService(this.getActivity());
        suspendedActivityAndTaskService.removeActivityAsSuspended(currentActivityTask, currentTask);
        executeStructuralFunctionsFromActivityTask(currentActivityTask, currentActivityHistorical);
        executeRetroalimentationsOnFinalizeActivityTask();
        GeoPositionHistoricalService geoHistoricalService = new GeoPositionHistoricalService(this.getActivity());
        geoHistoricalService.captureAfterActivityFinishForSomeMoreTime(currentTask, currentActivityHistorical);
        RealimentationService realimentationService = new RealimentationService(this.getActivity());
        realimentationService.updateEntitiesByCollectedData(currentTask, currentActivityTask, currentActivityHistorical, null, true, TaskExecutionManager.getInstance());
        mediaHistoricalService.releasePhotosHistoricals();

        // Recomputes the mandatory flag from the activities of the task that are still not
        // finalized and saves the task, so afterActivityTaskFinish receives the updated task.
        List<Long> newActivityTaskIds = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(currentTask);
        currentTask.setHasMandatoryActivity(activityTaskService.thereIsMandatoryActivityForIds(newActivityTaskIds));
        taskService.update(currentTask);

        finishResult = taskService.afterActivityTaskFinish(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());
    }

    /**
     * Only applies to side menu activities. The mandatory-as-first-execution flag is checked
     * before the first-action-on-day flag, so an activity with both flags only records the
     * executed flag. The day rule stores today as an ISO date-only string.
     */
    private void setMandatoryAsFirstExecutionSideMenuActivityTaskAsExecuted() {
        AppRuntime appRuntime = new AppRuntime(this.getActivity());
        if (currentActivityTask.isSideMenu()) {
            if (currentActivityTask.isSideMenuMandatoryAsFirstExecution()) {
                appRuntime.setMandatorySideMenuActivityTaskAsExecuted(true);
            } else if (currentActivityTask.isSideMenuMandatoryExecutionOnFirstActionOnDay()) {
                String todayDate = new DateFormatter().parseDateToOnlyDateISOFormat(new Date());
                appRuntime.setDateLastExecutionActivityTaskSideMenuOnFirstOnDay(todayDate);
            }
        }
    }

    /**
     * Counts the media stored for the historical and saves that count on it. run() calls this
     * before the transaction begins.
     */
    private void updateTotalMediasOnActivityHistorical(ActivityHistorical activityHistorical) {
        int mediasCount = mediaHistoricalService.getTotalMediasFromActivityHistorical(activityHistorical.getId());
        activityHistorical.setMediaHistoricalCount(mediasCount);
        activityHistoricalService.update(activityHistorical);
    }

    /**
     * Repeats the audio check against the ready-to-be-sent media store once the move has been
     * attempted. It only logs warnings for a missing record or a missing file and never changes
     * the result.
     */
    private void verifyIfExistsAudioFromActivityTaskAfterMoveItToHistoricalsReadyToBeSent() {
        if (currentActivityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit()) {
            MediaHistorical mediaHistorical = mediaHistoricalReadyToBeSentService.retrieveAudioFromActivityTaskByActivityHistorical(currentActivityHistorical);
            if (mediaHistorical == null) {
                uMovTroublesOnExecutionLogService.saveLogFile("Audio Record Warning(after move it to historicals to ready to be sent): Não foi encontrado registro de MediaHistorical para a atividade " + currentActivityTask.getDescription() + " na execução da tarefa " + currentTask.getId(), UMovTroublesOnExecutionLogCategory.WARNING);
            } else {
                String audioFilePath = mediaHistorical.getFileNameWithPath();
                File file = new File(audioFilePath);
                if (!file.exists()) {
                    uMovTroublesOnExecutionLogService.saveLogFile("Audio Record Warning(after move it to historicals to ready to be sent): Não foi encontrado o arquivo de áudio para a atividade " + currentActivityTask.getDescription() + " na execução da tarefa " + currentTask.getId(), UMovTroublesOnExecutionLogCategory.WARNING);
                }
            }
        }
    }

    /**
     * Looks for the recorded audio in the normal media store before the move, and only when the
     * activity records audio until it is finalized. A missing record or file only produces a
     * warning.
     */
    private void verifyIfExistsAudioFromActivityTaskBeforeMoveItToHistoricalsReadyToBeSent() {
        if (currentActivityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit()) {
            MediaHistorical mediaHistorical = mediaHistoricalService.retrieveAudioFromActivityTaskByActivityHistorical(currentActivityHistorical);
            if (mediaHistorical == null) {
                uMovTroublesOnExecutionLogService.saveLogFile("Audio Record Warning(before move it to historicals to ready to be sent): Não foi encontrado registro de MediaHistorical para a atividade " + currentActivityTask.getDescription() + " na execução da tarefa " + currentTask.getId(), UMovTroublesOnExecutionLogCategory.WARNING);
            } else {
                String audioFilePath = mediaHistorical.getFileNameWithPath();
                File file = new File(audioFilePath);
                if (!file.exists()) {
                    uMovTroublesOnExecutionLogService.saveLogFile("Audio Record Warning(before move it to historicals to ready to be sent): Não foi encontrado o arquivo de áudio para a atividade " + currentActivityTask.getDescription() + " na execução da tarefa " + currentTask.getId(), UMovTroublesOnExecutionLogCategory.WARNING);
                }
            }
        }
    }

    @Override
    public void run() {
        // Current components are cleared before the current objects are read.
        TaskExecutionManager.getInstance().setCurrentComponents(null);
        currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        updateTotalMediasOnActivityHistorical(currentActivityHistorical);
        verifyIfExistsAudioFromActivityTaskBeforeMoveItToHistoricalsReadyToBeSent();

        DataBaseManager dataBaseManager = DataBaseManager.getInstance(this.getActivity());
        // Reset on every run, so a failure in an earlier run does not carry over.
        finalizeProcessSuccess = true;
        try {
            // Every step up to the finally shares this transaction, and setTransactionSuccessful
            // is called only after both the finalize flow and othersFinalizeProcess have finished.
            dataBaseManager.beginDatabaseTransaction();

            activityHistoricalService.setChangeStatusToReturnedFromFieldIfNeeded(currentTask, currentActivityTask, currentActivityHistorical);

            // When this returns false, nothing else runs in the transaction and the failure is
            // reported through onError.
            boolean moveHistoricalsToReadyToBeSentSuccess = activityHistoricalReadyToBeSentService.moveDataHistoricalsToReadyToBeSentAndCompleteOthersHistoricalsTypes(currentActivityHistorical);

            if (moveHistoricalsToReadyToBeSentSuccess){
                // Only exceptions from these three calls are caught here. An exception from the
                // status change or the move call is not caught in run() and leaves the method once
                // the finally has ended the transaction.
                try{
                    executeFlowFinalizeByExecutionTypeByExpression();
                    othersFinalizeProcess();
                    dataBaseManager.setTransactionSuccessful();
                }
                catch (Exception e){
                    String error = "ActionFinalizeActivityTask5PostConfirmation - erro em othersFinalizeProcess(): " + e.toString();
                    onError(error);
                }
            }else{
                String error = "ActionFinalizeActivityTask5PostConfirmation - erro na movimentação dos históricos (somente atividade e seus campos) para estrutura de dados prontos para envio.";
                onError(error);
            }
        }
        finally {
            // Ends the transaction on every path, including uncaught exceptions, whether or not it
            // was marked successful.
            dataBaseManager.endDataBaseTransaction();
        }

        // Runs after both success and failure, so the warnings also show the state of the data
        // after a failed finalization.
        verifyIfExistsAudioFromActivityTaskAfterMoveItToHistoricalsReadyToBeSent();

        // These steps only run after a successful transaction: mark the activity finalized, update
        // the side menu flags, clear the hide-by-expression instance, stop the audio recording,
        // write the log and queue the ECA action.
        if (finalizeProcessSuccess) {
            TaskExecutionManagerStorableService taskExecutionManagerStorableService = new TaskExecutionManagerStorableService(this.getActivity());
            taskExecutionManagerStorableService.setActivityTaskAsFinalized();
            setMandatoryAsFirstExecutionSideMenuActivityTaskAsExecuted();
            EntityHideByValidationExpression.clearInstance();
            audioPlayerAndRecorderService.onlyStopActivityTaskAudioRecordService();
            createLogOnFileSystem();
            ActionExecuteEcaAfterFinalizeActivity actionExecuteEcaAfterFinalizeActivity = new ActionExecuteEcaAfterFinalizeActivity(this.getActivity(), finishResult);
            actionExecuteEcaAfterFinalizeActivity.setActivityTaskFinalizationFromPaymentSuccess(activityTaskFinalizationFromPaymentSuccess);
            actionExecuteEcaAfterFinalizeActivity.setWhatsAppMessageData(whatsAppMessageData);
            actionExecuteEcaAfterFinalizeActivity.setPublicLinkUrlFromTask(getPublicLinkUrlFromTask());
            getResult().setNextAction(actionExecuteEcaAfterFinalizeActivity);
        }
    }

    /**
     * Must be called before run(), because run() copies the value into the next action.
     */
    public void setActivityTaskFinalizationFromPaymentSuccess(boolean activityTaskFinalizationFromPaymentSuccess) {
        this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
    }
}
