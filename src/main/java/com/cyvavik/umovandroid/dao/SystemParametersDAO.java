package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.SyncCounterAndVerbas;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

/**
 * Data access for the single SYSTEMPARAMETERS row. Each property is kept in the column of the same
 * name, except the few that kept an older column name (urlLogoImage, photoPartMaxSize, photoMaxSize,
 * showRoutesButton, photoSyncInBackground, createSytemLog). Enum properties are stored by their
 * identifiers.
 */
public class SystemParametersDAO extends DAO<SystemParameters> {

	public SystemParametersDAO(Context context) {
		super("SYSTEMPARAMETERS", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(SystemParameters systemParameters) {
		// Rows are matched by id alone when an existing row is compared.
		return new Criteria("id", systemParameters.getId());
	}

	/**
	 * Sync counter and verbas as kept in the row by older versions; null when the table is empty.
	 */
	public SyncCounterAndVerbas getSyncCounterAndVerbasFromSystemParameters() {
		// Both values are read by position, so getLong(0) and getLong(1) follow the column order
		// of this select. Ordering by id with limit 1 takes the lowest-id row if the table ever
		// holds more than one.
		Cursor cursor = getCursorFromSQL("select syncCounter, verbas from SYSTEMPARAMETERS order by id limit 1");
		// A null cursor gives the same answer as an empty table: null.
		if (cursor == null) {
			return null;
		}
		try {
			// Returning from inside the try still runs the finally, so the cursor is closed on
			// every path.
			if (!cursor.moveToFirst()) {
				return null;
			}
			SyncCounterAndVerbas syncCounterAndVerbas = new SyncCounterAndVerbas();
			syncCounterAndVerbas.setSyncCounter(cursor.getLong(0));
			syncCounterAndVerbas.setVerbas(cursor.getLong(1));
			return syncCounterAndVerbas;
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Every column named here must be present in the cursor. getColumnIndex gives -1 for an
	 * unknown name, and the typed getter then fails, so a query that selects only some columns
	 * cannot be read through this method. Each property must use the same column name here as in
	 * setContentValuesToCreateOrUpdate, or a value written under one name is read back from
	 * another.
	 */
	@Override
	protected SystemParameters readFromCursor(Cursor c) {
		SystemParameters systemParameters = new SystemParameters();

		systemParameters.setId(c.getLong(c.getColumnIndex("id")));
		systemParameters.setActivitiesSourceForNewTasks(c.getInt(c.getColumnIndex("activitiesSourceForNewTasks")));
		systemParameters.setActivityIncompletedFill(c.getLong(c.getColumnIndex("activityIncompletedFill")));
		// Enum columns hold the identifier written by setContentValuesToCreateOrUpdate. A null
		// enum was stored as 0, and what 0 turns back into depends on parseByIdentifier.
		systemParameters.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(c.getInt(c.getColumnIndex("activityTaskViewType"))));
		systemParameters.setAllowsGoogleRouting(c.getInt(c.getColumnIndex("allowsGoogleRouting")) == 1);
		systemParameters.setAllowsManualRouting(c.getInt(c.getColumnIndex("allowsManualRouting")) == 1);
		systemParameters.setAlternativeIdLocationOnlineQuery(c.getString(c.getColumnIndex("alternativeIdLocationOnlineQuery")));
		// Times such as appStartTime and uMovActivityCreateTime are kept and returned as text. No
		// parsing happens here.
		systemParameters.setAppStartTime(c.getString(c.getColumnIndex("appStartTime")));
		systemParameters.setApplicationDescription(c.getString(c.getColumnIndex("applicationDescription")));
		systemParameters.setAuthenticationTypes(c.getInt(c.getColumnIndex("authenticationTypes")));
		systemParameters.setAutomaticDateTimeSettings(c.getInt(c.getColumnIndex("automaticDateTimeSettings")) == 1);
		systemParameters.setAutomaticSyncPeriod(c.getInt(c.getColumnIndex("automaticSyncPeriod")));
		systemParameters.setAvailableSpaceInSdCard(c.getInt(c.getColumnIndex("availableSpaceInSdCard")));
		systemParameters.setBackupPhotosInPublicDirectory(c.getInt(c.getColumnIndex("backupPhotosInPublicDirectory")) == 1);
		systemParameters.setBackupPhotosLimit(c.getInt(c.getColumnIndex("backupPhotosLimit")));
		systemParameters.setBarcodeScannerModeItemSearch(c.getInt(c.getColumnIndex("barcodeScannerModeItemSearch")));
		systemParameters.setBarcodeScannerModeTaskSearch(c.getInt(c.getColumnIndex("barcodeScannerModeTaskSearch")));
		systemParameters.setCanCreateLocation(c.getInt(c.getColumnIndex("canCreateLocation")) == 1);
		systemParameters.setCanCreateTask(c.getInt(c.getColumnIndex("canCreateTask")) == 1);
		systemParameters.setCanEditLocation(c.getInt(c.getColumnIndex("canEditLocation")) == 1);
		// Unlike the other flags, this column is read as text, because the write side stores the
		// string "1" or "0" rather than an integer.
		systemParameters.setChangePassword(c.getString(c.getColumnIndex("changePassword")));
		systemParameters.setComplement1(c.getString(c.getColumnIndex("complement1")));
		systemParameters.setComplement2(c.getString(c.getColumnIndex("complement2")));
		systemParameters.setComplement3(c.getString(c.getColumnIndex("complement3")));
		systemParameters.setConvertKilometersToMiles(c.getInt(c.getColumnIndex("convertKilometersToMiles")) == 1);
		systemParameters.setCreateOperationLog(c.getInt(c.getColumnIndex("createOperationLog")) == 1);
		// The column is spelled createSytemLog on both read and write. Renaming it on only one
		// side would lose the value.
		systemParameters.setCreateSystemLog(c.getInt(c.getColumnIndex("createSytemLog")) == 1);
		systemParameters.setCurrentUrlIndex(c.getInt(c.getColumnIndex("currentUrlIndex")));
		systemParameters.setDataCompressionEnable(c.getInt(c.getColumnIndex("dataCompressionEnable")) == 1);
		// Ids and the IncompletedFill values are read with getLong to keep their full range.
		// getInt would cut off anything beyond the int range.
		systemParameters.setDefaultItemId(c.getLong(c.getColumnIndex("defaultItemId")));
		systemParameters.setDisableSearchTasks(c.getInt(c.getColumnIndex("disableSearchTasks")) == 1);
		systemParameters.setDisableShowInitialDateWhenCreateNewTask(c.getInt(c.getColumnIndex("disableShowInitialDateWhenCreateNewTask")) == 1);
		systemParameters.setDocumentSectionFieldMaxSize(c.getInt(c.getColumnIndex("documentSectionFieldMaxSize")));
		systemParameters.setDontExecuteSimultaneousTask(c.getInt(c.getColumnIndex("dontExecuteSimultaneousTask")) == 1);
		systemParameters.setDownloadAfterExtractionCustomImageAgent(c.getInt(c.getColumnIndex("downloadAfterExtractionCustomImageAgent")) == 1);
		systemParameters.setDownloadAfterExtractionCustomImageItem(c.getInt(c.getColumnIndex("downloadAfterExtractionCustomImageItem")) == 1);
		systemParameters.setDownloadAfterExtractionCustomImageLocation(c.getInt(c.getColumnIndex("downloadAfterExtractionCustomImageLocation")) == 1);
		systemParameters.setDownloadAfterExtractionCustomImageTask(c.getInt(c.getColumnIndex("downloadAfterExtractionCustomImageTask")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageActivityTask(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageActivityTask")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageItem(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageItem")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageItemGroup(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageItemGroup")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageLocation(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageLocation")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageMasterGroup(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageMasterGroup")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageSection(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageSection")) == 1);
		systemParameters.setDownloadAfterExtractionDefaultImageTask(c.getInt(c.getColumnIndex("downloadAfterExtractionDefaultImageTask")) == 1);
		systemParameters.setEnableLockWithRoot(c.getInt(c.getColumnIndex("enableLockWithRoot")) == 1);
		systemParameters.setEnablePushNotification(c.getInt(c.getColumnIndex("enablePushNotification")) == 1);
		systemParameters.setEnableTimeOutConnection(c.getInt(c.getColumnIndex("enableTimeOutConnection")) == 1);
		systemParameters.setExhibitionWayTask(c.getInt(c.getColumnIndex("exhibitionWayTask")));
		systemParameters.setExpirationDaysForInactivatedActivities(c.getInt(c.getColumnIndex("expirationDaysForInactivatedActivities")));
		systemParameters.setGeoPositionComplement(c.getString(c.getColumnIndex("geoPositionComplement")));
		// geoPositionPort is a text column, unlike port1 to port3 and servletPort, which are read
		// as integers.
		systemParameters.setGeoPositionPort(c.getString(c.getColumnIndex("geoPositionPort")));
		systemParameters.setGeoPositionUrl(c.getString(c.getColumnIndex("geoPositionUrl")));
		systemParameters.setGpsExecutionMinimalCoordinatePrecision(c.getInt(c.getColumnIndex("gpsExecutionMinimalCoordinatePrecision")));
		systemParameters.setGpsExecutionNativeCaptureAccuracy(c.getInt(c.getColumnIndex("gpsExecutionNativeCaptureAccuracy")));
		systemParameters.setGpsExecutionUsesGooglePlayService(c.getInt(c.getColumnIndex("gpsExecutionUsesGooglePlayService")) == 1);
		systemParameters.setGpsProviderType(GPSProviderType.parseByIdentifier(c.getInt(c.getColumnIndex("gpsProviderType"))));
		systemParameters.setGpsRetryAfterFinishActivityTimeInSeconds(c.getInt(c.getColumnIndex("gpsRetryAfterFinishActivityTimeInSeconds")));
		systemParameters.setGpsTrackingDistanceInterval(c.getInt(c.getColumnIndex("gpsTrackingDistanceInterval")));
		systemParameters.setGpsTrackingMinimalCoordinatePrecision(c.getInt(c.getColumnIndex("gpsTrackingMinimalCoordinatePrecision")));
		systemParameters.setGpsTrackingMinimalDistanceBetweenTwoCoordinates(c.getInt(c.getColumnIndex("gpsTrackingMinimalDistanceBetweenTwoCoordinates")));
		systemParameters.setGpsTrackingNativeCaptureAccuracy(c.getInt(c.getColumnIndex("gpsTrackingNativeCaptureAccuracy")));
		systemParameters.setGpsTrackingTimeInterval(c.getInt(c.getColumnIndex("gpsTrackingTimeInterval")));
		systemParameters.setGpsTrackingUsesGooglePlayService(c.getInt(c.getColumnIndex("gpsTrackingUsesGooglePlayService")) == 1);
		systemParameters.setGreatestTaskId(c.getLong(c.getColumnIndex("greatestTaskId")));
		systemParameters.setGroupingActivityTaskByActivityType(c.getInt(c.getColumnIndex("groupingActivityTaskByActivityType")) == 1);
		systemParameters.setHasCreateLeastOneTask(c.getInt(c.getColumnIndex("hasCreateLeastOneTask")) == 1);
		systemParameters.setImageDownloadMode(c.getInt(c.getColumnIndex("imageDownloadMode")));
		systemParameters.setImageLoaderThreadPoolSize(c.getInt(c.getColumnIndex("imageLoaderThreadPoolSize")));
		systemParameters.setImageMemoryCacheSize(c.getInt(c.getColumnIndex("imageMemoryCacheSize")));
		systemParameters.setImageQuality(c.getInt(c.getColumnIndex("imageQuality")));
		systemParameters.setImageSize(c.getInt(c.getColumnIndex("imageSize")));
		systemParameters.setIncompleteExtraction(c.getInt(c.getColumnIndex("incompleteExtraction")) == 1);
		systemParameters.setItemGroupIncompletedFill(c.getLong(c.getColumnIndex("itemGroupIncompletedFill")));
		systemParameters.setItemIncompletedFill(c.getLong(c.getColumnIndex("itemIncompletedFill")));
		systemParameters.setLastGecoordinatesTimeToLiveInMinutes(c.getInt(c.getColumnIndex("lastGecoordinatesTimeToLiveInMinutes")));
		systemParameters.setLimitListItems(c.getInt(c.getColumnIndex("limitListItems")));
		systemParameters.setLimitListTasks(c.getInt(c.getColumnIndex("limitListTasks")));
		systemParameters.setLoadItensBatchSize(c.getInt(c.getColumnIndex("loadItensBatchSize")));
		systemParameters.setLocale(c.getString(c.getColumnIndex("locale")));
		systemParameters.setManagementPanelUrl(c.getString(c.getColumnIndex("managementPanelUrl")));
		systemParameters.setMandatorySyncOnFirstDayOperation(c.getInt(c.getColumnIndex("mandatorySyncOnFirstDayOperation")) == 1);
		systemParameters.setMaxPercentageExternalStorageUsage(c.getInt(c.getColumnIndex("maxPercentageExternalStorageUsage")));
		systemParameters.setMaxRecordTimeForActivityTaskInMinutes(c.getInt(c.getColumnIndex("maxRecordTimeForActivityTaskInMinutes")));
		// The media part max size is kept in the photoPartMaxSize column. The write side uses the
		// same column.
		systemParameters.setMediaPartMaxSize(c.getInt(c.getColumnIndex("photoPartMaxSize")));
		systemParameters.setMinimalVersionSupported(c.getString(c.getColumnIndex("minimalVersionSupported")));
		systemParameters.setMustDownloadBackgroundImage(c.getInt(c.getColumnIndex("mustDownloadBackgroundImage")) == 1);
		systemParameters.setMustDownloadLogo1(c.getInt(c.getColumnIndex("mustDownloadLogo1")) == 1);
		systemParameters.setMustDownloadLogo2(c.getInt(c.getColumnIndex("mustDownloadLogo2")) == 1);
		systemParameters.setMustExecuteTaskByPriority(c.getInt(c.getColumnIndex("mustExecuteTaskByPriority")) == 1);
		systemParameters.setOnlyDoAutomaticSyncWhenAgentIsActiveToWork(c.getInt(c.getColumnIndex("onlyDoAutomaticSyncWhenAgentIsActiveToWork")) == 1);
		systemParameters.setOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork(c.getInt(c.getColumnIndex("onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork")) == 1);
		systemParameters.setOperationLogLimit(c.getInt(c.getColumnIndex("operationLogLimit")));
		systemParameters.setOrderByTasksForDesc(c.getInt(c.getColumnIndex("orderByTasksForDesc")) == 1);
		systemParameters.setOrdinationWayTask(c.getInt(c.getColumnIndex("ordinationWayTask")));
		systemParameters.setPaymentApiUrl(c.getString(c.getColumnIndex("paymentApiUrl")));
		systemParameters.setPaymentWebUrl(c.getString(c.getColumnIndex("paymentWebUrl")));
		// The photo section field max size lives in the photoMaxSize column, not in a column named
		// after the property.
		systemParameters.setPhotoSectionFieldMaxSize(c.getInt(c.getColumnIndex("photoMaxSize")));
		systemParameters.setPhotoSyncInBackground(c.getInt(c.getColumnIndex("photoSyncInBackground")) == 1);
		systemParameters.setPort1(c.getInt(c.getColumnIndex("port1")));
		systemParameters.setPort2(c.getInt(c.getColumnIndex("port2")));
		systemParameters.setPort3(c.getInt(c.getColumnIndex("port3")));
		systemParameters.setRadiusKmForRouting(c.getInt(c.getColumnIndex("radiusKmForRouting")));
		systemParameters.setRoutingMachineUrl(c.getString(c.getColumnIndex("routingMachineUrl")));
		systemParameters.setRoutingOfFormType(c.getInt(c.getColumnIndex("routingOfFormType")));
		systemParameters.setSectionIncompletedFill(c.getLong(c.getColumnIndex("sectionIncompletedFill")));
		systemParameters.setSecureConnection(c.getInt(c.getColumnIndex("secureConnection")) == 1);
		systemParameters.setServerType(c.getInt(c.getColumnIndex("serverType")));
		systemParameters.setServletComplement(c.getString(c.getColumnIndex("servletComplement")));
		systemParameters.setServletPort(c.getInt(c.getColumnIndex("servletPort")));
		systemParameters.setShouldDoRoutingWithRadius(c.getInt(c.getColumnIndex("shouldDoRoutingWithRadius")) == 1);
		systemParameters.setShowActivityType(c.getInt(c.getColumnIndex("showActivityType")) == 1);
		systemParameters.setShowAlertForNewTasks(c.getInt(c.getColumnIndex("showAlertForNewTasks")) == 1);
		systemParameters.setShowAlertIconOnTaskWithSomeExecution(c.getInt(c.getColumnIndex("showAlertIconOnTaskWithSomeExecution")) == 1);
		systemParameters.setShowAnaliticalQueryOptionInTask(c.getInt(c.getColumnIndex("showAnaliticalQueryOptionInTask")) == 1);
		systemParameters.setShowDashboards(c.getInt(c.getColumnIndex("showDashboards")) == 1);
		systemParameters.setShowEndDateInCreateTask(c.getInt(c.getColumnIndex("showEndDateInCreateTask")) == 1);
		systemParameters.setShowFilterPeopleAnaliticalQuery(c.getInt(c.getColumnIndex("showFilterPeopleAnaliticalQuery")) == 1);
		systemParameters.setShowFirstTaskOnlyData(c.getInt(c.getColumnIndex("showFirstTaskOnlyData")) == 1);
		systemParameters.setShowHeaderDataLocationAndTask(c.getInt(c.getColumnIndex("showHeaderDataLocationAndTask")) == 1);
		systemParameters.setShowMapOptionInTask(c.getInt(c.getColumnIndex("showMapOptionInTask")) == 1);
		systemParameters.setShowPendingHistoricalsToDelete(c.getInt(c.getColumnIndex("showPendingHistoricalsToDelete")) == 1);
		systemParameters.setShowQueriesButton(c.getInt(c.getColumnIndex("showQueriesButton")) == 1);
		// The setter and the column share a name, but the write side reads the value through
		// mustShowRoutesButton.
		systemParameters.setShowRoutesButton(c.getInt(c.getColumnIndex("showRoutesButton")) == 1);
		systemParameters.setShowWebRouter(c.getInt(c.getColumnIndex("showWebRouter")) == 1);
		systemParameters.setSizePackageSync(c.getInt(c.getColumnIndex("sizePackageSync")));
		systemParameters.setSyncModeTaskBeginHistorical(c.getInt(c.getColumnIndex("syncModeTaskBeginHistorical")));
		systemParameters.setSystemLogLimit(c.getInt(c.getColumnIndex("systemLogLimit")));
		systemParameters.setTaskExhibitionField1(c.getString(c.getColumnIndex("taskExhibitionField1")));
		systemParameters.setTaskExhibitionField2(c.getString(c.getColumnIndex("taskExhibitionField2")));
		systemParameters.setTaskExhibitionField3(c.getString(c.getColumnIndex("taskExhibitionField3")));
		systemParameters.setTaskExhibitionField4(c.getString(c.getColumnIndex("taskExhibitionField4")));
		systemParameters.setTaskExhibitionType(TasksExhibitionType.parseByIdentifier(c.getInt(c.getColumnIndex("taskExhibitionType"))));
		systemParameters.setTaskIncompletedFill(c.getLong(c.getColumnIndex("taskIncompletedFill")));
		systemParameters.setTaskListGroupingField(c.getString(c.getColumnIndex("taskListGroupingField")));
		systemParameters.setTimeOutGps(c.getInt(c.getColumnIndex("timeOutGps")));
		systemParameters.setTimeTimeOutConnection(c.getInt(c.getColumnIndex("timeTimeOutConnection")));
		systemParameters.setTransactionControlCompleteHistorical(c.getInt(c.getColumnIndex("transactionControlCompleteHistorical")));
		systemParameters.setTypeViewListItems(c.getInt(c.getColumnIndex("typeViewListItems")));
		systemParameters.setTypeViewListTasks(c.getInt(c.getColumnIndex("typeViewListTasks")));
		systemParameters.setUpdateTaskDateTimeOnRouting(c.getInt(c.getColumnIndex("updateTaskDateTimeOnRouting")) == 1);
		systemParameters.setUrl1(c.getString(c.getColumnIndex("url1")));
		systemParameters.setUrl2(c.getString(c.getColumnIndex("url2")));
		systemParameters.setUrl3(c.getString(c.getColumnIndex("url3")));
		systemParameters.setUrlActivityImageDefault(c.getString(c.getColumnIndex("urlActivityImageDefault")));
		systemParameters.setUrlActivityTypeImageDefault(c.getString(c.getColumnIndex("urlActivityTypeImageDefault")));
		systemParameters.setUrlBaseFromHistoricals(c.getString(c.getColumnIndex("urlBaseFromHistoricals")));
		systemParameters.setUrlBusiness(c.getString(c.getColumnIndex("urlBusiness")));
		systemParameters.setUrlEmptyMedia(c.getString(c.getColumnIndex("urlEmptyMedia")));
		systemParameters.setUrlGeoPosition(c.getString(c.getColumnIndex("urlGeoPosition")));
		systemParameters.setUrlItemImageDefault(c.getString(c.getColumnIndex("urlItemImageDefault")));
		systemParameters.setUrlLocationDataImageDefault(c.getString(c.getColumnIndex("urlLocationDataImageDefault")));
		systemParameters.setUrlLocationImageDefault(c.getString(c.getColumnIndex("urlLocationImageDefault")));
		// Logo 1 is kept in urlLogoImage, while logo 2 has its own urlLogo2 column.
		systemParameters.setUrlLogo1(c.getString(c.getColumnIndex("urlLogoImage")));
		systemParameters.setUrlLogo2(c.getString(c.getColumnIndex("urlLogo2")));
		systemParameters.setUrlMapImageDefault(c.getString(c.getColumnIndex("urlMapImageDefault")));
		systemParameters.setUrlMasterGroupImageDefault(c.getString(c.getColumnIndex("urlMasterGroupImageDefault")));
		systemParameters.setUrlSectionImageDefault(c.getString(c.getColumnIndex("urlSectionImageDefault")));
		systemParameters.setUrlServlet(c.getString(c.getColumnIndex("urlServlet")));
		systemParameters.setUrlSubgroupImageDefault(c.getString(c.getColumnIndex("urlSubgroupImageDefault")));
		systemParameters.setUrlToDownloadBarcodeScannerAPK(c.getString(c.getColumnIndex("urlToDownloadBarcodeScannerAPK")));
		systemParameters.setUrlToDownloadScanAPK(c.getString(c.getColumnIndex("urlToDownloadScanAPK")));
		systemParameters.setUrlToDownloadSendSMSServiceApk(c.getString(c.getColumnIndex("urlToDownloadSendSMSServiceApk")));
		systemParameters.setUrlToDownloadUMovMeLabelPrinter(c.getString(c.getColumnIndex("urlToDownloadUMovMeLabelPrinter")));
		systemParameters.setUrlToDownloadUmovPrinterApk(c.getString(c.getColumnIndex("urlToDownloadUmovPrinterApk")));
		systemParameters.setUsesSmallSizeForIconDownloads(c.getInt(c.getColumnIndex("usesSmallSizeForIconDownloads")) == 1);
		systemParameters.setValidateUserDisponibility(c.getInt(c.getColumnIndex("validateUserDisponibility")) == 1);
		systemParameters.setVideoSectionFieldMaxSize(c.getInt(c.getColumnIndex("videoSectionFieldMaxSize")));
		systemParameters.setViewTaskTypeLR(TaskViewType.parseByIdentifier(c.getInt(c.getColumnIndex("viewTaskTypeLR"))));
		systemParameters.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(c.getInt(c.getColumnIndex("viewTypeTaskOnListOrGrid"))));
		systemParameters.setWebRouterUrl(c.getString(c.getColumnIndex("webRouterUrl")));
		systemParameters.setuMovActivityCreateTime(c.getString(c.getColumnIndex("uMovActivityCreateTime")));

		return systemParameters;
	}

	/**
	 * Every column is put on each create or update, so a partly filled model overwrites the stored
	 * row with whatever it holds, including 0, false and null.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(SystemParameters systemParameters, ContentValues values) {
		// An id of 0 is left out so the database assigns one.
		if (systemParameters.getId() != 0) {
			values.put("id", systemParameters.getId());
		}
		values.put("activitiesSourceForNewTasks", systemParameters.getActivitiesSourceForNewTasks());
		values.put("activityIncompletedFill", systemParameters.getActivityIncompletedFill());
		// A null enum is stored as identifier 0 rather than SQL NULL, so the column always holds a
		// number. The same rule applies to every enum column below.
		values.put("activityTaskViewType", systemParameters.getActivityTaskViewType() != null ? systemParameters.getActivityTaskViewType().getIdentifier() : 0);
		// Flags are written as 1 or 0, so they read back as true through the "== 1" test in
		// readFromCursor. Any other stored value would read as false.
		values.put("allowsGoogleRouting", systemParameters.isAllowsGoogleRouting() ? 1 : 0);
		values.put("allowsManualRouting", systemParameters.isAllowsManualRouting() ? 1 : 0);
		values.put("alternativeIdLocationOnlineQuery", systemParameters.getAlternativeIdLocationOnlineQuery());
		values.put("appStartTime", systemParameters.getAppStartTime());
		values.put("applicationDescription", systemParameters.getApplicationDescription());
		values.put("authenticationTypes", systemParameters.getAuthenticationTypes());
		values.put("automaticDateTimeSettings", systemParameters.isAutomaticDateTimeSettings() ? 1 : 0);
		values.put("automaticSyncPeriod", systemParameters.getAutomaticSyncPeriod());
		values.put("availableSpaceInSdCard", systemParameters.getAvailableSpaceInSdCard());
		values.put("backupPhotosInPublicDirectory", systemParameters.isBackupPhotosInPublicDirectory() ? 1 : 0);
		values.put("backupPhotosLimit", systemParameters.getBackupPhotosLimit());
		values.put("barcodeScannerModeItemSearch", systemParameters.getBarcodeScannerModeItemSearch());
		values.put("barcodeScannerModeTaskSearch", systemParameters.getBarcodeScannerModeTaskSearch());
		values.put("canCreateLocation", systemParameters.canCreateLocation() ? 1 : 0);
		values.put("canCreateTask", systemParameters.canCreateTask() ? 1 : 0);
		values.put("canEditLocation", systemParameters.canEditLocation() ? 1 : 0);
		// The value is written as the text "1" or "0", not as 1 or 0, to match readFromCursor,
		// which reads this column with getString.
		values.put("changePassword", systemParameters.isChangePassword() ? "1" : "0");
		values.put("complement1", systemParameters.getComplement1());
		values.put("complement2", systemParameters.getComplement2());
		values.put("complement3", systemParameters.getComplement3());
		values.put("convertKilometersToMiles", systemParameters.isConvertKilometersToMiles() ? 1 : 0);
		values.put("createOperationLog", systemParameters.isCreateOperationLog() ? 1 : 0);
		// The spelling must stay the same as the read in readFromCursor.
		values.put("createSytemLog", systemParameters.isCreateSystemLog() ? 1 : 0);
		values.put("currentUrlIndex", systemParameters.getCurrentUrlIndex());
		values.put("dataCompressionEnable", systemParameters.isDataCompressionEnable() ? 1 : 0);
		values.put("defaultItemId", systemParameters.getDefaultItemId());
		values.put("disableSearchTasks", systemParameters.isDisableSearchTasks() ? 1 : 0);
		values.put("disableShowInitialDateWhenCreateNewTask", systemParameters.isDisableShowInitialDateWhenCreateNewTask() ? 1 : 0);
		values.put("documentSectionFieldMaxSize", systemParameters.getDocumentSectionFieldMaxSize());
		values.put("dontExecuteSimultaneousTask", systemParameters.isDontExecuteSimultaneousTask() ? 1 : 0);
		values.put("downloadAfterExtractionCustomImageAgent", systemParameters.isDownloadAfterExtractionCustomImageAgent() ? 1 : 0);
		values.put("downloadAfterExtractionCustomImageItem", systemParameters.isDownloadAfterExtractionCustomImageItem() ? 1 : 0);
		values.put("downloadAfterExtractionCustomImageLocation", systemParameters.isDownloadAfterExtractionCustomImageLocation() ? 1 : 0);
		values.put("downloadAfterExtractionCustomImageTask", systemParameters.isDownloadAfterExtractionCustomImageTask() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageActivityTask", systemParameters.isDownloadAfterExtractionDefaultImageActivityTask() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageItem", systemParameters.isDownloadAfterExtractionDefaultImageItem() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageItemGroup", systemParameters.isDownloadAfterExtractionDefaultImageItemGroup() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageLocation", systemParameters.isDownloadAfterExtractionDefaultImageLocation() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageMasterGroup", systemParameters.isDownloadAfterExtractionDefaultImageMasterGroup() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageSection", systemParameters.isDownloadAfterExtractionDefaultImageSection() ? 1 : 0);
		values.put("downloadAfterExtractionDefaultImageTask", systemParameters.isDownloadAfterExtractionDefaultImageTask() ? 1 : 0);
		values.put("enableLockWithRoot", systemParameters.isEnableLockWithRoot() ? 1 : 0);
		values.put("enablePushNotification", systemParameters.isEnablePushNotification() ? 1 : 0);
		values.put("enableTimeOutConnection", systemParameters.isEnableTimeOutConnection() ? 1 : 0);
		values.put("exhibitionWayTask", systemParameters.getExhibitionWayTask());
		values.put("expirationDaysForInactivatedActivities", systemParameters.getExpirationDaysForInactivatedActivities());
		values.put("geoPositionComplement", systemParameters.getGeoPositionComplement());
		values.put("geoPositionPort", systemParameters.getGeoPositionPort());
		values.put("geoPositionUrl", systemParameters.getGeoPositionUrl());
		values.put("gpsExecutionMinimalCoordinatePrecision", systemParameters.getGpsExecutionMinimalCoordinatePrecision());
		values.put("gpsExecutionNativeCaptureAccuracy", systemParameters.getGpsExecutionNativeCaptureAccuracy());
		values.put("gpsExecutionUsesGooglePlayService", systemParameters.isGpsExecutionUsesGooglePlayService() ? 1 : 0);
		values.put("gpsProviderType", systemParameters.getGpsProviderType() != null ? systemParameters.getGpsProviderType().getIdentifier() : 0);
		values.put("gpsRetryAfterFinishActivityTimeInSeconds", systemParameters.getGpsRetryAfterFinishActivityTimeInSeconds());
		values.put("gpsTrackingDistanceInterval", systemParameters.getGpsTrackingDistanceInterval());
		values.put("gpsTrackingMinimalCoordinatePrecision", systemParameters.getGpsTrackingMinimalCoordinatePrecision());
		values.put("gpsTrackingMinimalDistanceBetweenTwoCoordinates", systemParameters.getGpsTrackingMinimalDistanceBetweenTwoCoordinates());
		values.put("gpsTrackingNativeCaptureAccuracy", systemParameters.getGpsTrackingNativeCaptureAccuracy());
		values.put("gpsTrackingTimeInterval", systemParameters.getGpsTrackingTimeInterval());
		values.put("gpsTrackingUsesGooglePlayService", systemParameters.isGpsTrackingUsesGooglePlayService() ? 1 : 0);
		values.put("greatestTaskId", systemParameters.getGreatestTaskId());
		values.put("groupingActivityTaskByActivityType", systemParameters.isGroupingActivityTaskByActivityType() ? 1 : 0);
		values.put("hasCreateLeastOneTask", systemParameters.isHasCreateLeastOneTask() ? 1 : 0);
		values.put("imageDownloadMode", systemParameters.getImageDownloadMode());
		values.put("imageLoaderThreadPoolSize", systemParameters.getImageLoaderThreadPoolSize());
		values.put("imageMemoryCacheSize", systemParameters.getImageMemoryCacheSize());
		values.put("imageQuality", systemParameters.getImageQuality());
		values.put("imageSize", systemParameters.getImageSize());
		values.put("incompleteExtraction", systemParameters.isIncompleteExtraction() ? 1 : 0);
		values.put("itemGroupIncompletedFill", systemParameters.getItemGroupIncompletedFill());
		values.put("itemIncompletedFill", systemParameters.getItemIncompletedFill());
		values.put("lastGecoordinatesTimeToLiveInMinutes", systemParameters.getLastGecoordinatesTimeToLiveInMinutes());
		values.put("limitListItems", systemParameters.getLimitListItems());
		values.put("limitListTasks", systemParameters.getLimitListTasks());
		values.put("loadItensBatchSize", systemParameters.getLoadItensBatchSize());
		values.put("locale", systemParameters.getLocale());
		values.put("managementPanelUrl", systemParameters.getManagementPanelUrl());
		values.put("mandatorySyncOnFirstDayOperation", systemParameters.isMandatorySyncOnFirstDayOperation() ? 1 : 0);
		values.put("maxPercentageExternalStorageUsage", systemParameters.getMaxPercentageExternalStorageUsage());
		values.put("maxRecordTimeForActivityTaskInMinutes", systemParameters.getMaxRecordTimeForActivityTaskInMinutes());
		// This matches the read, which loads photoPartMaxSize into mediaPartMaxSize.
		values.put("photoPartMaxSize", systemParameters.getMediaPartMaxSize());
		values.put("minimalVersionSupported", systemParameters.getMinimalVersionSupported());
		values.put("mustDownloadBackgroundImage", systemParameters.isMustDownloadBackgroundImage() ? 1 : 0);
		values.put("mustDownloadLogo1", systemParameters.mustDownloadLogo1() ? 1 : 0);
		values.put("mustDownloadLogo2", systemParameters.mustDownloadLogo2() ? 1 : 0);
		values.put("mustExecuteTaskByPriority", systemParameters.isMustExecuteTaskByPriority() ? 1 : 0);
		values.put("onlyDoAutomaticSyncWhenAgentIsActiveToWork", systemParameters.isOnlyDoAutomaticSyncWhenAgentIsActiveToWork() ? 1 : 0);
		values.put("onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork", systemParameters.isOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork() ? 1 : 0);
		values.put("operationLogLimit", systemParameters.getOperationLogLimit());
		values.put("orderByTasksForDesc", systemParameters.isOrderByTasksForDesc() ? 1 : 0);
		values.put("ordinationWayTask", systemParameters.getOrdinationWayTask());
		values.put("paymentApiUrl", systemParameters.getPaymentApiUrl());
		values.put("paymentWebUrl", systemParameters.getPaymentWebUrl());
		// photoMaxSize holds photoSectionFieldMaxSize, as on the read side.
		values.put("photoMaxSize", systemParameters.getPhotoSectionFieldMaxSize());
		values.put("photoSyncInBackground", systemParameters.isPhotoSyncInBackground() ? 1 : 0);
		values.put("port1", systemParameters.getPort1());
		values.put("port2", systemParameters.getPort2());
		values.put("port3", systemParameters.getPort3());
		values.put("radiusKmForRouting", systemParameters.getRadiusKmForRouting());
		values.put("routingMachineUrl", systemParameters.getRoutingMachineUrl());
		values.put("routingOfFormType", systemParameters.getRoutingOfFormType());
		values.put("sectionIncompletedFill", systemParameters.getSectionIncompletedFill());
		values.put("secureConnection", systemParameters.isSecureConnection() ? 1 : 0);
		values.put("serverType", systemParameters.getServerType());
		values.put("servletComplement", systemParameters.getServletComplement());
		values.put("servletPort", systemParameters.getServletPort());
		values.put("shouldDoRoutingWithRadius", systemParameters.isShouldDoRoutingWithRadius() ? 1 : 0);
		values.put("showActivityType", systemParameters.isShowActivityType() ? 1 : 0);
		values.put("showAlertForNewTasks", systemParameters.isShowAlertForNewTasks() ? 1 : 0);
		values.put("showAlertIconOnTaskWithSomeExecution", systemParameters.isShowAlertIconOnTaskWithSomeExecution() ? 1 : 0);
		values.put("showAnaliticalQueryOptionInTask", systemParameters.isShowAnaliticalQueryOptionInTask() ? 1 : 0);
		values.put("showDashboards", systemParameters.isShowDashboards() ? 1 : 0);
		values.put("showEndDateInCreateTask", systemParameters.isShowEndDateInCreateTask() ? 1 : 0);
		values.put("showFilterPeopleAnaliticalQuery", systemParameters.isShowFilterPeopleAnaliticalQuery() ? 1 : 0);
		values.put("showFirstTaskOnlyData", systemParameters.isShowFirstTaskOnlyData() ? 1 : 0);
		values.put("showHeaderDataLocationAndTask", systemParameters.isShowHeaderDataLocationAndTask() ? 1 : 0);
		values.put("showMapOptionInTask", systemParameters.isShowMapOptionInTask() ? 1 : 0);
		values.put("showPendingHistoricalsToDelete", systemParameters.isShowPendingHistoricalsToDelete() ? 1 : 0);
		values.put("showQueriesButton", systemParameters.isShowQueriesButton() ? 1 : 0);
		// mustShowRoutesButton is stored in the showRoutesButton column that readFromCursor reads.
		values.put("showRoutesButton", systemParameters.mustShowRoutesButton() ? 1 : 0);
		values.put("showWebRouter", systemParameters.isShowWebRouter() ? 1 : 0);
		values.put("sizePackageSync", systemParameters.getSizePackageSync());
		values.put("syncModeTaskBeginHistorical", systemParameters.getSyncModeTaskBeginHistorical());
		values.put("systemLogLimit", systemParameters.getSystemLogLimit());
		values.put("taskExhibitionField1", systemParameters.getTaskExhibitionField1());
		values.put("taskExhibitionField2", systemParameters.getTaskExhibitionField2());
		values.put("taskExhibitionField3", systemParameters.getTaskExhibitionField3());
		values.put("taskExhibitionField4", systemParameters.getTaskExhibitionField4());
		values.put("taskExhibitionType", systemParameters.getTaskExhibitionType() != null ? systemParameters.getTaskExhibitionType().getIdentifier() : 0);
		values.put("taskIncompletedFill", systemParameters.getTaskIncompletedFill());
		values.put("taskListGroupingField", systemParameters.getTaskListGroupingField());
		values.put("timeOutGps", systemParameters.getTimeOutGps());
		values.put("timeTimeOutConnection", systemParameters.getTimeTimeOutConnection());
		values.put("transactionControlCompleteHistorical", systemParameters.getTransactionControlCompleteHistorical());
		values.put("typeViewListItems", systemParameters.getTypeViewListItems());
		values.put("typeViewListTasks", systemParameters.getTypeViewListTasks());
		values.put("updateTaskDateTimeOnRouting", systemParameters.isUpdateTaskDateTimeOnRouting() ? 1 : 0);
		values.put("url1", systemParameters.getUrl1());
		values.put("url2", systemParameters.getUrl2());
		values.put("url3", systemParameters.getUrl3());
		values.put("urlActivityImageDefault", systemParameters.getUrlActivityImageDefault());
		values.put("urlActivityTypeImageDefault", systemParameters.getUrlActivityTypeImageDefault());
		values.put("urlBaseFromHistoricals", systemParameters.getUrlBaseFromHistoricals());
		values.put("urlBusiness", systemParameters.getUrlBusiness());
		values.put("urlEmptyMedia", systemParameters.getUrlEmptyMedia());
		values.put("urlGeoPosition", systemParameters.getUrlGeoPosition());
		values.put("urlItemImageDefault", systemParameters.getUrlItemImageDefault());
		values.put("urlLocationDataImageDefault", systemParameters.getUrlLocationDataImageDefault());
		values.put("urlLocationImageDefault", systemParameters.getUrlLocationImageDefault());
		// urlLogoImage holds logo 1. It must match the read in readFromCursor.
		values.put("urlLogoImage", systemParameters.getUrlLogo1());
		values.put("urlLogo2", systemParameters.getUrlLogo2());
		values.put("urlMapImageDefault", systemParameters.getUrlMapImageDefault());
		values.put("urlMasterGroupImageDefault", systemParameters.getUrlMasterGroupImageDefault());
		values.put("urlSectionImageDefault", systemParameters.getUrlSectionImageDefault());
		values.put("urlServlet", systemParameters.getUrlServlet());
		values.put("urlSubgroupImageDefault", systemParameters.getUrlSubgroupImageDefault());
		values.put("urlToDownloadBarcodeScannerAPK", systemParameters.getUrlToDownloadBarcodeScannerAPK());
		values.put("urlToDownloadScanAPK", systemParameters.getUrlToDownloadScanAPK());
		values.put("urlToDownloadSendSMSServiceApk", systemParameters.getUrlToDownloadSendSMSServiceApk());
		values.put("urlToDownloadUMovMeLabelPrinter", systemParameters.getUrlToDownloadUMovMeLabelPrinter());
		values.put("urlToDownloadUmovPrinterApk", systemParameters.getUrlToDownloadUmovPrinterApk());
		values.put("usesSmallSizeForIconDownloads", systemParameters.isUsesSmallSizeForIconDownloads() ? 1 : 0);
		values.put("validateUserDisponibility", systemParameters.isValidateUserDisponibility() ? 1 : 0);
		values.put("videoSectionFieldMaxSize", systemParameters.getVideoSectionFieldMaxSize());
		values.put("viewTaskTypeLR", systemParameters.getViewTaskTypeLR() != null ? systemParameters.getViewTaskTypeLR().getIdentifier() : 0);
		values.put("viewTypeTaskOnListOrGrid", systemParameters.getViewTypeTaskOnListOrGrid() != null ? systemParameters.getViewTypeTaskOnListOrGrid().getIdentifier() : 0);
		values.put("webRouterUrl", systemParameters.getWebRouterUrl());
		values.put("uMovActivityCreateTime", systemParameters.getuMovActivityCreateTime());
	}
}
