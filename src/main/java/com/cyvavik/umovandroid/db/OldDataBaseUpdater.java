/*
 * Brings an older SQLite schema of the app forward, one numbered step at a time, to the layout
 * that the last case produces. upgradeToVersion switches on the version after the stored one and
 * falls through every later case to the single break, so case N holds the statements that turn
 * version N−1 into N. dropLocationColumns rebuilds LOCATION through a copy table at step 34, and
 * isColumnExists lets steps 43 and 51 skip columns that are already there. The order of the cases
 * matters, because later steps alter tables that earlier steps create, recreate or rebuild.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cyvavik.umovandroid.service.MediaHistoricalService;

/**
 * Classe para atualizacao das versoes antigas do banco para a versao atual
 *
 */

public class OldDataBaseUpdater {

    /**
     * The context is kept from construction and is read in one place only: the service call at
     * step 16. No other step needs it.
     */
    private Context context;

    public OldDataBaseUpdater(Context context) {
        this.context = context;
    }


    /**
     * Removes columns from LOCATION by building a new table with only the wanted columns, copying
     * the rows across, dropping the old table and renaming the copy. It must run while LOCATION
     * already has every column that the copy reads, and before any step that adds a LOCATION
     * column meant to survive.
     */
    private void dropLocationColumns(SQLiteDatabase db) {
        // Any LOCATION column not declared here is lost when the old table is dropped. For
        // example, subgroupsIds and itemsIds, which step 7 added, disappear at this point.
        db.execSQL("CREATE TABLE LOCATION_TEMP(" +
                "id integer primary key autoincrement," +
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
        // The INSERT has no column list, so values are matched to LOCATION_TEMP by position, not
        // by name. The SELECT list must therefore keep exactly the CREATE order, one entry per
        // declared column, with the final NULL in the denyEdition slot. Every name in the SELECT
        // must exist in the current LOCATION, or the statement throws.
        db.execSQL("INSERT INTO LOCATION_TEMP SELECT id, centralId, alternativeId, description, corporateName, streetType, " +
                "street, streetNumber, streetComplement, zipCode, ddiCellphone, dddCellphone, numberCellphone, ddiPhone, dddPhone, " +
                "numberPhone, email, neighborhood, city, state, country, observation, number1, number2, number3, number4, number5, " +
                "customField1, customField2, customField3, customField4, customField5, customField6, customField7, customField8, " +
                "customField9, customField10, date1, date2, date3, date4, date5, value1, value2, value3, value4, value5, level6Id, " +
                "level6Description, locationTypeId, locationTypeDescription, classificationId, classificationDescription, " +
                "dimension3Id, dimension3Description, levelAId, levelADescription, levelXId, levelXDescription, " +
                "customFieldsUniqueField, geoCoordinate, NULL" +
                " FROM LOCATION");
        // In SQLite, dropping a table also removes any index or trigger defined on it, and nothing
        // here recreates them for the new table.
        db.execSQL("DROP TABLE LOCATION");
        // The rename gives the copy the old name, so later steps such as 35 and 51 can keep
        // addressing LOCATION. It also frees the LOCATION_TEMP name again.
        db.execSQL("ALTER TABLE LOCATION_TEMP RENAME TO LOCATION");
    }

    /**
     * The method gets its result only through side effects on db. Example: with oldversion 33 the
     * switch lands on case 34, which rebuilds LOCATION, and then falls through cases 35 to 52
     * before breaking. With oldversion 51 only case 52 runs. The newVersion argument is not read,
     * so the target is always the last case. Any SQLiteException other than the one caught at step
     * 18 propagates to the caller and stops the remaining steps.
     */
    public void upgradeToVersion(SQLiteDatabase db, int oldversion, int newVersion) {
        // A value with no matching case runs no statements at all. Examples are 2, reached when
        // oldversion is 1, and anything above 52.
        switch (oldversion + 1) {

            // Dropping and recreating GEOPOSITIONHISTORICAL throws away all of its existing rows.
            // The ADD COLUMN statements with default 1 make every existing SYSTEMPARAMETERS row
            // read 1 for the three new flags.
            case 3:
                db.execSQL("DROP TABLE GEOPOSITIONHISTORICAL");
                db.execSQL("CREATE TABLE GEOPOSITIONHISTORICAL(id integer primary key autoincrement,date text,hour text,latitude numeric,longitude numeric,taskId integer,action integer,activityTaskId integer,identifier text,complete numeric,observation text)");

                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column canEditLocation numeric default 1");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column canCreateLocation numeric default 1");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column canCreateTask numeric default 1");

            // These columns are added without a default, so existing AGENT and SYSTEMPARAMETERS
            // rows hold NULL in them until they are written.
            case 4:
                db.execSQL("ALTER TABLE AGENT add column customField1 text");

                db.execSQL("ALTER TABLE AGENT add column customField2 text");
                db.execSQL("ALTER TABLE AGENT add column customField3 text");
                db.execSQL("ALTER TABLE AGENT add column customField4 text");
                db.execSQL("ALTER TABLE AGENT add column customField5 text");
                db.execSQL("ALTER TABLE AGENT add column customField6 text");
                db.execSQL("ALTER TABLE AGENT add column customField7 text");
                db.execSQL("ALTER TABLE AGENT add column customField8 text");
                db.execSQL("ALTER TABLE AGENT add column customField9 text");
                db.execSQL("ALTER TABLE AGENT add column customField10 text");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column urlLogoImage text");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column logoImage blob");


            case 5:
                db.execSQL("ALTER TABLE ACTIVITYHISTORICAL add column completedSectionsIdsList text");

            // Step 6 creates the VERSION table, which is empty, and drops ACTIVITYTASKRELATIONSHIP
            // together with its rows. No data is moved into TASK.activitiesIds first.
            case 6:
                db.execSQL("CREATE TABLE VERSION(version text)");
                db.execSQL("ALTER TABLE TASK add column activitiesIds text");
                db.execSQL("ALTER TABLE TASK add column hasBeginExecutionHistorical numeric");
                db.execSQL("DROP TABLE ACTIVITYTASKRELATIONSHIP");
                db.execSQL("CREATE TABLE TASKEXECUTIONHISTORICAL(id integer primary key autoincrement,taskId integer,historicalType integer,dateAndTime text,syncCounter integer,completed numeric)");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column syncModeTaskBeginHistorical integer");

            case 7:
                db.execSQL("ALTER TABLE LOCATION add column subgroupsIds text");
                db.execSQL("ALTER TABLE LOCATION add column itemsIds text");

            case 8:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column imageSize integer");

            case 9:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column automaticSyncPeriod integer");
                // Both expression tables are dropped and recreated with new layouts, so their
                // existing rows are discarded. Later steps (14, 20, 36 and 50) add columns to
                // these new layouts, so they depend on this recreation running first.
                db.execSQL("DROP TABLE VALIDATIONEXPRESSION");
                db.execSQL("DROP TABLE VALUEEXPRESSION");
                db.execSQL("CREATE TABLE VALIDATIONEXPRESSION(id integer primary key autoincrement,objectType integer,objectId integer,moment integer,expression text,whatDoIfReturnsFalse integer)");
                db.execSQL("CREATE TABLE VALUEEXPRESSION(id integer primary key autoincrement,objectType integer,objectId integer,moment integer,fieldId integer,expression text)");

            case 10:
                db.execSQL("ALTER TABLE AGENT add column customFieldsUniqueField text");
                db.execSQL("ALTER TABLE LOCATION add column customFieldsUniqueField text");
                db.execSQL("ALTER TABLE ITEM add column customFieldsUniqueField text");
                db.execSQL("CREATE TABLE CUSTOMTHEME(id integer primary key autoincrement,backgroundColor integer,footerBackgroundColor integer,componentsPrimaryColor integer,componentsSecondaryColor integer,componentsTertiaryColor integer,textsInsideComponentsColor integer,iconsGroup integer,buttonsIconsGroup integer)");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column urlLogo2 text");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column logo2 blob");

