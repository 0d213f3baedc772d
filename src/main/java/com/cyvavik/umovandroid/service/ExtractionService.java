/*
 * Imports the stored sync packages into the local database and runs the follow-up work.
 * startExtraction first sets the static extracting flag and marks extraction as incomplete in
 * SystemParameters. Then, inside one database transaction, it extracts and deletes the packages
 * and, depending on the sync result, either refreshes dependent services and data or may send the
 * user back to login. The extracting flag is cleared in finally, and downtime is loaded after the
 * transaction ends. A SyncHeader status of 23 turns off both finalized-task deletion and the
 * integrity check.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.extraction.ExtractionListener;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Arrays;

/**
 * <p>
 * Essa classe é responsável por determinar ao ExtractionManager a forma
 * que o banco de dados será populado. Ela possui basicamente um método
 * que delega ao método extractData de ExtractionManager a tarefa de popular o banco de dados.
 * Também remove as tarefas já finalizadas e verifica a integridade dos dados em banco
 * após a sincronização.
 * </p>
 */
public class ExtractionService extends Service {

    private final SystemParametersService systemParametersService;
    /**
     * Read once in the constructor; setIncompletedExtraction later updates this same object rather
     * than a fresh read.
     */
    private final SystemParameters systemParameters;
    private final SyncPackageService syncPackageService;
    private final TaskService taskService;

    private final FeatureToggleService featureToggleService;
    private final ActivityTaskService activityTaskService;

    private final DowntimeService downtimeService;

    /**
     * Static, so there is one flag for the whole process, read through isExtracting.
     */
    private static boolean extracting = false;

    public ExtractionService(Context context) {
        super(context);
        this.systemParametersService = new SystemParametersService(getContext());
        this.systemParameters = systemParametersService.getSystemParameters();
        this.syncPackageService = new SyncPackageService(getContext());
        this.taskService = new TaskService(getContext());
        this.featureToggleService = new FeatureToggleService(getContext());
        this.activityTaskService = new ActivityTaskService(getContext());
        this.downtimeService = new DowntimeService(getContext());
    }


    /**
     * Does anything only when the feature toggle enables that interface. On the success path it
     * runs after releaseFeatureToogle has been called.
     */
    private void changeActivityTaskConfirmClosureForLaRepublicaUIVersion(){

        if(featureToggleService.getFeatureToggle().isEnableLaRepublicaInterface()){
            activityTaskService.changeActivityTaskConfirmClosureForLaRepublicaUIVersion();
        }

    }

    /**
     * Verifica se está integro após a sincronização
     */
    private void checkDataIntegrityAfterSync(SyncHeader syncHeader) {

        // Status 23 is the value that isExtractionStartedByOnlySendSyncInBackground tests for;
        // such runs skip the integrity check.
        if (syncHeader.getStat() != 23) {
            DataService dataService = new DataService(getContext());
            dataService.checkDataIntegrityAfterSync();
        }
    }

    public static boolean isExtracting() {
        return extracting;
    }

    private boolean isExtractionStartedByOnlySendSyncInBackground(SyncHeader syncHeader) {
        return syncHeader.getStat() == 23;
    }

    /**
     * Returns true only when root locking is enabled in the system parameters and the device is
     * detected as rooted. With locking off, the device is not checked.
     */
    private boolean mustAppGoOutWhenHasRootAccess() {

        boolean result;

        if (systemParameters.isEnableLockWithRoot()) {
            result = UMovUtils.isDeviceRooted();
        } else {
            result = false;
        }

        return result;
    }

    public static void setExtracting(boolean extracting) {
        ExtractionService.extracting = extracting;
    }

    /**
     * Writes the flag to the stored system parameters at once. It is set true before the
     * transaction opens and false only after the packages are extracted and deleted, so it remains
     * true if either of those steps throws.
     */
    private void setIncompletedExtraction(boolean incompleteExtraction) {
        systemParameters.setIncompleteExtraction(incompleteExtraction);
        systemParametersService.update(systemParameters);
    }

    public void deleteAlreadyFinalizedTasks(SyncHeader syncHeader) {

        // Skipped for status 23, the same rule as checkDataIntegrityAfterSync.
        if (syncHeader.getStat() != 23) {
            taskService.deleteAlreadyFinalizedTasks();
        }

    }

    /**
     * Extracts one package through a new ExtractionManager by wrapping it in a one-element list.
     * Unlike startExtraction, it opens no transaction, sets no flags and deletes no packages.
     */
    public void extractSinglePackage(SyncPackage syncPackage, SyncHeader syncHeader, SyncResult syncResult) {

        boolean extractionStartedByOnlySendSyncInBackground = isExtractionStartedByOnlySendSyncInBackground(syncHeader);
        ExtractionManager extractionManager = new ExtractionManager(getContext(),
                extractionStartedByOnlySendSyncInBackground);

        extractionManager.extractPackagesData(Arrays.asList(new SyncPackage[]{syncPackage}), syncResult, false, null);

    }

