/*
 * Tears down the session in three ways: a full data wipe (releaseForClearData), a logoff that
 * keeps stored data (releaseForLogoff), and two message-then-exit flows. Each of these starts by
 * stopping background services and resetting in-memory static state, so nothing keeps running
 * against data that is about to go. The wipe then deletes media files and database tables, resets
 * caches and singletons, and saves the current version. The message flows show a dialog and run
 * their last steps, clearing data or showing the login screen, only from the dialog's callback. A
 * separate method removes pending execution states that stopped on a consultation section,
 * cancelling the matching activity.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequester;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.EntityHideByValidationExpression;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.theme.CustomActivityBackground;

public class ClearDataService extends Service {
    /**
     * Field initializers run after super(context) has returned, so getContext() already has the
     * context when these services are built.
     */
    private final TaskService taskService = new TaskService(getContext());
    private final SectionService sectionService = new SectionService(getContext());
    private final FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
    private final ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
    private final ExecutionStateService executionStateService = new ExecutionStateService(getContext());
    private final ActivityTaskService activityTaskService = new ActivityTaskService(getContext());

    public ClearDataService(Context context){
        super(context);
    }

    /**
     * Media files and counters are cleared first, then the tables are emptied inside one
     * transaction. The finally block always ends the transaction, and it is marked successful only
     * when the delete did not throw.
     */
    private void deleteData() {
        new MultimediaLinksService(getContext()).deleteAllMultimediaFiles();
        new ImageService(getContext()).deleteAllImageFiles();
        new VideoService(getContext()).deleteAllVideoFiles();
        new AudioPlayerAndRecorderService(getContext()).deleteAllAudioFiles();
        SyncCounterAndVerbasService.getInstance(getContext()).clear();

        try {
            DataBaseManager.getInstance(getContext()).beginDatabaseTransaction();
            DataBaseManager.getInstance(getContext()).deleteTablesContentOnDataReset(true);
            DataBaseManager.getInstance(getContext()).setTransactionSuccessful();
        } finally {
            DataBaseManager.getInstance(getContext()).endDataBaseTransaction();
        }
    }

    /**
     * Turns off password memorization on the current agent and persists it.
     */
    private void disableMemorizePasswordOnAgent() {
        AgentService agentService = new AgentService(getContext());
        Agent agent = agentService.getCurrentAgent();

        agent.setMemorizePassword(false);
        agentService.update(agent);
    }

    /**
     * The login screen is shown when there is no sync header or its status is nonzero; a status of
     * 0 keeps the user where they are.
     */
    private boolean mustShowLoginScreen(SyncHeader syncHeader) {
        return syncHeader == null || syncHeader.getStat() != 0;
    }

    private void releaseAgentRefreshBackgroundAndSaveCurrentVersion() {
        new AgentService(getContext()).releaseAgent();
        CustomActivityBackground.releaseInstance();
        new CustomThemeService(getContext()).setCustomTheme(null);
        new VersionService(getContext()).saveCurrentVersion();
    }

    /**
     * Resets static state held by managers and services, so that the next login starts from
     * defaults: no current execution, the GPS menu check not done, an empty search, mode 0, and
     * the agent not logged in.
     */
    private void releaseMemoryInstances() {
        TaskExecutionManager.clearExecution();
        TaskExecutionManager.setCheckGPSOnMenuAlreadyDone(false);
        TaskExecutionManager.clearValueToFindOnTasksSearch();
        TaskExecutionManager.setModeShowTasks(0);
        new TaskService(getContext()).clearTasksToShowOnActivityTasks();
        AgentService.setAgentLogged(false);
        SystemParametersService.releaseInstanceSystemParameters();
        ExecutionStateService.releaseExecutionState();
        WebRouterManager.clear();
        EntityHideByValidationExpression.clearInstance();
    }

    private void showLoginScreen() {
        ActionResetApp actionResetApp = new ActionResetApp(ViewController.getCurrentActivity());
        actionResetApp.execute();
    }

    /**
     * The GPS tracking service is stopped before its factory instance is released. Background sync
     * is stopped with the application context rather than this service's context.
     */
    private void stopServices() {
        FenviLixService.getInstance().stopReceivePushNotification(getContext());
        GpsTrackingProviderFactory.getInstance().stopGpsTrackingService(getContext());
        GpsTrackingProviderFactory.releaseInstance();
        new UMovForegroundService().stopService(getContext());
        ActivityTaskGeoPositionRequester.cancelAllRequester();
        new BackgroundSyncDataService().stop(UMovApplication.getInstance().getApplicationContext());
    }

    /**
     * Works only on execution states whose incomplete section exists and is a consultation
     * section. The activity is cancelled when its historical still exists and has no field
     * historicals left after the delete. The execution state is deleted whether or not that cancel
     * happened.
     */
    public void deleteActivityHistoricalsAndFieldHistoricalsWhenCurrentSectionIsConsultation(){
        for(ExecutionState executionState: executionStateService.retrieveAll().getQueryResult()){
            Section section = sectionService.retrieveById(executionState.getIncompleteItemSectionId());
            if(section != null && section.isConsultationSection()){
                fieldHistoricalService.deleteByActivityHistorical(executionState.getIncompleteActivityHistoricalId());
                ActivityHistorical activityHistorical = activityHistoricalService.retrieveById(executionState.getIncompleteActivityHistoricalId());
                if(activityHistorical != null && fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult().isEmpty()){
                    ActivityTask activityTask = activityTaskService.retrieveById(executionState.getIncompleteItemActivityId());
                    Task task = taskService.retrieveById(executionState.getIncompleteItemTaskId());

                    activityTaskService.cancelActivity(activityHistorical, activityTask, task, true);
                }
                executionStateService.delete(executionState);
            }
        }
    }

    /**
     * Services are stopped before caches, files and tables are cleared. The agent is released and
     * the current version is saved after the database wipe.
     */
    public void releaseForClearData() {
        stopServices();

        new PicassoService(getContext()).clearImageDiskCache();
        new AppRuntime(getContext()).clearData();
        new TaskExecutionManagerStorableService(getContext()).resetSingleRecord(true);
        deleteData();
        releaseMemoryInstances();
        releaseAgentRefreshBackgroundAndSaveCurrentVersion();
        new ExpandableTaskSection.TaskListState(getContext()).removeTaskListState();
        MediaSyncController.getInstance(getContext()).releaseInstance();
        TraveledDistanceService.getInstance(getContext()).clearTraveledDistance();
        new UMovTroublesOnExecutionLogService(getContext()).deleteLogFile();
    }

    /**
     * Stored data is kept; the user is flagged as logged out and the chat flag is reset. The
     * database is closed last, after the calls above that may still use it.
     */
    public void releaseForLogoff() {
        stopServices();
        releaseMemoryInstances();
        new MobileParametersService(getContext()).updateUserLoggedOut(true);
        new ExpandableTaskSection.TaskListState(getContext()).removeTaskListState();
        new ChatService(getContext()).disconnectFromSendBird();
        MediaSyncController.getInstance(getContext()).releaseInstance();
        DataBaseManager.getInstance(getContext()).closeDataBase();
    }

    /**
     * Stopping, resetting, clearing memorized passwords and forcing an online login all happen at
     * once. The optional data wipe and the login screen wait until the message's callback runs.
     */
    public void showMessageAndBackToLoginScreen(String showMessage, final boolean clearData) {
        stopServices();
        releaseMemoryInstances();
        disableMemorizePasswordOnAgent();
        new MobileParametersService(getContext()).forceNextLoginOnline(true);

        MaterialDesignShowMessageService.getInstance(ViewController.getCurrentActivity()).showSimpleMessage(null, showMessage, new Runnable() {
            @Override
            public void run() {
                if (clearData) {
                    releaseForClearData();
                }

                showLoginScreen();
            }
        }, false, null);
    }

    /**
     * Data is reset immediately through DataService. After the message, the login screen appears
     * only when mustShowLoginScreen accepts the sync header.
     */
    public void showMessageAndBackToStartAfterExtractionError(String showMessage, final SyncHeader syncHeader) {
        stopServices();
        releaseMemoryInstances();
        new DataService(getContext()).resetData(true);
        new MobileParametersService(getContext()).forceNextLoginOnline(true);

        MaterialDesignShowMessageService.getInstance(ViewController.getCurrentActivity()).showSimpleMessage(null, showMessage, new Runnable() {
            @Override
            public void run() {
                if (mustShowLoginScreen(syncHeader)) {
                    showLoginScreen();
                }
            }
        }, false, null);
    }
}
