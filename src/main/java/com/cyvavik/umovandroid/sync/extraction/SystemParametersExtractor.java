/*
 * Applies one server record of system parameters to the parameters held by
 * SystemParametersService, reading the fields strictly in sequence from RecordData and passing
 * each to a setter. The push-notification flag is captured in the constructor, before any record
 * arrives. onExtractEnd compares it with the value after extraction, so a change from off to on
 * can enable FenviLix through its shared instance. Logo URLs are saved before being overwritten
 * and handed to the service once the new ones are set. afterExtraction receives the filled object
 * as the last step of each record.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.FenviLixService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

public class SystemParametersExtractor extends EntityExtractor {

    private final SystemParametersService systemParametersService;
    /**
     * Obtained through getInstance(), so every extractor uses the shared instance rather than one
     * created here.
     */
    private final FenviLixService fenviLixService;
    private final Context context;
    /**
     * Value of the push flag before extraction; being final, it stays the baseline that
     * onExtractEnd compares against even after a record changes the stored flag.
     */
    private final boolean enablePushNotification;

    public SystemParametersExtractor(Context context) {
        this.context = context;
        // Created with the given Context and used both to read the parameters and to run the
        // post-record step.
        systemParametersService = new SystemParametersService(context);
        fenviLixService = FenviLixService.getInstance();
        // The flag is read directly from getSystemParameters(), so stored parameters must already
        // exist when the extractor is constructed, or this call fails.
        enablePushNotification = systemParametersService.getSystemParameters().isEnablePushNotification();
    }

    @Override
    public void extractRecord(RecordData recordData) {
        // The stored object is updated in place rather than replaced, so any field this record
        // does not set keeps its previous value.
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        //Get the URLs before update it
        String urlLogo1 = systemParameters.getUrlLogo1();
        String urlLogo2 = systemParameters.getUrlLogo2();

        // Each getNext call and each skip() advances to the next field, so the order of these
        // statements is the record layout: inserting, removing or swapping a line shifts every
        // later field onto the wrong setter.
        systemParameters.setUrl1(recordData.getNextString());
        systemParameters.setUrl2(recordData.getNextString());
        systemParameters.setUrl3(recordData.getNextString());
        systemParameters.setPort1(recordData.getNextInt());
        systemParameters.setPort2(recordData.getNextInt());
        systemParameters.setPort3(recordData.getNextInt());
        systemParameters.setComplement1(recordData.getNextString());
        systemParameters.setComplement2(recordData.getNextString());
        systemParameters.setComplement3(recordData.getNextString());
        systemParameters.setExhibitionWayTask(recordData.getNextInt());
        // getNextBooleanAs1Or0 reads a flag encoded as 1 or 0; most boolean fields in this record
        // use that encoding.
        systemParameters.setShowHeaderDataLocationAndTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setUrlServlet(recordData.getNextString());
        systemParameters.setServletPort(recordData.getNextInt());
        systemParameters.setServletComplement(recordData.getNextString());
        systemParameters.setUrlGeoPosition(recordData.getNextString());
        // Consumes a position this extractor does not store; it must stay so the following fields
        // remain aligned.
        recordData.skip();
        systemParameters.setAlternativeIdLocationOnlineQuery(recordData.getNextString());
        systemParameters.setActivitiesSourceForNewTasks(recordData.getNextInt());
        systemParameters.setExpirationDaysForInactivatedActivities(recordData.getNextInt());
        systemParameters.setOrdinationWayTask(recordData.getNextInt());
        systemParameters.setShowFilterPeopleAnaliticalQuery(recordData.getNextBooleanAs1Or0());
        systemParameters.setTimeOutGps(recordData.getNextInt());
        // The default item id is the one field in this stretch read as a long rather than an int.
        systemParameters.setDefaultItemId(recordData.getNextLong());
        systemParameters.setCanEditLocation(recordData.getNextBooleanAs1Or0());
        systemParameters.setCanCreateLocation(recordData.getNextBooleanAs1Or0());
        systemParameters.setCanCreateTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setSyncModeTaskBeginHistorical(recordData.getNextInt());
        // Another unused position; the first logo URL that follows is only read correctly because
        // this one is consumed.
        recordData.skip();
        // Overwrites the first logo URL saved earlier; the second logo URL follows two fields
        // later, after the automatic sync period.
        systemParameters.setUrlLogo1(recordData.getNextString());
        systemParameters.setAutomaticSyncPeriod(recordData.getNextInt());
        systemParameters.setUrlLogo2(recordData.getNextString());
        systemParameters.setShowRoutesButton(recordData.getNextBooleanAs1Or0());
        systemParameters.setPhotoSyncInBackground(recordData.getNextBooleanAs1Or0());
        systemParameters.setMediaPartMaxSize(recordData.getNextInt());
        systemParameters.setLimitListItems(recordData.getNextInt());
        systemParameters.setImageSize(recordData.getNextInt());
        // Unlike the 1/0 flags around it, this field is read with the S/N boolean reader, so its
        // encoding differs from its neighbours.
        systemParameters.setDataCompressionEnable(recordData.getNextBooleanAsSOrN());
        systemParameters.setSizePackageSync(recordData.getNextInt());
        systemParameters.setUrlEmptyMedia(recordData.getNextString());

        // Receives the logo URLs saved before this record overwrote them, and runs only after both
        // new logo URLs have been set; it consumes no field, so its position among the reads does
        // not affect field alignment.
        systemParametersService.onImageUrlChanges(urlLogo1, urlLogo2);

        systemParameters.setUrlToDownloadBarcodeScannerAPK(recordData.getNextString());
        recordData.skip();
        systemParameters.setShowDashboards(recordData.getNextBooleanAs1Or0());

        systemParameters.setChangePassword(recordData.getNextString());

        // The received integer is multiplied by 1000 before storing, e.g. 30 becomes 30000;
        // received values above 2147483 give a product outside the int range.
        systemParameters.setTimeTimeOutConnection(recordData.getNextInt() * 1000);
        // The timeout counts as enabled exactly when the scaled value is non-zero, so a received 0
        // disables it and any non-zero value, negative included, enables it.
        systemParameters.setEnableTimeOutConnection(systemParameters.getTimeTimeOutConnection() == 0 ? false : true);
        systemParameters.setPhotoSectionFieldMaxSize(recordData.getNextInt());
        systemParameters.setMaxPercentageExternalStorageUsage(recordData.getNextInt());

        systemParameters.setMustExecuteTaskByPriority(recordData.getNextBooleanAs1Or0());
        systemParameters.setShowAlertForNewTasks(recordData.getNextBooleanAs1Or0());
        recordData.skip();
        systemParameters.setImageQuality(recordData.getNextInt());

        systemParameters.setTaskListGroupingField(recordData.getNextString());

        systemParameters.setShowQueriesButton(recordData.getNextBooleanAs1Or0());
        systemParameters.setBarcodeScannerModeTaskSearch(recordData.getNextInt());
        systemParameters.setBarcodeScannerModeItemSearch(recordData.getNextInt());
        systemParameters.setShowActivityType(recordData.getNextBooleanAs1Or0());

        systemParameters.setCreateSystemLog(recordData.getNextBooleanAs1Or0());
        systemParameters.setSystemLogLimit(recordData.getNextInt());
        systemParameters.setBackupPhotosLimit(recordData.getNextInt());
        systemParameters.setCreateOperationLog(recordData.getNextBooleanAs1Or0());
        systemParameters.setOperationLogLimit(recordData.getNextInt());

        // Two consecutive unused positions, both needed to keep the connection and geo-position
        // fields that follow aligned.
        recordData.skip();
        recordData.skip();

        systemParameters.setSecureConnection(recordData.getNextBooleanAs1Or0());
        systemParameters.setGeoPositionUrl(recordData.getNextString());
        systemParameters.setGeoPositionPort(recordData.getNextString());
        systemParameters.setGeoPositionComplement(recordData.getNextString());
        systemParameters.setLocale(recordData.getNextString());

        // Default image URLs are read in a fixed order: item, subgroup, master group, location,
        // activity, section and activity type.
        systemParameters.setUrlItemImageDefault(recordData.getNextString());
        systemParameters.setUrlSubgroupImageDefault(recordData.getNextString());
        systemParameters.setUrlMasterGroupImageDefault(recordData.getNextString());
        systemParameters.setUrlLocationImageDefault(recordData.getNextString());
        systemParameters.setUrlActivityImageDefault(recordData.getNextString());
        systemParameters.setUrlSectionImageDefault(recordData.getNextString());
        systemParameters.setUrlActivityTypeImageDefault(recordData.getNextString());
        systemParameters.setUrlToDownloadUmovPrinterApk(recordData.getNextString());

        systemParameters.setShowEndDateInCreateTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setAutomaticDateTimeSettings(recordData.getNextBooleanAs1Or0());
        recordData.skip();

        // The integer identifier is converted to a GPSProviderType with parseByIdentifier rather
        // than stored raw; the list/grid, task view and exhibition types further down follow the
        // same pattern.
        systemParameters.setGpsProviderType(GPSProviderType.parseByIdentifier(recordData.getNextInt()));

        systemParameters.setLoadItensBatchSize(recordData.getNextInt());
        recordData.skip();
        systemParameters.setShowPendingHistoricalsToDelete(recordData.getNextBooleanAs1Or0());

        systemParameters.setUsesSmallSizeForIconDownloads(recordData.getNextBooleanAs1Or0());
        systemParameters.setLimitListTasks(recordData.getNextInt());
        // Two more unused positions before the image loader settings.
        recordData.skip();
        recordData.skip();
        systemParameters.setImageLoaderThreadPoolSize(recordData.getNextInt());
        systemParameters.setImageMemoryCacheSize(recordData.getNextInt());
        systemParameters.setImageDownloadMode(recordData.getNextInt());
        systemParameters.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(recordData.getNextInt()));
        systemParameters.setViewTaskTypeLR(TaskViewType.parseByIdentifier(recordData.getNextInt()));
        systemParameters.setUrlToDownloadScanAPK(recordData.getNextString());
        recordData.skip();
        systemParameters.setDontExecuteSimultaneousTask(recordData.getNextBooleanAs1Or0());
        // The four task exhibition fields are plain strings, read in order from the first to the
        // fourth.
        systemParameters.setTaskExhibitionField1(recordData.getNextString());
        systemParameters.setTaskExhibitionField2(recordData.getNextString());
        systemParameters.setTaskExhibitionField3(recordData.getNextString());
        systemParameters.setTaskExhibitionField4(recordData.getNextString());
        systemParameters.setMaxRecordTimeForActivityTaskInMinutes(recordData.getNextInt());
        systemParameters.setConvertKilometersToMiles(recordData.getNextBooleanAs1Or0());
        recordData.skip();
        systemParameters.setUrlMapImageDefault(recordData.getNextString());
        systemParameters.setUrlLocationDataImageDefault(recordData.getNextString());
        recordData.skip();
        // This read sets the new flag value that onExtractEnd compares with the constructor's
        // snapshot.
        systemParameters.setEnablePushNotification(recordData.getNextBooleanAs1Or0());
        recordData.skip();
        systemParameters.setUrlToDownloadSendSMSServiceApk(recordData.getNextString());
        systemParameters.setApplicationDescription(recordData.getNextString());
        systemParameters.setTaskExhibitionType(TasksExhibitionType.parseByIdentifier(recordData.getNextInt()));
        systemParameters.setValidateUserDisponibility(recordData.getNextBooleanAs1Or0());
        systemParameters.setDisableSearchTasks(recordData.getNextBooleanAs1Or0());
        systemParameters.setPaymentApiUrl(recordData.getNextString());
        systemParameters.setPaymentWebUrl(recordData.getNextString());
        systemParameters.setOrderByTasksForDesc(recordData.getNextBooleanAs1Or0());

        // Read into a local first so the identifier can be rewritten before it is parsed.
        int activityTaskViewTypeId = recordData.getNextInt();
        //Popup mode is shown as list
        if (activityTaskViewTypeId == ActivityTaskViewType.POPUP.getIdentifier()) {
            // Example: if the received identifier equals POPUP's, LIST's identifier is parsed
            // instead, so POPUP is never stored; any other identifier passes through unchanged.
            activityTaskViewTypeId = ActivityTaskViewType.LIST.getIdentifier();
        }
        systemParameters.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(activityTaskViewTypeId));
        systemParameters.setAvailableSpaceInSdCard(recordData.getNextInt());
        systemParameters.setWebRouterUrl(recordData.getNextString());
        systemParameters.setManagementPanelUrl(recordData.getNextString());
        systemParameters.setShowWebRouter(recordData.getNextBooleanAs1Or0());
        systemParameters.setAllowsManualRouting(recordData.getNextBooleanAs1Or0());
        systemParameters.setAllowsGoogleRouting(recordData.getNextBooleanAs1Or0());
        systemParameters.setDocumentSectionFieldMaxSize(recordData.getNextInt());
        systemParameters.setVideoSectionFieldMaxSize(recordData.getNextInt());
        systemParameters.setUrlToDownloadUMovMeLabelPrinter(recordData.getNextString());
        systemParameters.setMandatorySyncOnFirstDayOperation(recordData.getNextBooleanAs1Or0());
        systemParameters.setLastGecoordinatesTimeToLiveInMinutes(recordData.getNextInt());
        systemParameters.setGpsTrackingTimeInterval(recordData.getNextInt());
        systemParameters.setGpsTrackingDistanceInterval(recordData.getNextInt());
        systemParameters.setGpsTrackingMinimalDistanceBetweenTwoCoordinates(recordData.getNextInt());
        systemParameters.setGpsTrackingMinimalCoordinatePrecision(recordData.getNextInt());
        systemParameters.setGpsTrackingNativeCaptureAccuracy(recordData.getNextInt());
        systemParameters.setBackupPhotosInPublicDirectory(recordData.getNextBooleanAs1Or0());
        systemParameters.setUrlBaseFromHistoricals(recordData.getNextString());
        systemParameters.setShowMapOptionInTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setShowAnaliticalQueryOptionInTask(recordData.getNextBooleanAs1Or0());
        // The download-after-extraction flags come in a fixed order across task, location, item,
        // agent, activity task, section, item group and master group images; custom and default
        // variants alternate only for the first three kinds.
        systemParameters.setDownloadAfterExtractionDefaultImageTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionCustomImageTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionDefaultImageLocation(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionCustomImageLocation(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionDefaultImageItem(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionCustomImageItem(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionCustomImageAgent(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionDefaultImageActivityTask(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionDefaultImageSection(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionDefaultImageItemGroup(recordData.getNextBooleanAs1Or0());
        systemParameters.setDownloadAfterExtractionDefaultImageMasterGroup(recordData.getNextBooleanAs1Or0());
        systemParameters.setDisableShowInitialDateWhenCreateNewTask(recordData.getNextBooleanAs1Or0());
        // Authentication types arrive as one integer and are stored as received.
        systemParameters.setAuthenticationTypes(recordData.getNextInt());
        systemParameters.setUrlBusiness(recordData.getNextString());
        systemParameters.setOnlyDoAutomaticSyncWhenAgentIsActiveToWork(recordData.getNextBooleanAs1Or0());
        systemParameters.setOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork(recordData.getNextBooleanAs1Or0());
        systemParameters.setShowAlertIconOnTaskWithSomeExecution(recordData.getNextBooleanAs1Or0());
        systemParameters.setShowFirstTaskOnlyData(recordData.getNextBooleanAs1Or0());
        systemParameters.setGpsTrackingUsesGooglePlayService(recordData.getNextBooleanAs1Or0());
        systemParameters.setGpsExecutionUsesGooglePlayService(recordData.getNextBooleanAs1Or0());
        systemParameters.setGpsExecutionMinimalCoordinatePrecision(recordData.getNextInt());
        systemParameters.setGpsExecutionNativeCaptureAccuracy(recordData.getNextInt());
        // Unused position between the GPS execution settings and the routing settings.
        recordData.skip();
        systemParameters.setRadiusKmForRouting(recordData.getNextInt());
        systemParameters.setRoutingOfFormType(recordData.getNextInt());
        // Not read from the record but derived from the routing form type set just before, so this
        // line must stay after that setter.
        systemParameters.setShouldDoRoutingWithRadius(systemParameters.isRoutingFormTypeIsRoutingByRadius());
        systemParameters.setMinimalVersionSupported(recordData.getNextString());
        systemParameters.setUpdateTaskDateTimeOnRouting(recordData.getNextBooleanAs1Or0());
        systemParameters.setGroupingActivityTaskByActivityType(recordData.getNextBooleanAs1Or0());
        systemParameters.setRoutingMachineUrl(recordData.getNextString());
        systemParameters.setEnableLockWithRoot(recordData.getNextBooleanAs1Or0());

        // Runs once every field of this record has been applied, as the final step of
        // extractRecord.
        systemParametersService.afterExtraction(systemParameters);
    }

    @Override
    public CrudService getService() {
        // Exposes the parameters service as this extractor's CrudService.
        return systemParametersService;
    }

    @Override
    public void onExtractEnd() {
        // FenviLix is enabled only when the flag changed from off to on during this extraction;
        // turning it off triggers nothing here.
        if (systemParametersService.getSystemParameters().isEnablePushNotification() != enablePushNotification) {
            if (systemParametersService.getSystemParameters().isEnablePushNotification()) {
                // Uses the Context kept from the constructor.
                fenviLixService.enableFenviLix(context);
            }
        }
    }
}