    /**
     * For status 0, the flag on syncResult is cleared before it is read, so this returns false.
     * For any other status it returns whatever flag syncResult already holds.
     */
    public boolean invalidLoginFromInsideApplication(SyncHeader syncHeader, SyncResult syncResult) {

        if (syncHeader.getStat() == 0) {
            syncResult.setInvalidLoginFromInsideApplication(false);
        }

        return syncResult.isInvalidLoginFromInsideApplication();
    }

    public void startExtraction(HistoricalManager historicalManager, SyncHeader syncHeader, SyncResult syncResult, ExtractionListener externalExtractionListener) {

        String errorPanelMessage;
        DataBaseManager dataBaseManager;
        ClearDataService clearDataService =
                getServiceProvider().getService(ClearDataService.class);

        // Set before the transaction begins, so isExtracting is true for the whole run; finally
        // clears it whatever the outcome.
        setExtracting(true);
        setIncompletedExtraction(true);

        dataBaseManager = DataBaseManager.getInstance(getContext());
        // Everything up to setTransactionSuccessful runs in this one transaction. If any step
        // throws, endDataBaseTransaction in finally runs without the success mark.
        dataBaseManager.beginDatabaseTransaction();

        try {

            boolean extractionStartedByOnlySendSyncInBackground = isExtractionStartedByOnlySendSyncInBackground(syncHeader);
            ExtractionManager extractionManager = new ExtractionManager(getContext(),
                    extractionStartedByOnlySendSyncInBackground);
            extractionManager.extractData(this.syncPackageService, syncResult, externalExtractionListener);
            // Extracted packages are deleted inside the same transaction as the extraction.
            this.syncPackageService.deleteAll();

            setIncompletedExtraction(false);

            if (syncResult.isStatusOk()) {

                this.featureToggleService.releaseFeatureToogle();

                FieldService fieldService = new FieldService(getContext());
                fieldService.transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType();

                if (historicalManager != null) {
                    historicalManager.clearHistoricalData();
                }

                // Geocoordinate capture policies are deleted when the manager reports that none
                // arrived in this extraction.
                if (extractionManager.isWithoutGeocoordinateCapturePolicyRecordsOnExtraction()) {
                    GeocoordinateCapturePolicyService geocoordinateCapturePolicyService = new GeocoordinateCapturePolicyService(getContext());
                    geocoordinateCapturePolicyService.deleteAll();
                }

                this.deleteAlreadyFinalizedTasks(syncHeader);

                BackgroundSyncDataService backgroundSyncDataService = new BackgroundSyncDataService();
                backgroundSyncDataService.manageService(UMovApplication.getInstance().getApplicationContext());

                checkDataIntegrityAfterSync(syncHeader);
                this.changeActivityTaskConfirmClosureForLaRepublicaUIVersion();

                UMovForegroundService uMovForegroundService = new UMovForegroundService();
                uMovForegroundService.manageEmptyForegroundService(getContext(), false);

                GpsTrackingProviderFactory gpsTrackingProviderFactory = GpsTrackingProviderFactory.getInstance();
                gpsTrackingProviderFactory.manageGpsTrackingService(getContext());

                // The root check comes last on the success path, after the services above have
                // been managed. When it triggers, the result is flagged as an invalid login and
                // the user is sent back to login with the root error message.
                if (this.mustAppGoOutWhenHasRootAccess()) {
                    errorPanelMessage = getContext().getResources().getString(
                            R.string.rootErrorMessage);
                    syncResult.setInvalidLoginFromInsideApplication(true);

                    clearDataService.showMessageAndBackToLoginScreen(errorPanelMessage, true);
                }

            } else {

                // On a failed result, the login screen is shown only when
                // invalidLoginFromInsideApplication returns true and the status is not 21. For
                // status 0 that method returns false, so no message is shown.
                if (this.invalidLoginFromInsideApplication(syncHeader, syncResult) &&
                        (syncHeader.getStat() != 21)) {

                    errorPanelMessage = getContext().getResources().getString(
                            R.string.invalidLoginFromInsideApplication);
                    clearDataService.showMessageAndBackToLoginScreen(errorPanelMessage, false);

                }
            }

            // Reached only when nothing above threw, including the calls that show messages to the
            // user.
            dataBaseManager.setTransactionSuccessful();

        } catch (Exception e) {

            e.printStackTrace();
            // On an exception, the result is flagged as an extraction error and the exception's
            // message is shown. The transaction then ends in finally without the success mark.
            syncResult.setExtractionError(true);

            clearDataService.showMessageAndBackToStartAfterExtractionError(e.getMessage(), syncHeader);

        } finally {
            dataBaseManager.endDataBaseTransaction();
            setExtracting(false);
        }

        // Runs after the transaction has ended, both on success and after a caught exception.
        downtimeService.loadDowntime();

    }
}
