package com.cyvavik.umovandroid.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables added after the base schema of CreationScripts (version 52), run by the version 53 step of
 * DataBaseUpdater. Their columns are the ones their DAOs read and write; flags are numeric 0 or 1.
 * Tables whose rows copy a historical keep its id as the integer primary key, tables of records
 * created on the device get an autoincrement id, and ids that come from the server are plain
 * columns.
 */
public class AdditionalCreationScripts {

	/**
	 * Plain CREATE TABLE fails if any of these tables already exists, so this is run only by the
	 * version 53 step. A later table belongs in a new step.
	 */
	public void runScripts(SQLiteDatabase db) {
		// Tables whose name contains HISTORICAL or ends with READYTOBESENT keep their rows on a
		// data reset. Renaming one changes whether its rows survive.
		db.execSQL("CREATE TABLE ACTIVITYHISTORICALREADYTOBESENT(" +
				"id integer primary key," +
				"taskId integer," +
				"activityId integer," +
				"dateAndTimeStart text," +
				"dateAndTimeFinish text," +
				"photoIdentifier text," +
				"changeStatusToReturnedFromField numeric," +
				"syncCounter integer," +
				"completedSectionsIdsList text," +
				"taskUsingInternalId numeric," +
				"activityTaskDescription text," +
				"activityTaskAlternativeId text," +
				"completedItemGroupsIdsList text," +
				"waitingForMandatorySync numeric," +
				"locationDescription text," +
				"backgroundExecution numeric," +
				"requestHistoricalApproval numeric," +
				"hasAudioByActivityTask numeric," +
				"downloadedActivityHistoricalId integer," +
				"mediaHistoricalCount integer" +
				")");

		// With autoincrement, ids of deleted rows are never handed out again.
		db.execSQL("CREATE TABLE ACTIVITYLOCATIONMIX(" +
				"id integer primary key autoincrement," +
				"activityTaskId integer," +
				"locationId integer," +
				"mixId integer" +
				")");

		// This id is not a key, so nothing stops duplicate rows with the same id.
		db.execSQL("CREATE TABLE ADDITIONALITEMINFO(" +
				"id integer," +
				"locationId integer," +
				"sectionId integer," +
				"itemId integer," +
				"info text" +
				")");

		// No id column. Rows are told apart only by their other columns.
		db.execSQL("CREATE TABLE ANCESTORACTIVITYTASK(" +
				"activityTaskId integer," +
				"ancestorActivityTaskId integer," +
				"type integer" +
				")");

		db.execSQL("CREATE TABLE CHECKINCHECKOUTDATA(" +
				"taskId integer," +
				"lastLatitude numeric," +
				"lastLongitude numeric," +
				"distance numeric," +
				"startDate text," +
				"startTime text" +
				")");

		db.execSQL("CREATE TABLE CONFIRMREADMESSAGE(" +
				"id integer primary key autoincrement," +
				"messageId integer," +
				"dateAndTimeRead text," +
				"syncCounter integer" +
				")");

		db.execSQL("CREATE TABLE CONVERSATIONMESSAGE(" +
				"id integer," +
				"message text," +
				"messageOriginId integer," +
				"response numeric," +
				"dateAndHour text" +
				")");

		db.execSQL("CREATE TABLE CUSTOMFIELD(" +
				"centralId integer," +
				"description text," +
				"type text," +
				"allowedToView numeric," +
				"entityRelationship integer," +
				"customEntityId integer," +
				"displayOrder integer," +
				"internalListField text," +
				"externalListField text," +
				"defaultValue text," +
				"alternativeId text," +
				"mandatory numeric," +
				"size integer," +
				"structural numeric," +
				"structuralFunction text," +
				"function text," +
				"active numeric," +
				"editable numeric," +
				"subType text," +
				"showAsSearchCriteria numeric" +
				")");

		// entityType together with entityId names the owning record. The show-items filter selects
		// entityId by entityType, customFieldId and externalValue, comparing externalValue as
		// text.
		db.execSQL("CREATE TABLE CUSTOMFIELDVALUE(" +
				"id integer primary key autoincrement," +
				"customFieldId integer," +
				"entityType integer," +
				"entityId integer," +
				"customEntityId integer," +
				"internalValue text," +
				"externalValue text," +
				"centralId integer" +
				")");

		db.execSQL("CREATE TABLE DASHBOARD(" +
				"id integer primary key autoincrement," +
				"description text," +
				"type integer," +
				"url text" +
				")");

		// Kept on a data reset, like EXECUTIONSTATE, SUSPENDEDACTIVITYANDTASK and the other names
		// in DataBaseManager's list.
		db.execSQL("CREATE TABLE DELETEDTASKS(" +
				"taskId integer," +
				"locationId integer" +
				")");

		db.execSQL("CREATE TABLE EXECUTIONSTATE(" +
				"incompleteItemTaskId integer," +
				"incompleteItemActivityId integer," +
				"incompleteItemSectionId integer," +
				"incompleteItemSubgroupId integer," +
				"incompleteItemId integer," +
				"incompleteGroupingDuplicateItemId integer," +
				"incompleteActivityHistoricalId integer" +
				")");

		db.execSQL("CREATE TABLE FEATURETOGGLE(" +
				"featureId integer" +
				")");

		// Its columns follow those added to FIELDHISTORICAL in DataBaseUpdater. A column added
		// there and not here is not kept in the copy.
		db.execSQL("CREATE TABLE FIELDHISTORICALREADYTOBESENT(" +
				"id integer primary key," +
				"itemId integer," +
				"groupingDuplicateItem integer," +
				"activityHistoricalId integer," +
				"sectionId integer," +
				"fieldId integer," +
				"value text," +
				"listIndexesValue text," +
				"listValue text," +
				"lastValueSettedByValueExpressions text," +
				"mediaIdentifier text," +
				"mediaAnswer integer," +
				"itemDescription text," +
				"itemAlternativeId text," +
				"sectionDescription text," +
				"sectionAlternativeId text," +
				"fieldDescription text," +
				"fieldFieldType text," +
				"fieldVisible integer," +
				"fieldShowAtCheckData integer," +
				"syncCounter integer," +
				"fieldAlternativeId text," +
				"lastModificationTimestamp integer," +
				"mustSaveHistorical integer," +
				"itemGroupId integer," +
				"jsonValue text," +
				"fieldFieldUnique integer," +
				"multimediaType text," +
				"fieldShowAtItemsList integer," +
				"fieldListType text," +
				"formattedListElementsWithAnswer text," +
				"applyMask integer," +
				"masterGroupId integer," +
				"sectionAllowsMultipleSameItemExecutions numeric," +
				"dateTimeOnInsertOrUpdateItem integer" +
				")");

		db.execSQL("CREATE TABLE GEOCOORDINATECAPTUREPOLICY(" +
				"id integer primary key autoincrement," +
				"dayOfWeek integer," +
				"startTime text," +
				"endTime text" +
				")");

		db.execSQL("CREATE TABLE INFOHISTORICAL(" +
				"id integer primary key autoincrement," +
				"activityHistoricalId integer," +
				"moment integer," +
				"dateAndTime text," +
				"platformAPILevel text," +
				"imsi text," +
				"imei text," +
				"batteryLevel text," +
				"deviceSerialNumber text," +
				"deviceManufacturer text," +
				"deviceModel text," +
				"phoneNumber text," +
				"signalLevel text," +
				"syncCounter integer," +
				"platformVersion text," +
				"iccid text," +
				"gpsEnabled numeric," +
				"networkEnabled numeric," +
				"statusGooglePlayServices text" +
				")");

		db.execSQL("CREATE TABLE ITEMMIX(" +
				"id integer," +
				"mixId integer," +
				"itemId integer," +
				"ordination integer" +
				")");

		db.execSQL("CREATE TABLE ITEMSTAGS(" +
				"itemId integer," +
				"tag text" +
				")");

		db.execSQL("CREATE TABLE LOCATIONITEM(" +
				"id integer," +
				"locationId integer," +
				"itemId integer" +
				")");

		db.execSQL("CREATE TABLE LOCATIONTYPE(" +
				"id integer," +
				"description text" +
				")");

		db.execSQL("CREATE TABLE MEDIAHISTORICALREADYTOBESENT(" +
				"id integer primary key," +
				"taskId integer," +
				"activityId integer," +
				"activityHistoricalId integer," +
				"syncCounter integer," +
				"mediaIdentifier text," +
				"photoNumber integer," +
				"imageByFieldImage numeric," +
				"bytesSent integer," +
				"lastPackageSent integer," +
				"mediaType integer," +
				"fileNameWithPath text" +
				")");

		db.execSQL("CREATE TABLE MESSAGE(" +
				"id integer," +
				"message text," +
				"senderAgent text," +
				"senderAgentId integer," +
				"dateAndHourSend text," +
				"alreadyRead numeric," +
				"messageOriginId integer," +
				"notCanReply numeric" +
				")");

		db.execSQL("CREATE TABLE MESSAGEHISTORICAL(" +
				"id integer primary key autoincrement," +
				"dateAndTimeSend text," +
				"agentId integer," +
				"messageOriginId integer," +
				"message text," +
				"syncCounter integer," +
				"send numeric" +
				")");

		// The name has neither HISTORICAL nor READYTOBESENT and is not in the kept list, so a data
		// reset empties it.
		db.execSQL("CREATE TABLE RETROALIMENTATIONROLLBACK(" +
				"id integer primary key autoincrement," +
				"entityType integer," +
				"recordId integer," +
				"customFieldId integer," +
				"reverseOperator text," +
				"activityHistoricalId integer," +
				"sectionId integer," +
				"itemId integer," +
				"groupingDuplicateItemId integer," +
				"sectionFieldValue text" +
				")");

		db.execSQL("CREATE TABLE SEARCHITEMSSETTINGS(" +
				"id integer primary key autoincrement," +
				"sectionId integer," +
				"recordId text," +
				"customField numeric," +
				"toConsult numeric" +
				")");

		db.execSQL("CREATE TABLE SECTIONITEM(" +
				"id integer," +
				"sectionId integer," +
				"itemId integer," +
				"mandatory numeric," +
				"ordination integer" +
				")");

		db.execSQL("CREATE TABLE SECTIONITEMGROUP(" +
				"id integer," +
				"sectionId integer," +
				"itemGroupId integer" +
				")");

		db.execSQL("CREATE TABLE SUSPENDEDACTIVITYANDTASK(" +
				"activityId integer," +
				"taskId integer," +
				"incompletedSectionId integer," +
				"incompletedItemGroupId integer," +
				"incompletedItemId integer" +
				")");

		db.execSQL("CREATE TABLE TASKACTIVITYTASKRELATIONSHIP(" +
				"id integer," +
				"taskId integer," +
				"activityTaskId integer," +
				"executed numeric," +
				"finalized numeric," +
				"mandatoryActivityTaskOnTaskRelationship numeric," +
				"activityTaskKeepOnMobile numeric" +
				")");

		// Mixed-case name. SQLite table names are case-insensitive, and the data reset check
		// upper-cases names before matching.
		db.execSQL("CREATE TABLE TaskExceededExecutionTime(" +
				"taskId integer," +
				"dateAndTime text," +
				"timeAlreadyExceeded integer" +
				")");

		// Kept on a data reset, so the current execution position survives it.
		db.execSQL("CREATE TABLE TASKEXECUTIONMANAGERSTORABLE(" +
				"id integer primary key autoincrement," +
				"currentTaskId integer," +
				"currentActivityTypeId integer," +
				"currentActivityTaskId integer," +
				"currentSectionId integer," +
				"currentMasterGroupId integer," +
				"currentItemGroupId integer," +
				"currentItemId integer," +
				"currentActivityHistoricalId integer," +
				"activityTaskFinalized numeric," +
				"currentTaskTypeId integer" +
				")");

		db.execSQL("CREATE TABLE TaskGPSState(" +
				"id integer primary key autoincrement," +
				"taskId integer," +
				"ordination integer," +
				"insideExecutionRadius integer," +
				"lastCalculatedDistanceToUser numeric," +
				"enteredRadiusNow integer," +
				"leftRadiusNow integer," +
				"insideExecutionRadiusAtLeastOnce integer," +
				"alertShownAndDismissedSinceEnteredRadius integer," +
				"dateAndTime text" +
				")");

		db.execSQL("CREATE TABLE TASKITEM(" +
				"id integer," +
				"taskId integer," +
				"itemId integer" +
				")");

		db.execSQL("CREATE TABLE TASKTYPE(" +
				"centralId integer," +
				"description text," +
				"hasEarlyStart numeric," +
				"hasLateStart numeric," +
				"hasEarlyEnd numeric," +
				"hasLateEnd numeric," +
				"alternativeId text," +
				"enableChat numeric" +
				")");

		db.execSQL("CREATE TABLE TIMEWORKINTERVALS(" +
				"sequence integer," +
				"agentId integer," +
				"date text," +
				"initialHour text," +
				"finalHour text," +
				"type text," +
				"description text," +
				"traveledDistance numeric," +
				"timeWithoutExecution text" +
				")");

		// Same columns as WORKINGJOURNEYREADYTOBESENT. Both are kept on a data reset, one by the
		// kept list and the other by its suffix.
		db.execSQL("CREATE TABLE WORKINGJOURNEY(" +
				"taskId integer," +
				"date text," +
				"clientId integer," +
				"agentId integer," +
				"dateHourFirstExecution text," +
				"dateHourLastExecution text," +
				"totalTaskTime text," +
				"totalWorkedTime text," +
				"totalNotWorkedTime text," +
				"totalTimeWithoutExecution text," +
				"totalTraveledDistance numeric," +
				"negativeExecution text," +
				"totalExecutedActivities integer," +
				"activitiesIds text," +
				"fromDuplicatedTaskWithoutCentralIdYet numeric," +
				"nonconformities text," +
				"locationCoordinate text," +
				"expectedTraveledDistance numeric," +
				"expectedTaskTime text" +
				")");

		// Must keep the same columns as WORKINGJOURNEY.
		db.execSQL("CREATE TABLE WORKINGJOURNEYREADYTOBESENT(" +
				"taskId integer," +
				"date text," +
				"clientId integer," +
				"agentId integer," +
				"dateHourFirstExecution text," +
				"dateHourLastExecution text," +
				"totalTaskTime text," +
				"totalWorkedTime text," +
				"totalNotWorkedTime text," +
				"totalTimeWithoutExecution text," +
				"totalTraveledDistance numeric," +
				"negativeExecution text," +
				"totalExecutedActivities integer," +
				"activitiesIds text," +
				"fromDuplicatedTaskWithoutCentralIdYet numeric," +
				"nonconformities text," +
				"locationCoordinate text," +
				"expectedTraveledDistance numeric," +
				"expectedTaskTime text" +
				")");
	}
}