            case 11:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column itemGroupIncompletedFill integer");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column taskIncompletedFill integer");
                db.execSQL("ALTER TABLE ITEM add column mandatory numeric");

            case 12:
                // onGoing is added to the GEOPOSITIONHISTORICAL layout that step 3 recreated.
                // Existing rows read 0 because of the default, just as the previous activity id
                // does on ACTIVITYTASK.
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column onGoing numeric default 0");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column gpsRetryAfterFinishActivityTimeInSeconds integer default 60");
                db.execSQL("ALTER TABLE ACTIVITYTASK add column previousActivityId integer default 0");
                db.execSQL("ALTER TABLE TASK add column executedActivities text");

            case 13:
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column lastValueSettedByValueExpressions text");

            case 14:
                // Steps 14 and 18 add columns without defaults, so existing VALUEEXPRESSION,
                // FIELDHISTORICAL and TASK rows read NULL for them.
                db.execSQL("ALTER TABLE VALUEEXPRESSION add column convertEmptyValuesToZero numeric");
                db.execSQL("CREATE TABLE TASKFIELD (fieldId integer)");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column showRoutesButton numeric");
                db.execSQL("ALTER TABLE TASK add column customFieldsUniqueField text");

            case 15:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column photoSyncInBackground numeric");
                // canSend uses default 0, so photo rows that already exist start with the value 0,
                // while the SYSTEMPARAMETERS columns beside it start as NULL.
                db.execSQL("ALTER TABLE PHOTOHISTORICAL add column canSend numeric default 0");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column photoPartMaxSize integer");

            case 16:
                db.execSQL("CREATE TABLE TASKEXECUTIONSTATE(currentTaskId integer,currentActivityTaskId integer,currentSectionId integer,currentSubgroupId integer,currentItemId integer)");
                db.execSQL("ALTER TABLE PHOTOHISTORICAL add column activityHistoricalId integer");
                // The service is built from the stored context rather than from db, and it runs
                // after the activityHistoricalId column was added in the step just above. If it
                // throws, the exception leaves this method and no later step runs.
                new MediaHistoricalService(context).updateActivityHistoricalIds();

            case 17:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column dataCompressionEnable numeric");

            case 18:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column urlEmptyMedia text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column mediaIdentifier text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column mediaAnswer numeric");
                db.execSQL("ALTER TABLE PHOTOHISTORICAL add column imageByFieldImage numeric");
                db.execSQL("CREATE TABLE DUPLICATEDTASKHISTORICAL(autoGeneratedId integer,parentTaskId integer,dateAndTime text,syncCounter integer)");
                db.execSQL("ALTER TABLE TASK add column parentId integer");
                db.execSQL("ALTER TABLE TASK add column recreateTaskAfterFinish numeric");
                db.execSQL("ALTER TABLE TASK add column originalActivitiesIds text");
                // DROP COLUMN needs an SQLite build that supports it. Where the engine rejects it,
                // or the column is absent, the upgrade goes on: nothing reads or writes the column.
                try {
                    db.execSQL("ALTER TABLE TASK drop column activitiesTaskPerformed");
                } catch (SQLiteException e) {
                }
                // greatestTaskId starts as NULL on existing SYSTEMPARAMETERS rows. The column is
                // added after the guarded drop, so it is not affected if that drop fails.
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column greatestTaskId integer");

            case 19:
                db.execSQL("ALTER TABLE TASK add column usingInternalId numeric");
                db.execSQL("ALTER TABLE ACTIVITYHISTORICAL add column taskUsingInternalId numeric");

            case 20:
                // This column goes onto the VALIDATIONEXPRESSION layout from step 9. Step 21 then
                // adds two logo flags that existing rows read as 0.
                db.execSQL("ALTER TABLE VALIDATIONEXPRESSION add column validationMessage text");

            case 21:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column mustDownloadLogo1 numeric default 0");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column mustDownloadLogo2 numeric default 0");

            case 22:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column urlToDownloadBarcodeScannerAPK text");

            case 23:
                db.execSQL("ALTER TABLE FIELD add column showAtItemList numeric");

            case 24:
                db.execSQL("CREATE TABLE MASTERGROUP(id integer,description text,sectionId integer)");
                db.execSQL("ALTER TABLE ITEMGROUP add column masterGroupId integer");

            case 25:
                db.execSQL("CREATE TABLE SYNCPACKAGE(id integer primary key autoincrement,data text)");
                // PLATFORMEVENT and ACTION start out empty here. PLATFORMEVENT gains eventId and
                // description at step 26 and numericComplement1 at step 36, so those steps need
                // this one to have run.
                db.execSQL("CREATE TABLE PLATFORMEVENT(id integer,executionType integer,showMessage numeric)");
                db.execSQL("CREATE TABLE ACTION(id integer,platformEventId integer,connectorId integer,synchronous numeric,freeInput text,executionOrder integer)");

            case 26:
                // CONNECTOR is created at this step and extended at steps 38 and 41, so those
                // ALTER statements rely on this table existing.
                db.execSQL("CREATE TABLE CONNECTOR(id integer,description text,type integer,installationUrl text,uri text,mustReceiveAgentData numeric,mustReceiveLocationData numeric,mustReceiveTaskData numeric,mustReceiveActivityHistoricalData numeric,freeInput text,returnType text,returnSuccessId integer,successTreatment integer,successDefaultMessage text,errorTreatment integer,errorMessage text,defaultErrorReturn text,callErrorTreatment numeric,callErrorMessage text,timeOut integer,retryQuantity integer,timeOutErrorTreatment integer,timeOutErrorMessage text)");
                db.execSQL("ALTER TABLE PLATFORMEVENT add column eventId integer");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column itemDescription text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column itemAlternativeId text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column sectionDescription text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column fieldDescription text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column fieldFieldType text");
                db.execSQL("ALTER TABLE ACTIVITYHISTORICAL add column activityTaskDescription text");
                db.execSQL("ALTER TABLE PLATFORMEVENT add column description text");
                db.execSQL("ALTER TABLE ACTIVITYTASK add column alternativeId text");
                db.execSQL("ALTER TABLE SECTION add column alternativeId text");
                db.execSQL("ALTER TABLE ACTIVITYHISTORICAL add column activityTaskAlternativeId text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column sectionAlternativeId text");
                db.execSQL("ALTER TABLE FIELD add column alternativeId text");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column fieldAlternativeId text");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column limitListItems integer");

                // The CREATE INDEX statements have no IF NOT EXISTS clause, so they throw if an
                // index with the same name is already present on ITEM.
                db.execSQL("CREATE INDEX idItemIndex ON ITEM (id ASC)");
                db.execSQL("CREATE INDEX descriptionItemIndex ON ITEM (description ASC)");
                db.execSQL("CREATE INDEX alternativeIdItemIndex ON ITEM (alternativeId ASC)");
                db.execSQL("CREATE INDEX sectionIdItemIndex ON ITEM (sectionId ASC)");
                // The masterGroupId column has to be added before the index on it is created; with
                // the order swapped, the index statement would fail on a missing column.
                db.execSQL("ALTER TABLE ITEM add column masterGroupId integer");
                db.execSQL("CREATE INDEX masterGroupIdItemIndex ON ITEM (masterGroupId ASC)");

            case 27:
                db.execSQL("ALTER TABLE LOCATIONFIELD add column exhibitionIndex numeric");

            case 28:
                db.execSQL("ALTER TABLE TASK add column acceleratedActivityTaskId integer");
                db.execSQL("ALTER TABLE ACTIVITYTASK add column accelerated numeric");

            case 29:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column photoMaxSize integer");

            case 30:
                db.execSQL("ALTER TABLE FIELD add column showAtCheckData numeric");

            case 31:
                db.execSQL("ALTER TABLE LOCATION add column geoCoordinate text");

            case 32:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column itemsSearchQueryOption integer");
                db.execSQL("ALTER TABLE FIELD add column multimediaType text");
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column provider text");
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column hasGPS integer");
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column gpsEnabled integer");
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column networkEnabled integer");

            case 33:
                db.execSQL("CREATE TABLE MULTIMEDIALINKS (id integer, url text)");

            case 34:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column maxPercentageExternalStorageUsage integer");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column mustExecuteTaskByPriority integer");
                // The MULTIMEDIALINKS table was created at step 33, so this ADD COLUMN needs that
                // step to have run. Existing rows read NULL for dateTime.
                db.execSQL("ALTER TABLE MULTIMEDIALINKS add column dateTime text");
                // Runs after step 31 added geoCoordinate, which the copy reads. It also runs
                // before step 35 adds cleanDescription to LOCATION, so that column survives.
                // denyEdition is only added to LOCATION at step 51, so the copy fills it with NULL.
                dropLocationColumns(db);
                // These two column names are the ones that dropLocationColumns has just removed
                // from LOCATION. Here they are added to TASK instead, empty on existing rows.
                db.execSQL("ALTER TABLE TASK add column subgroupsIds text");
                db.execSQL("ALTER TABLE TASK add column itemsIds text");
                db.execSQL("ALTER TABLE SECTION add column mustFilterItems numeric");
                db.execSQL("ALTER TABLE SECTION add column useCollectedItemsList numeric");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column lastModificationTimestamp integer");

            case 35:
                db.execSQL("ALTER TABLE TASK add column customFieldsItemsUniqueField text");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column showAlertForNewTasks integer");
                db.execSQL("ALTER TABLE ITEM add column cleanDescription text");
                db.execSQL("ALTER TABLE LOCATION add column cleanDescription text");

            case 36:
                db.execSQL("ALTER TABLE VALIDATIONEXPRESSION add column playAlertOnError integer");
                db.execSQL("ALTER TABLE FIELD add column mustSaveHistorical numeric");
                db.execSQL("ALTER TABLE PLATFORMEVENT add column numericComplement1 integer");
                db.execSQL("ALTER TABLE VALIDATIONEXPRESSION add column ordination integer");
                db.execSQL("ALTER TABLE VALUEEXPRESSION add column ordination integer");

            case 37:
                // Both counters default to 0, so photos stored before this step read as having
                // sent no bytes and no package.
                db.execSQL("ALTER TABLE PHOTOHISTORICAL add column bytesSent integer default 0");
                db.execSQL("ALTER TABLE PHOTOHISTORICAL add column lastPackageSent integer default 0");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column mustSaveHistorical numeric");

            case 38:
                // This column goes onto the CONNECTOR table from step 26. The two location
                // coordinates are added to GEOPOSITIONHISTORICAL without defaults, so existing
                // rows hold NULL.
                db.execSQL("ALTER TABLE CONNECTOR add column executeConnectorAsService numeric");
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column locationLatitude numeric");
                db.execSQL("ALTER TABLE GEOPOSITIONHISTORICAL add column locationLongitude numeric");

            case 39:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column imageQuality integer");

            case 40:
                db.execSQL("ALTER TABLE ACTIVITYTASK add column showGpsNotCapturedConfirmationMessage numeric");
                db.execSQL("ALTER TABLE ACTIVITYTASK add column gpsMandatory numeric");

            case 41:
                db.execSQL("ALTER TABLE FIELD add column connectorId integer");

                db.execSQL("ALTER TABLE AGENT add column centralId integer");
                db.execSQL("ALTER TABLE AGENT add column centralClientId integer");
                db.execSQL("ALTER TABLE CONNECTOR add column mustReceiveAppearanceData numeric");

            case 42:
                db.execSQL("ALTER TABLE ACTIVITYTASK add column captureGps numeric");

            case 43:
                // Only quizMode is checked, and numberFieldsQuiz is added under the same guard. A
                // SECTION that already has quizMode is therefore taken to have numberFieldsQuiz as
                // well, and is left unchanged.
                if (!isColumnExists(db, "SECTION", "quizMode")) {
                    db.execSQL("ALTER TABLE SECTION add column quizMode numeric");
                    db.execSQL("ALTER TABLE SECTION add column numberFieldsQuiz integer");
                }

            case 44:
                db.execSQL("ALTER TABLE FIELD add column webOpeningMode text");

            case 45:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column taskListGroupingField text");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column showQueriesButton numeric");
                db.execSQL("ALTER TABLE FIELDHISTORICAL add column itemGroupId integer");
                db.execSQL("ALTER TABLE ACTIVITYHISTORICAL add column completedItemGroupsIdsList text");

            case 46:
                // CUSTOMENTITY declares id as the primary key without autoincrement, while
                // CUSTOMENTITYENTRY has no key and links back to CUSTOMENTITY only through
                // customEntityId.
                db.execSQL("CREATE TABLE CUSTOMENTITY (id integer primary key, description text, internalValue text, externalValue text, customFieldsAsString text)");
                db.execSQL("CREATE TABLE CUSTOMENTITYENTRY (customEntityId integer, id integer, description text, alternativeId text, customFieldsAsString text)");

            case 47:
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column barcodeScannerModeTaskSearch integer");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column barcodeScannerModeItemSearch integer");

            case 48:
                db.execSQL("CREATE TABLE ACTIVITYTYPE (id integer, description text)");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column showActivityType numeric");
                db.execSQL("ALTER TABLE ACTIVITYTASK add column activityTypeId integer");
                db.execSQL("ALTER TABLE SECTION add column typeLinkItems numeric");

            case 49:
                db.execSQL("ALTER TABLE SECTION add column mustMarkMasterAndItemGroupAsCompleted numeric");
                // MOBILEPARAMETERS starts out empty. Step 49 adds nothing that fills it.
                db.execSQL("CREATE TABLE MOBILEPARAMETERS (id integer primary key autoincrement, tasksKeyboardLayout text, itemsKeyboardLayout text)");

            case 50:
                db.execSQL("ALTER TABLE VALIDATIONEXPRESSION add column executeOnlyIfFieldIsVisible numeric");

            case 51:
                db.execSQL("ALTER TABLE AGENT add column appVersion text");
                // This column is also created by dropLocationColumns at step 34, so it is added
                // here only when it is still missing.
                if (!isColumnExists(db, "LOCATION", "denyEdition")) {
                    db.execSQL("ALTER TABLE LOCATION add column denyEdition numeric");
                }

            case 52:
                db.execSQL("ALTER TABLE SECTION add column executeItemOnlyBySearch numeric");
                db.execSQL("ALTER TABLE SECTION add column mustCleanSearchCriteriaAfterItemNotLocalized numeric");

                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column createSytemLog numeric");
                db.execSQL("ALTER TABLE SYSTEMPARAMETERS add column systemLogLimit integer");

                // Like the ITEM indexes at step 26, these have no IF NOT EXISTS clause and fail if
                // the names are already in use on ITEMGROUP.
                db.execSQL("CREATE INDEX idItemGroupIndex ON ITEMGROUP (id ASC)");
                db.execSQL("CREATE INDEX sectionIdItemGroupIndex ON ITEMGROUP (sectionId ASC)");

                // This is the only break, so every database that enters at any case from 3 up
                // finishes here. For older databases to reach a new step by fall-through, it must
                // be placed before this break.
                break;
        }
    }


    /**
     * Looks for the column name in SQLite's per-table column listing. It returns true on the first
     * match and false otherwise, including when the table itself does not exist, because then the
     * listing is empty.
     */
    private boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        String sql = "PRAGMA table_info(" + tableName + ")";
        Cursor c = db.rawQuery(sql, null);
        try {
            // A table that does not exist yields zero rows, so this check and moveToFirst both
            // fall through to the false result without reading any column.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        // In the rows of table_info, index 1 holds the column name; the others are
                        // cid, type, notnull, default value and pk. The comparison ignores case,
                        // in line with SQLite identifiers. For example, after step 34 the row
                        // named denyEdition matches for LOCATION.
                        if (c.getString(1).equalsIgnoreCase(columnName)) {
                            return true;
                        }
                    } while (c.moveToNext());
                }
            }
        } finally {
            // Placing close in finally releases the cursor on every path, including the early
            // return true inside the loop and any exception while reading.
            c.close();
        }

        // The result is false when no row named the column, or when the table returned no rows at
        // all.
        return false;
    }

}
