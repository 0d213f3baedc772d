/*
 * Builds the application's base SQLite schema in one call. runScripts issues a fixed sequence of
 * CREATE TABLE statements, then CREATE INDEX statements on ITEM and ITEMGROUP, each through
 * SQLiteDatabase.execSQL. No statement uses IF NOT EXISTS, so the method expects a database that
 * holds none of these tables: execSQL throws SQLException at the first name that already exists,
 * and the statements after it are skipped. runScripts opens no transaction itself, so tables
 * created before a failure stay unless the caller rolls back. Flags go into numeric columns, lists
 * of ids into text columns and images into blob columns.
 */
package com.cyvavik.umovandroid.db;

import android.database.sqlite.SQLiteDatabase;

public class CreationScripts {
	
	/**
	 * Statement order matters for the indexes at the end, because each CREATE INDEX names a table
	 * that must already have been created above. No table declares a foreign key, so the tables
	 * themselves do not depend on each other's order. The database must be writable, since every
	 * statement changes the schema.
	 */
	public void runScripts(SQLiteDatabase db){
		// ACTION declares no primary key, so SQLite accepts several rows with the same id, and
		// rows differ only by the hidden rowid; executionOrder is a plain integer that the schema
		// does not keep unique.
		db.execSQL("CREATE TABLE ACTION(" +
				"id integer," +
				"platformEventId integer," +
				"connectorId integer," +
				"synchronous numeric," +
				"freeInput text," +				
				"executionOrder integer" +				
				")");
		
		// "integer primary key autoincrement" makes id an alias of rowid that SQLite fills when
		// the insert leaves it null, always above any id used before, even after deletes. For
		// example, if rows 1 to 5 existed and row 5 was deleted, the next insert still gets 6.
		// Autoincrement also makes SQLite keep the sqlite_sequence table. completedSectionsIdsList
		// and completedItemGroupsIdsList are text, so each holds a whole id list as one string.
		db.execSQL("CREATE TABLE ACTIVITYHISTORICAL(" +
				"id integer primary key autoincrement," +
				"taskId integer," +
				"activityId integer," +
				"dateAndTimeStart text," +
				"dateAndTimeFinish text," +
				"completed numeric," +
				"photoIdentifier text," +
				"changeStatusToReturnedFromField integer," + //0 - false, 1 - true
				" completedSectionsIdsList text," +
				"taskUsingInternalId numeric," +
				"activityTaskDescription text," +
				"activityTaskAlternativeId text," +
				"syncCounter integer," +
				"completedItemGroupsIdsList text"+
				")");	
		
		// Here id is "integer primary key" without autoincrement. It is still the rowid alias, so
		// inserting an id that already exists fails with a constraint error. A null id gets one
		// more than the current largest, which can reuse a number freed by deleting the top row.
		// The schema sets no check or default on photosMinCount and photosMaxCount, so nothing
		// ties the minimum to the maximum.
		db.execSQL("CREATE TABLE ACTIVITYTASK(" +
				"id integer primary key," +
				"description text," +
				"exhibitionOrder integer," +
				"confirmClosure numeric," +
				"mandatory numeric," +
				"exclusive numeric," +
				"executionType integer," +
				"communicationType integer," +
				"loopExecution integer," + 
				"takePhotos numeric," +
				"photosMinCount integer," +
				"photosMaxCount integer," +
				"photoTips text," +
				"activated numeric," +
				"inactivationTime integer," +
				"previousActivityId integer," +
				"alternativeId text," +
				"accelerated numeric," +
				"showGpsNotCapturedConfirmationMessage numeric,"+
				"gpsMandatory numeric,"+
				"captureGps numeric,"+
				"activityTypeId integer" + 
				")");

		// ACTIVITYTYPE has no key, like several lookup tables below, so repeated ids are stored as
		// separate rows.
		db.execSQL("CREATE TABLE ACTIVITYTYPE(" +
				"id integer," +
				"description text" +
				")");
		
		
		// AGENT follows the autoincrement pattern; customField1 to customField10 are ten fixed
		// text slots, with customFieldsUniqueField as one more text column beside them.
		db.execSQL("CREATE TABLE AGENT(" +
				"id integer primary key autoincrement," +
				"login text," +
				"password text," +
				"customField1 text," +
				"customField2 text," +
				"customField3 text," +
				"customField4 text," +
				"customField5 text," +
				"customField6 text," +
				"customField7 text," +
				"customField8 text," +
				"customField9 text," +
				"customField10 text," +
				"customFieldsUniqueField text," +
				"centralId integer," +
				"centralClientId integer," +
				"appVersion text" +
				")");

		// CONNECTOR has no key. timeOut, retryQuantity and most of the treatment columns are
		// integers, while the mustReceive flags, callErrorTreatment and executeConnectorAsService
		// are numeric.
		db.execSQL("CREATE TABLE CONNECTOR(" +
				"id integer," +
				"description text," +
				"type integer," +
				"installationUrl text," +
				"uri text," +
				"mustReceiveAgentData numeric," +
				"mustReceiveLocationData numeric," +
				"mustReceiveTaskData numeric," +
				"mustReceiveActivityHistoricalData numeric," +
				"freeInput text," +
				"returnType text," +
				"returnSuccessId integer," +
				"successTreatment integer," +
				"successDefaultMessage text," +
				"errorTreatment integer," +
				"errorMessage text," +
				"defaultErrorReturn text," +
				"callErrorTreatment numeric," +
				"callErrorMessage text," +
				"timeOut integer," +
				"retryQuantity integer," +
				"timeOutErrorTreatment integer," +
				"timeOutErrorMessage text," +
				"executeConnectorAsService numeric," +
				"mustReceiveAppearanceData numeric" +
				")");

		// CUSTOMENTITY uses the plain integer primary key, so its ids are unique.
		// CUSTOMENTITYENTRY below refers back to it only through customEntityId, with no foreign
		// key, so an entry whose parent is missing is still accepted.
		db.execSQL("CREATE TABLE CUSTOMENTITY(" +
				"id integer primary key," +
				"description text," +
				"internalValue text," +
				"externalValue text," +
				"customFieldsAsString text" +
				")");

		// Entry ids are not declared unique, so the same id may appear under different
		// customEntityId values or repeat under the same one.
		db.execSQL("CREATE TABLE CUSTOMENTITYENTRY (" +
				"customEntityId integer," +
				"id integer," +
				"description text," +
				"alternativeId text," +
				"customFieldsAsString text" +
				")");
		
		// The colour columns are integers, so each colour is stored as one number rather than as
		// text.
		db.execSQL("CREATE TABLE CUSTOMTHEME(" +
				"id integer primary key autoincrement," +
				"backgroundColor integer," +
				"footerBackgroundColor integer," +
				"componentsPrimaryColor integer," +
				"componentsSecondaryColor integer," +
				"componentsTertiaryColor integer," +
				"textsInsideComponentsColor integer," +
				"iconsGroup integer," +
				"buttonsIconsGroup integer" +					
				")");
		
		db.execSQL("CREATE TABLE DUPLICATEDTASKHISTORICAL(" +
				"autoGeneratedId integer," +
				"parentTaskId integer," +
				"dateAndTime text," +
				"syncCounter integer" +
				")");

		db.execSQL("CREATE TABLE ENABLEDACTIVITY(" +
				"id integer primary key," +
				"description text" +
				")");

		// inputRules stores the whole bit mask as one integer; for example, 3 sets bits 0 and 1
		// and leaves bit 3 clear. The statement gives the column no DEFAULT clause, so a row
		// inserted without it holds null rather than 15.
		db.execSQL("CREATE TABLE FIELD(" +
				"id integer primary key," +
				"fieldType text," +
				"description text," +
				"fieldSize integer," +
				"acceptNull numeric," +
				"decimalSize integer," +
				"page integer," +
				"sectionId integer," +
				"orderIndex integer," +
				"listData text," +
				"listType text," +
				"inputMethod integer," +
				"inputRules integer," + //bit 0 (LSB) => 1 - alphabetic, bit 1 => 1 - numeric, bit 3 => associate barcode scanner, def: 15
				"trueBooleanValue text," +
				"falseBooleanValue text," +
				"tip text," +
				"visible numeric," +
				"editable numeric," +
				"showAtItemList numeric," +
				"showAtCheckData numeric," +
				"alternativeId text," +
				"multimediaType text," +
				"mustSaveHistorical numeric,"+
				"connectorId integer," +
				"webOpeningMode text" +
				")");
		
		// FIELDHISTORICAL copies the descriptions and alternative ids of item, section and field
		// into the row beside their ids, so a stored row keeps them after the source rows change
		// or are deleted. lastModificationTimestamp is an integer, unlike the text date columns
		// elsewhere.
		db.execSQL("CREATE TABLE FIELDHISTORICAL(" +
				"id integer primary key autoincrement," +
				"activityHistoricalId integer," +
				"activityId integer," +
				"taskId integer," +
				"sectionId integer," +
				"fieldId integer," +
				"itemId integer," +
				"value text," +
				"completed numeric," +
				"listValue text," +
				"listIndexesValue text," +
				"lastValueSettedByValueExpressions text," +
				"mediaIdentifier text," +
				"mediaAnswer numeric," +
				"itemDescription text," +
				"itemAlternativeId text," +
				"sectionDescription text," +
				"sectionAlternativeId text," +
				"fieldDescription text," +
				"fieldFieldType text," +
				"fieldAlternativeId text," +
				"syncCounter integer," +
				"lastModificationTimestamp integer," +
				"mustSaveHistorical numeric,"+
				"itemGroupId integer"+
				")");

		// latitude and longitude have numeric affinity, so decimal values are stored as REAL and
		// whole values as INTEGER; date and hour are kept as two separate text columns.
		db.execSQL("CREATE TABLE GEOPOSITIONHISTORICAL(" +
				"id integer primary key autoincrement," +
				"date text," +
				"hour text," +
				"latitude numeric," +
				"longitude numeric," +
				"locationLatitude numeric," +
				"locationLongitude numeric," +
				"taskId integer," +
				"action integer," +  //1  start, 2  background, 3  return end of field, 4  position in pause / ongoing, 5  combined, 6  device started, 7 device closed, 8  pedestrian
				"activityTaskId integer," +				
				"identifier text," +
				"complete numeric," +
				"observation text," +
				"onGoing numeric," +
				"provider text," +
				"hasGPS numeric," +
				"gpsEnabled numeric," +
				"networkEnabled numeric" +
				")");
		
		// ITEM has no primary key; the indexes created at the end of runScripts cover lookups on
		// id, description, alternativeId and masterGroupId. SQL ignores the leading space in "
		// groupId", so the column is named groupId.
		db.execSQL("CREATE TABLE ITEM(" +
				"id integer," +
				"description text," +
				"cleanDescription text," +
				" groupId integer," +
				"alternativeId text," +
				"customField1 text," +
				"customField2 text," +
				"customField3 text," +
				"customField4 text," +
				"customField5 text," +
				"customField6 text," +
				"customField7 text," +
				"customField8 text," +
				"customField9 text," +
				"customField10 text," +
				"customFieldsUniqueField text," +
				"masterGroupId integer"+
				")");
		
		// ITEMGROUP has no key either and gets only the index on id created at the end.
		db.execSQL("CREATE TABLE ITEMGROUP(" +
				"id integer," +
				"description text," +
				"masterGroupId integer"+
				")");
		
		// LANGUAGE holds key and expression pairs with no unique constraint, so a key inserted
		// twice yields two rows.
		db.execSQL("CREATE TABLE LANGUAGE(" +
				"key text," +
				"expression text" +
				")");
		
		// Location information
		db.execSQL("CREATE TABLE LOCATION(" +
				"id integer primary key autoincrement," +
				"centralId integer," +
				"alternativeId text," +
				"description text," +
				"cleanDescription text," +
				"corporateName text," +		
				"streetType text," +
				"street text," +
				"streetNumber text," +
				"streetComplement text," +
				"zipCode text," +
				"ddiCellphone text," +	
				"dddCellphone text," +	
				"numberCellphone text," +
				"ddiPhone text," +
				"dddPhone text," +
				"numberPhone text," +
				"email text," +
				"neighborhood text," +
				"city text," +
				"state text," +
				"country text," +
				"observation text," +
				"number1 text," +
				"number2 text," +
				"number3 text," +
				"number4 text," +
				"number5 text," +
				"customField1 text," +
				"customField2 text," +
				"customField3 text," +
				"customField4 text," +
				"customField5 text," +
				"customField6 text," +
				"customField7 text," +
				"customField8 text," +
				"customField9 text," +
				"customField10 text," +
				"date1 text," +
				"date2 text," +
				"date3 text," +
				"date4 text," +
				"date5 text," +
				"value1 text," +
				"value2 text," +
				"value3 text," +
				"value4 text," +
				"value5 text," +
				"level6Id text," +
				"level6Description text," +
				"locationTypeId text," +
				"locationTypeDescription text," +				
				"classificationId text," +
				"classificationDescription text," +				
				"dimension3Id text," +
				"dimension3Description text," +			
				"levelAId text," +
				"levelADescription text," +
				"levelXId text," +
				"levelXDescription text," +
				"customFieldsUniqueField text," +
				"geoCoordinate text," +
				"denyEdition numeric" +
				")");
		
		// LOCATIONDATAHISTORICAL repeats most LOCATION columns. It leaves out cleanDescription,
		// the description columns of the level, type and classification fields,
		// customFieldsUniqueField, geoCoordinate and denyEdition, and it adds
		// createTaskToNewLocation and syncCounter. A column added to LOCATION does not appear here
		// unless it is also added to this statement.
		db.execSQL("CREATE TABLE LOCATIONDATAHISTORICAL(" +
				"id integer primary key autoincrement," +
				"createTaskToNewLocation numeric," +
				"centralId integer," +
				"alternativeId text," +
				"description text," +
				"corporateName text," +		
				"streetType text," +
				"street text," +
				"streetNumber text," +
				"streetComplement text," +
				"zipCode text," +
				"ddiCellphone text," +	
				"dddCellphone text," +	
				"numberCellphone text," +
				"ddiPhone text," +
				"dddPhone text," +
				"numberPhone text," +
				"email text," +
				"neighborhood text," +
				"city text," +
				"state text," +
				"country text," +
				"observation text," +
				"number1 text," +
				"number2 text," +
				"number3 text," +
				"number4 text," +
				"number5 text," +
				"customField1 text," +
				"customField2 text," +
				"customField3 text," +
				"customField4 text," +
				"customField5 text," +
				"customField6 text," +
				"customField7 text," +
				"customField8 text," +
				"customField9 text," +
				"customField10 text," +
				"date1 text," +
				"date2 text," +
				"date3 text," +
				"date4 text," +
				"date5 text," +
				"value1 text," +
				"value2 text," +
				"value3 text," +
				"value4 text," +
				"value5 text," +
				"level6Id text," +
				"locationTypeId text," +
				"classificationId text," +
				"dimension3Id text," +
				"levelAId text," +
				"levelXId text," +
				"syncCounter integer" +
				")");
		

		// exhibitionIndex has numeric affinity rather than integer, though both store whole
		// numbers as INTEGER.
		db.execSQL("CREATE TABLE LOCATIONFIELD(" +
				"fieldId integer," +
				"visible numeric," +
				"showOnEdit numeric," +
				"showOnCreate numeric," +
				"mandatory numeric," +
				"value text," +
				"exhibitionIndex numeric" +
				")");
		
		// One fieldId can own many rows, one per valueId, since nothing makes fieldId unique.
		db.execSQL("CREATE TABLE LOCATIONFIELDVALUE(" +
				"fieldId integer," +
				"valueId text," +
				"valueDescription text" +
				")");
		
		db.execSQL("CREATE TABLE MASTERGROUP(" +
				"id integer," +
				"description text" +
				")");		
		
		db.execSQL("CREATE TABLE MULTIMEDIALINKS(" +
				"id integer," +
				"url text," +
				"dateTime text" +
				")");
		
		// PLATFORMEVENT keeps eventId and id as two separate integers, and neither is a key.
		db.execSQL("CREATE TABLE PLATFORMEVENT(" +
				"eventId integer," +
				"description text," +
				"id integer," +
				"executionType integer," +
				"showMessage numeric," +
				"numericComplement1 integer" +
				")");
		
		// SYNCPACKAGE ids come from autoincrement and only grow, so reading by ascending id
		// returns packages in insertion order.
		db.execSQL("CREATE TABLE SYNCPACKAGE(" +
				"id integer primary key autoincrement," +
				"data text" +
				")");

		
		
		// bytesSent and lastPackageSent default to 0, so an insert that omits them starts at 0
		// rather than null; photo keeps the image bytes as a blob in the row itself.
		db.execSQL("CREATE TABLE PHOTOHISTORICAL(" +
				"id integer primary key autoincrement," +
				"taskId integer," +
				"activityId integer," +
				"activityHistoricalId integer," +
				"photo blob," +
				"syncCounter integer," +
				"completed numeric," +
				"photoIdentifier text," +
				"photoNumber integer,"+
				"canSend numeric,"+
				"imageByFieldImage numeric,"+
				"bytesSent integer default 0,"+
				"lastPackageSent integer default 0"+
				")");
			 
		// SECTION uses the plain integer primary key; previousSectionId is only an integer, and
		// the schema does not check it against existing sections.
		db.execSQL("CREATE TABLE SECTION(" +
				"id integer primary key," +
				"description text," +
				"activityId integer," +
				"mandatory numeric," +
				"itemCompletionMode integer," + //0 - Does not complete items,  1 - Complete the first checked item,  2  - Complete the item that is unchecking,  3 - Complete all items that are currently checked
				"previousSectionId integer," +
				"itemSearchMode integer," +
				"exhibitionOrder integer," +
				"alternativeId text," +
				"mustFilterItems numeric," +
				"useCollectedItemsList numeric," +
				"quizMode numeric," +
				"numberFieldsQuiz integer," +
				"typeLinkItems numeric," +
				"mustMarkMasterAndItemGroupAsCompleted numeric,"+
				"executeItemOnlyBySearch numeric,"+
				"mustCleanSearchCriteriaAfterItemNotLocalized numeric"+
				")");

		// SYSTEMPARAMETERS keeps three url, port and complement groups side by side, numbered 1 to
		// 3. The minimum of 100 for sizePackageSync is not declared, since the table has no CHECK
		// clause. mustDownloadLogo1 and mustDownloadLogo2 default to 0, and logoImage and logo2
		// hold image bytes as blobs.
		db.execSQL("CREATE TABLE SYSTEMPARAMETERS(" +
				"id integer primary key autoincrement," +
				"url1 text," +
				"url2 text," +
				"url3 text," +
				"port1 integer," +
				"port2 integer," +
				"port3 integer," +
				"complement1 text," +
				"complement2 text," +
				"complement3 text," +
				"showsTaskDetailsScreen numeric," +
				"verbas integer," +
				"syncCounter integer," +
				"currentUrlIndex integer," +
				"sizePackageSync integer," + //minimum value of 100
				"serverType integer,"+//0 (Central) or 1 (Align)
				"incompleteExtraction integer,"+//Temporary fields or not
				"urlServlet text,"+//Servlet URL
				"servletPort integer,"+//Servlet port
				"enableTimeOutConnection numeric," +
				"timeTimeOutConnection integer," +
				"servletComplement text,"+
				"urlGeoPosition text,"+
				"geoPositionReadMoment text,"+//0- Publication 1- Read
				"alternativeIdLocationOnlineQuery text,"+
				"activitiesSourceForNewTasks integer,"+ //0 - Activities of the tasks selected to be duplicated,  1 - Registered activities
				"transactionControlCompleteHistorical integer,"+ //0 - Commit after sending the whole Historical,  1 - Commit after sending all the Historical of a task
				"expirationDaysForInactivatedActivities integer,"+ //0 - Days before the expiration date,  1 - Days after the expiration date
				"exhibitionWayTask integer," +
				"ordinationWayTask integer," +
				"showFilterPeopleAnaliticalQuery numeric," +
				"timeOutGps integer," +
				"defaultItemId integer," +
				"itemIncompletedFill integer," +
				"itemGroupIncompletedFill integer," +
				"sectionIncompletedFill integer," +
				"activityIncompletedFill integer," +
				"taskIncompletedFill integer," +
				"canEditLocation numeric," +
				"canCreateLocation numeric," +
				"canCreateTask numeric,"+
				"urlLogoImage text,"+
				"logoImage blob,"+
				"syncModeTaskBeginHistorical integer," +  // Package: Sync by package  Period: sync by stopwatch  Without sync: do not sync on task start.
				"imageSize integer," + 
				"automaticSyncPeriod integer," + //The values are multiplied by an hour; 0 does not perform periodic automatic sync, then the values are 1, 2, 3, 4...
				"urlLogo2 text," +
				"logo2 blob," +
				"gpsRetryAfterFinishActivityTimeInSeconds integer," +
				"showRoutesButton numeric,"+
				"photoSyncInBackground numeric,"+
				"photoPartMaxSize integer,"+
				"dataCompressionEnable numeric,"+
				"urlEmptyMedia text,"+
				"greatestTaskId integer,"+
				"mustDownloadLogo1 numeric default 0,"+
				"mustDownloadLogo2 numeric default 0,"+
				"urlToDownloadBarcodeScannerAPK text,"+
				"limitListItems integer,"+
				"photoMaxSize integer,"+
				"itemsSearchQueryOption integer,"+
				"maxPercentageExternalStorageUsage integer,"+
				"mustExecuteTaskByPriority integer,"+
				"showAlertForNewTasks integer,"+
				"imageQuality integer,"+
				"taskListGroupingField text,"+
				"showQueriesButton numeric,"+
				"barcodeScannerModeTaskSearch integer,"+//0  camera (using zXing)  1  external scanner
				"barcodeScannerModeItemSearch integer,"+//0  camera  1  external scanner
				"showActivityType numeric," +
				"createSytemLog numeric," +
				"systemLogLimit integer" +//Limit the number of records in the SYSTEMLOG table
				")");
		
		// TASK uses the plain integer primary key. activitiesIds, originalActivitiesIds,
		// executedActivities, subgroupsIds and itemsIds are text, so each list is kept as one
		// string, and parentId is an integer with no foreign key.
		db.execSQL("CREATE TABLE TASK(" +
				"id integer primary key," +
				"locationId integer," +
				"dateAndTime text," +
				"observation text," +
				"priority integer," +
				"customField1 text," +
				"customField2 text," +
				"customField3 text," +
				"customField4 text," +
				"customField5 text," +
				"customField6 text," +
				"customField7 text," +
				"customField8 text," +
				"customField9 text," +
				"customField10 text," +
				"description text," +
				"ordination text," +
				"activitiesIds text," +
				"hasBeginExecutionHistorical numeric," +
				"executedActivities text," +
				"customFieldsUniqueField text," +
				"parentId integer," +
				"recreateTaskAfterFinish numeric," + 
				"originalActivitiesIds text," +
				"usingInternalId numeric," +
				"acceleratedActivityTaskId integer,"+
				"subgroupsIds text,"+
				"itemsIds text,"+
				"customFieldsItemsUniqueField text"+
				")");

		// TASKCONFERENCE stores only ids, each at most once because id is the primary key.
		db.execSQL("CREATE TABLE TASKCONFERENCE(" +
				"id integer primary key" +
				")");
		
		// TASKEXECUTIONSTATE has no key, and the schema does not limit it to a single row of
		// current ids.
		db.execSQL("CREATE TABLE TASKEXECUTIONSTATE(" +
				"currentTaskId integer," +
				"currentActivityTaskId integer," +
				"currentSectionId integer," +
				"currentSubgroupId integer," +
				"currentItemId integer" +				
				")");
		
		// TASKFIELD is a one-column list of field ids with no uniqueness.
		db.execSQL("CREATE TABLE TASKFIELD (" +
				"fieldId integer)");
		
		// TASKEXECUTIONHISTORICAL follows the autoincrement pattern, and historicalType is an
		// unconstrained integer.
		db.execSQL("CREATE TABLE TASKEXECUTIONHISTORICAL(" +
				"id integer primary key autoincrement," +
				"taskId integer," +
				"historicalType integer," +
				"dateAndTime text," +
				"syncCounter integer," +
				"completed numeric" +
				")");
		
		// VALIDATIONEXPRESSION names its owner through the objectType and objectId pair rather
		// than a foreign key, so rows may name owners that do not exist.
		db.execSQL("CREATE TABLE VALIDATIONEXPRESSION(" +
				"id integer primary key autoincrement," +
				"objectType integer," +
				"objectId integer," +
				"moment integer," +
				"expression text," +
				"whatDoIfReturnsFalse integer," +
				"validationMessage text," +
				"playAlertOnError integer," +
				"ordination integer," +
				"executeOnlyIfFieldIsVisible numeric"+
				")");
		
		// VALUEEXPRESSION uses the same objectType and objectId pair, adds fieldId as a separate
		// integer and keeps convertEmptyValuesToZero as a numeric flag.
		db.execSQL("CREATE TABLE VALUEEXPRESSION(" +
				"id integer primary key autoincrement," +
				"objectType integer," +
				"objectId integer," +
				"moment integer," +
				"fieldId integer," +
				"expression text," +
				"convertEmptyValuesToZero numeric," +
				"ordination integer" +
				")");	
		
		// SQL ignores the leading spaces in " tasksKeyboardLayout" and " itemsKeyboardLayout", so
		// the column names carry no space.
		db.execSQL("CREATE TABLE MOBILEPARAMETERS ("+
				"id integer primary key autoincrement,"+
				" tasksKeyboardLayout text,"+
				" itemsKeyboardLayout text)");

		// VERSION has one text column and no key, so the schema does not stop several version rows
		// from being stored.
		db.execSQL("CREATE TABLE VERSION(" +
				"version text" +
				")");
		
		//---------------------------- creates indices ----------------------
		db.execSQL("CREATE INDEX idItemIndex ON ITEM (id ASC)");
		// ITEM has no primary key, so without these indexes, lookups by id or description would
		// scan the whole table. Every index statement must stay after the CREATE TABLE for its
		// table.
		db.execSQL("CREATE INDEX descriptionItemIndex ON ITEM (description ASC)");
		
		// These indexes are not unique, so duplicate alternativeId or masterGroupId values are
		// still accepted.
		db.execSQL("CREATE INDEX alternativeIdItemIndex ON ITEM (alternativeId ASC)");
		db.execSQL("CREATE INDEX masterGroupIdItemIndex ON ITEM (masterGroupId ASC)");
		// idItemGroupIndex is the only index on ITEMGROUP.
		db.execSQL("CREATE INDEX idItemGroupIndex ON ITEMGROUP (id ASC)");
	}	
	
	
	

}
