package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Brings a database to the current version. Versions up to 52 are handled by OldDataBaseUpdater;
 * CreationScripts builds a version 52 schema, on top of which the steps here run.
 */
public class DataBaseUpdater {

	public static final int BASE_SCRIPTS_VERSION = 52;

	/**
	 * A new version needs both this number raised and a matching case below. DataBaseManager opens
	 * the database at this version.
	 */
	public static final int CURRENT_VERSION = 53;

	private Context context;

	public DataBaseUpdater(Context context) {
		this.context = context;
	}

	/**
	 * Called right after CreationScripts, so the database is at BASE_SCRIPTS_VERSION.
	 */
	public void upgradeToVersion(SQLiteDatabase db, int newVersion) {
		upgradeToVersion(db, BASE_SCRIPTS_VERSION, newVersion);
	}

	/**
	 * Runs every step after oldVersion up to newVersion, in order.
	 */
	public void upgradeToVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An older database first reaches 52 through OldDataBaseUpdater, then continues with the
		// steps here.
		if (oldVersion < BASE_SCRIPTS_VERSION) {
			new OldDataBaseUpdater(context).upgradeToVersion(db, oldVersion, BASE_SCRIPTS_VERSION);
			oldVersion = BASE_SCRIPTS_VERSION;
		}

		// Steps run once each, in ascending order. Going from 52 to 53 runs only case 53, and a
		// newVersion not above oldVersion runs nothing.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			switch (version) {
				case 53:
					// Tables are created before columns are added. Both belong to the same step,
					// so they happen together.
					new AdditionalCreationScripts().runScripts(db);
					addColumnsReadByTheDAOs(db);
					break;
			}
		}
	}

	/**
	 * Columns the DAOs use beyond the version 52 tables. A database upgraded from an old version may
	 * already have some of them, so only the missing ones are added.
	 */
	private void addColumnsReadByTheDAOs(SQLiteDatabase db) {
		addColumnsIfMissing(db, "ACTIVITYHISTORICAL",
				"waitingForMandatorySync numeric", "locationDescription text", "backgroundExecution numeric",
				"blockActivityTaskExecutionEdit numeric", "requestHistoricalApproval numeric",
				"hasAudioByActivityTask numeric", "downloadedActivityHistoricalId integer",
				"mediaHistoricalCount integer");
		addColumnsIfMissing(db, "ACTIVITYTASK",
				"showShareDataOfDataCheckingButton integer", "canSuspendExecution numeric",
				"urlIconDownload text", "showCodeForCancellation numeric",
				"ancestorActivityValidationType integer", "activityTaskTemplate numeric",
				"activityTaskTemplateType text",
				"recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit numeric",
				"obstructiveActivityValidationType integer", "retroalimentation text",
				"showCancelMessageOnExit numeric",
				"showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection numeric",
				"messageOfFinalizeTask text", "considerWorkingJourney numeric", "negativeExecution numeric",
				"workingJourneyControl integer", "sideMenu numeric",
				"sideMenuMandatoryAsFirstExecution integer", "sideMenuMandatoryFirstExecutionMessage text",
				"showExecutionsOnDashboard numeric");
		addColumnsIfMissing(db, "ACTIVITYTYPE",
				"showTaskList numeric", "urlIconDownload text", "taskExhibitionField1 text",
				"taskExhibitionField2 text", "taskExhibitionField3 text", "taskExhibitionField4 text",
				"showHeaderDataLocationAndTask numeric", "viewTypeTaskOnListOrGrid integer",
				"structuralFunction text", "viewTaskType integer", "exhibitionOrder integer",
				"activityTaskViewType integer", "tasksCanBeScripted numeric",
				"showCountTasksByActivityType numeric", "calculateTraveledDistance numeric",
				"showMapOptionInTask numeric", "showAnaliticalQueryOptionInTask numeric");
		addColumnsIfMissing(db, "AGENT",
				"email text", "memorizePassword numeric", "passwordValidation integer",
				"alternativeIdentifier text", "name text", "token text", "urlImageAgent text",
				"loginMode integer", "idd text", "ddd text", "phone text", "cellphoneIdd text",
				"cellphoneDdd text", "cellphone text", "linkedWithFacebook numeric", "activeToWork numeric",
				"lastDateSituation text", "lastHourSituation text", "visitor numeric", "loginType integer",
				"lastCapturedLatitude text", "lastCapturedLongitude text",
				"lastDateAndTimeGeocoordinatesCapture text", "streetType text", "street text",
				"streetNumber text", "neighborhood text", "city text", "addressGeocoordinate text",
				"jwtToken text", "addressComplement text", "zipCode text", "state text", "country text",
				"currentWorkingJourneyStatus integer", "thirdPartyToken text", "lastExecutionDate text");
		addColumnsIfMissing(db, "CONNECTOR",
				"hashTokenParsingEnable numeric", "authenticationData text", "useAuthorizationCode numeric",
				"dataReceivedEncoding text");
		addColumnsIfMissing(db, "CUSTOMTHEME",
				"showFieldTypeIcon numeric");
		addColumnsIfMissing(db, "FIELD",
				"persistenceRules integer", "fieldSizeMinimum integer", "roundingNumericField numeric",
				"singleValue integer", "keepsLeadingZeros numeric", "lineBreak numeric", "applyMask integer",
				"dialingShortcut numeric", "datasetColumnOrderOnListField integer",
				"showSingleValueValidationAsToast numeric", "openCameraWithScanApp numeric",
				"referenceSectionForSectionFieldType integer", "structuralFunction text",
				"validateOnlyIfVisible numeric", "hideIfWithoutContent numeric", "shareField numeric",
				"additionalSettings text", "showAsEditableOnItemsList numeric", "fontSizeLabelField text",
				"fontTypeLabelField integer", "executeExpressionsFromSectionFieldOnItemsList numeric",
				"fieldOrdinationOnGrid text", "labelOfSectionField text", "hasEditPhoto numeric",
				"userMustWaitForGeopositionToLeaveFieldsScreen numeric", "shuffleListField numeric",
				"showNoneOfPreviousOption numeric", "showCheckIconOnNotEditableMultipleList numeric",
				"financialSymbol text");
		addColumnsIfMissing(db, "FIELDHISTORICAL",
				"fieldVisible integer", "fieldShowAtCheckData integer", "jsonValue text",
				"fieldFieldUnique integer", "multimediaType text", "fieldShowAtItemsList integer",
				"fieldListType text", "groupingDuplicateItem integer",
				"formattedListElementsWithAnswer text", "applyMask integer", "masterGroupId integer",
				"sectionAllowsMultipleSameItemExecutions numeric", "dateTimeOnInsertOrUpdateItem integer",
				"fieldDecimalSize integer", "fieldFinancialSymbol text", "customEntityId integer");
		addColumnsIfMissing(db, "GEOPOSITIONHISTORICAL",
				"phoneBatteryLevel integer", "numberOfRetries integer", "activitySynchronized numeric",
				"precision integer", "distanceLastGeocoordinate numeric", "distanceLastExecution numeric",
				"geocoordinateValid integer");
		addColumnsIfMissing(db, "ITEMGROUP",
				"urlIconDownload text", "alternativeId text", "exhibitionOrder integer");
		addColumnsIfMissing(db, "LOCATION",
				"urlIconDownload text");
		addColumnsIfMissing(db, "LOCATIONDATAHISTORICAL",
				"customFieldsJson text");
		addColumnsIfMissing(db, "MASTERGROUP",
				"urlIconDownload text", "alternativeId text", "exhibitionOrder integer");
		addColumnsIfMissing(db, "MOBILEPARAMETERS",
				"arrangeFieldsOrientationHorizontal numeric", "userLoggedOut numeric",
				"keyboardType integer", "additionalSearchType integer", "nextLoginNeedsToBeOnline numeric",
				"optionSearchItems integer", "sizeDashTypeOfDrawField integer", "lastSyncDateAndTime text",
				"additionalSearchTypeByItems integer");
		addColumnsIfMissing(db, "MULTIMEDIALINKS",
				"originalImageSize numeric", "mediaType text");
		addColumnsIfMissing(db, "PHOTOHISTORICAL",
				"mediaType integer", "fileNameWithPath text");
		addColumnsIfMissing(db, "SECTION",
				"acceleratedImplementationOfItems numeric", "urlIconDownload text",
				"consultationSection numeric", "soundAudibleAlertItems integer", "mixId integer",
				"removeItemGroupsThroughItemValidationExpressions numeric",
				"focusOnFirstEditableField numeric", "itemGrouping integer", "allowDuplicateItems numeric",
				"activityFinisher numeric", "showSingleItem numeric", "goForwardAfterCompleted numeric",
				"sectionStructuralFunction numeric", "sectionStructuralFunctionType text",
				"mustExecuteAutomatically numeric", "itemExhibitionType integer",
				"isCanChangeExibitionType numeric", "canAlternateItemsOnFieldsScreen numeric",
				"itemsOrderType integer", "finalizationSectionIcon integer",
				"groupAndSubgroupCheckCompletionMode integer", "additionalItemsSearchValue integer",
				"enableItemIdsCacheWhenHasValidationExpressionItemsFilter numeric",
				"executeItemOnSearchResultWithOnlyOneElement numeric", "showItemIcon numeric");
		addColumnsIfMissing(db, "SYSTEMPARAMETERS",
				"activityTaskViewType integer", "allowsGoogleRouting numeric", "allowsManualRouting numeric",
				"appStartTime text", "applicationDescription text", "authenticationTypes integer",
				"automaticDateTimeSettings numeric", "availableSpaceInSdCard integer",
				"backupPhotosInPublicDirectory numeric", "backupPhotosLimit integer", "changePassword text",
				"convertKilometersToMiles numeric", "createOperationLog numeric",
				"disableSearchTasks numeric", "disableShowInitialDateWhenCreateNewTask numeric",
				"documentSectionFieldMaxSize integer", "dontExecuteSimultaneousTask numeric",
				"downloadAfterExtractionCustomImageAgent numeric",
				"downloadAfterExtractionCustomImageItem numeric",
				"downloadAfterExtractionCustomImageLocation numeric",
				"downloadAfterExtractionCustomImageTask numeric",
				"downloadAfterExtractionDefaultImageActivityTask numeric",
				"downloadAfterExtractionDefaultImageItem numeric",
				"downloadAfterExtractionDefaultImageItemGroup numeric",
				"downloadAfterExtractionDefaultImageLocation numeric",
				"downloadAfterExtractionDefaultImageMasterGroup numeric",
				"downloadAfterExtractionDefaultImageSection numeric",
				"downloadAfterExtractionDefaultImageTask numeric", "enableLockWithRoot numeric",
				"enablePushNotification numeric", "geoPositionComplement text", "geoPositionPort text",
				"geoPositionUrl text", "gpsExecutionMinimalCoordinatePrecision integer",
				"gpsExecutionNativeCaptureAccuracy integer", "gpsExecutionUsesGooglePlayService numeric",
				"gpsProviderType integer", "gpsTrackingDistanceInterval integer",
				"gpsTrackingMinimalCoordinatePrecision integer",
				"gpsTrackingMinimalDistanceBetweenTwoCoordinates integer",
				"gpsTrackingNativeCaptureAccuracy integer", "gpsTrackingTimeInterval integer",
				"gpsTrackingUsesGooglePlayService numeric", "groupingActivityTaskByActivityType numeric",
				"hasCreateLeastOneTask numeric", "imageDownloadMode integer",
				"imageLoaderThreadPoolSize integer", "imageMemoryCacheSize integer",
				"lastGecoordinatesTimeToLiveInMinutes integer", "limitListTasks integer",
				"loadItensBatchSize integer", "locale text", "managementPanelUrl text",
				"mandatorySyncOnFirstDayOperation numeric", "maxRecordTimeForActivityTaskInMinutes integer",
				"minimalVersionSupported text", "mustDownloadBackgroundImage numeric",
				"onlyDoAutomaticSyncWhenAgentIsActiveToWork numeric",
				"onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork numeric", "operationLogLimit integer",
				"orderByTasksForDesc numeric", "paymentApiUrl text", "paymentWebUrl text",
				"radiusKmForRouting integer", "routingMachineUrl text", "routingOfFormType integer",
				"secureConnection numeric", "shouldDoRoutingWithRadius numeric",
				"showAlertIconOnTaskWithSomeExecution numeric", "showAnaliticalQueryOptionInTask numeric",
				"showDashboards numeric", "showEndDateInCreateTask numeric", "showFirstTaskOnlyData numeric",
				"showHeaderDataLocationAndTask numeric", "showMapOptionInTask numeric",
				"showPendingHistoricalsToDelete numeric", "showWebRouter numeric",
				"taskExhibitionField1 text", "taskExhibitionField2 text", "taskExhibitionField3 text",
				"taskExhibitionField4 text", "taskExhibitionType integer", "typeViewListItems integer",
				"typeViewListTasks integer", "updateTaskDateTimeOnRouting numeric",
				"urlActivityImageDefault text", "urlActivityTypeImageDefault text",
				"urlBaseFromHistoricals text", "urlBusiness text", "urlItemImageDefault text",
				"urlLocationDataImageDefault text", "urlLocationImageDefault text",
				"urlMapImageDefault text", "urlMasterGroupImageDefault text", "urlSectionImageDefault text",
				"urlSubgroupImageDefault text", "urlToDownloadScanAPK text",
				"urlToDownloadSendSMSServiceApk text", "urlToDownloadUMovMeLabelPrinter text",
				"urlToDownloadUmovPrinterApk text", "usesSmallSizeForIconDownloads numeric",
				"validateUserDisponibility numeric", "videoSectionFieldMaxSize integer",
				"viewTaskTypeLR integer", "viewTypeTaskOnListOrGrid integer", "webRouterUrl text",
				"uMovActivityCreateTime text");
		// Every table named here must already exist. ALTER TABLE fails on a missing one.
		addColumnsIfMissing(db, "TASK",
				"expectedEndingDateAndTime text", "minutesOfToleranceBeforeDateTime text",
				"minutesOfToleranceAfterDateTime text", "minutesOfToleranceBeforeEnd text",
				"minutesOfToleranceAfterEnd text", "locationDescription text", "locationAddress text",
				"locationAlternativeId text", "locationCorporateName text", "urlIconDownload text",
				"validateDateTime numeric", "groupingField text", "taskTypeId integer", "alternativeId text",
				"taskToken text", "searchableColumnWithoutAccentsAndCedilla text",
				"searchableLocationAlternativeIdColumn text", "searchableLocationDescriptionColumn text",
				"searchableLocationAddressColumn text", "searchableObservationColumn text",
				"searchableLocationCorporateNameColumn text", "startDateAndTime text",
				"hasMandatoryActivity numeric", "hasChatMessageNotRead numeric", "chatGroupChannel text",
				"chatToken text", "chatUser text", "taskRoutingByRadiusOrCurrentDate numeric default 1");
		addColumnsIfMissing(db, "TASKEXECUTIONHISTORICAL",
				"activityHistoricalId integer", "backgroundExecution numeric");
		addColumnsIfMissing(db, "TASKFIELD",
				"defaultValue text", "editable numeric", "mandatory numeric", "showOnView numeric");
		addColumnsIfMissing(db, "VALIDATIONEXPRESSION",
				"clearFieldsOfLastShowedPageWhenValidationIsFalse numeric", "showMessageAsToast numeric",
				"negativeOrPositiveSentence text");
	}

	private void addColumnsIfMissing(SQLiteDatabase db, String table, String... columnDefinitions) {
		// Names are read once per table, so a column listed twice in one call would be added twice
		// and the second ALTER would fail.
		Set<String> existingColumns = getColumnNames(db, table);
		for (String columnDefinition : columnDefinitions) {
			// The name is the text before the first space, so each definition must start with the
			// name and a space. "taskTypeId integer" gives "taskTypeId", and a definition with no
			// space throws.
			String column = columnDefinition.substring(0, columnDefinition.indexOf(' '));
			// Compared in lower case because SQLite column names are case-insensitive.
			if (!existingColumns.contains(column.toLowerCase())) {
				db.execSQL("ALTER TABLE " + table + " add column " + columnDefinition);
			}
		}
	}

	/**
	 * Lower-case column names of a table; the table name is one of the fixed names above.
	 */
	private Set<String> getColumnNames(SQLiteDatabase db, String table) {
		Set<String> columns = new HashSet<String>();
		// For a missing table, table_info returns no rows, so every column is then treated as
		// missing.
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (cursor.moveToNext()) {
				columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
			}
		} finally {
			cursor.close();
		}
		return columns;
	}
}
