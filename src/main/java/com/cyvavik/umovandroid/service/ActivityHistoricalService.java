/*
 * Manages activity historicals in the working storage. It creates one when an activity starts,
 * flags it as blocked, waiting for mandatory sync or returned from field, rewrites task ids, and
 * deletes historicals together with their field, media, geoposition and info children. Every
 * deletion goes through deleteHistoricalsAndChildren, which can wrap the whole batch in one
 * database transaction; callers already inside one pass false. checkHistoricalsIntegrity walks
 * every stored historical and removes those whose task is gone or no longer linked to the
 * activity. Some methods read or set the current historical held by a TaskExecutionManager,
 * keeping it in step with the stored row.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ActivityHistoricalService extends CrudService< ActivityHistorical > {

    /**
     * The inherited DAO, cast to its concrete type for the historical-specific queries.
     */
    private ActivityHistoricalDAO dao;

    public ActivityHistoricalService( Context context ) {
        super(new ActivityHistoricalDAO(context));
        dao = (ActivityHistoricalDAO) getDAO();
    }

    private void setWaitingForMandatorySync( ActivityTask currentActivityTask, ActivityHistorical activityHistorical ) {

        // Communication type 3 marks the historical as waiting for a mandatory sync. Every other
        // type clears the flag, so the value is always set explicitly.
        if ( currentActivityTask.getCommunicationType() == 3 ) {
            activityHistorical.setWaitingForMandatorySync( true );
        } else {
            activityHistorical.setWaitingForMandatorySync( false );
        }
    }

    /**
     * Scans the ids of the task's non-finalized related activities and returns false on the first
     * match; an empty id list gives true. The Long from the list is unboxed for the comparison, so
     * values are compared, not references.
     */
    private boolean taskDoesNotHasRelationshipWithActivity( Task task, long activityId ) {
        boolean activitynotRelated = true;

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService( TaskActivityTaskRelationshipService.class );
        List< Long > activitiesIds = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask( task );

        for ( Long id : activitiesIds ) {
            if ( id == activityId ) {
                activitynotRelated = false;
                break; // the activity is related to task, no more validations needed
            }
        }
        return activitynotRelated;
    }

    /**
     * The flag is persisted before the manager receives the historical, so the manager's current
     * historical matches the stored row.
     */
    public void blockExecutationFromActivityHistorical( ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager ) {
        activityHistorical.setBlockActivityTaskExecutionEdit( true );
        update( activityHistorical );
        taskExecutionManager.setCurrentActivityHistorical( activityHistorical );
    }

    public DataResult< ActivityHistorical > changeTaskIds( List< TaskIdChange > taskIdChanges ) {

        // Each replacement of a local task id with its central id is folded into this running
        // result through the two-argument DataResult constructor. With an empty change list, this
        // initial success result is returned unchanged.
        DataResult< ActivityHistorical > dataResult = new DataResult( true, "", null );

        for ( TaskIdChange taskIdChange : taskIdChanges ) {
            //For each item to be changed, we add it to the batch of data results
            dataResult = new DataResult( dataResult, dao.replaceTaskIdWithCentralId( taskIdChange.getCurrentId(), taskIdChange.getNewId() ) );
        }

        return dataResult;
    }

    public void checkHistoricalsIntegrity() {
        //Verify each historical ( if the task exists and if it has the right relationship with the ActivityTask
        DataResult< ActivityHistorical > historicals = retrieveAll();
        for ( ActivityHistorical activityHistorical : historicals.getQueryResult() ) {
            //Check if task exists
            TaskService taskService = getServiceProvider().getService( TaskService.class );
            Task searchedTask = new Task();
            // A Task carrying only the historical's task id serves as the lookup key.
            searchedTask.setId( activityHistorical.getTaskId() );
            DataResult< Task > task = taskService.retrieve( searchedTask );
            // A lookup whose result is not ok leaves the historical untouched; only a successful
            // lookup leads to the deletion or to the field and item checks below.
            if ( task.isOk() ) {
                // Check if the task has a relationship with the ActivityTask
                if ( task.getQueryResult().isEmpty() || taskDoesNotHasRelationshipWithActivity( task.getQueryResult().get( 0 ), activityHistorical.getActivityId() ) ) {
                    //The task does not exist or has no relationship with the activity, so we remove the records in the field_historical, geo_coordinate_historical, media_historical and clear the control variables
                    deleteActivityHistoricalAndChildren( activityHistorical );
                } else {
                    //There is relationship between tasks and activities, check if the field_historical is blank and if there is, remove the value
                    FieldHistoricalService fieldHistoricalService = getServiceProvider().getService( FieldHistoricalService.class );
                    fieldHistoricalService.checkFieldHistoricalsIntegrity( activityHistorical, task.getQueryResult().get( 0 ) );
                    //Check if the item is not finalized and there is no relationship with a task; in this case change the status of the item
                    ItemService itemService = getServiceProvider().getService( ItemService.class );
                    // This call takes no argument, so it runs once for every historical whose task
                    // and activity are still related.
                    itemService.clearPendingItemAsIncompleteIfRelationshipDoesNotAlreadyExists();
                }
            }
        }
    }

    public int countHistoricalsByTaskId( long taskId ) {
        return dao.countHistoricalsByTaskId( taskId );
    }

    public DataResult< ActivityHistorical > createHistorical( Task task, ActivityTask activityTask ) {
        return createHistorical( task, activityTask, false );
    }

    /**
     * Deletes without opening its own transaction. It then clears the incomplete activity
     * execution state and the task's incomplete task execution historicals.
     */
    public void deleteActivityHistoricalAndChildren( ActivityHistorical activityHistorical ) {
        //Delete ActivityHistorical and children and clear control variables
        List< ActivityHistorical > activityHistoricals = Arrays.asList( activityHistorical );
        deleteHistoricalsAndChildren( activityHistoricals, false );
        // delete execution state
        ExecutionStateService executionStateService = new ExecutionStateService( getContext() );
        executionStateService.clearIncompleteActivityInformation();
        TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService( getContext() );
        taskExecutionHistoricalService.deleteIncompletedHistoricalsByTaskId( activityHistorical.getTaskId() );
    }

    /**
     * Deletes each historical first, then its field, media, geoposition and info children by its
     * id. When withTransaction is true, the batch runs in one transaction marked successful only
     * after the whole loop. An exception stops the loop, skips that mark and yields a failed
     * result, while the finally block still ends the transaction. When false, any transaction
     * belongs to the caller. An empty list returns success without deleting anything.
     */
    public DataResult< ActivityHistorical > deleteHistoricalsAndChildren( final List< ActivityHistorical > historicalsToDelete, final boolean withTransaction ) {
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService( FieldHistoricalService.class );
        MediaHistoricalService mediaHistoricalService = getServiceProvider().getService( MediaHistoricalService.class );
        GeoPositionHistoricalService geoPositionHistoricalService = getServiceProvider().getService( GeoPositionHistoricalService.class );
        InfoHistoricalService infoHistoricalService = getServiceProvider().getService( InfoHistoricalService.class );

        DataBaseManager dataBaseManager = DataBaseManager.getInstance( getContext() );
        try {

            if ( withTransaction ) {
                dataBaseManager.beginDatabaseTransaction();
            }

            for ( ActivityHistorical activityHistorical : historicalsToDelete ) {

                delete( activityHistorical );

                fieldHistoricalService.deleteByActivityHistorical( activityHistorical.getId() );
                mediaHistoricalService.deleteByActivityHistorical( activityHistorical );
                // Geopositions are cancelled and deleted through the whole historical rather than
                // only its id.
                geoPositionHistoricalService.cancelAndDeleteGeocoordinatesFromActivity( activityHistorical );

                infoHistoricalService.deleteByActivityHistoricalId( activityHistorical.getId() );
            }
            if ( withTransaction ) {
                dataBaseManager.setTransactionSuccessful();
            }
            return new DataResult<>( true, "", null );
        } catch ( Exception e ) {
            return new DataResult<>( false, "", null );
        } finally {
            if ( withTransaction ) {
                dataBaseManager.endDataBaseTransaction();
            }
        }

    }

    public DataResult< ActivityHistorical > deleteHistoricalsAndChildrenByActivity( ActivityTask activityTask ) {
        // The lookup is by activity id alone, and all matches are removed in one transaction.
        DataResult< ActivityHistorical > activityHistoricalByActivity = dao.retrieveByActivityId( activityTask.getId() );

        return deleteHistoricalsAndChildren( activityHistoricalByActivity.getQueryResult(), true );
    }

    public DataResult< ActivityHistorical > deleteHistoricalsAndChildrenByTask( Task task, boolean withTransaction ) {
        // The caller decides whether a transaction is opened.
        DataResult< ActivityHistorical > activityHistoricalByTask = dao.retrieveByTask( task.getId() );
        return deleteHistoricalsAndChildren( activityHistoricalByTask.getQueryResult(), withTransaction );
    }

    public DataResult< ActivityHistorical > deleteHistoricalsAndChildrenOfActivitiesNotRelated( Task task ) {
        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService( TaskActivityTaskRelationshipService.class );

        // Historicals of the task whose activity id is missing from this non-finalized list are
        // removed. Example: a list of 5 and 7 keeps rows for activities 5 and 7 and deletes a row
        // for activity 9.
        List< Long > activitiesIds = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask( task );

        DataResult< ActivityHistorical > resultHistoricalsToDelete = dao.retrieveByTaskIdAndActivityIdNotIn( task.getId(), activitiesIds );

        return deleteHistoricalsAndChildren( resultHistoricalsToDelete.getQueryResult(), true );
    }

    public boolean isExistsActivityHistoricalBlocked( long taskId, long activityTaskId ) {
        // Set on the first historical of the task and activity that has the block flag; stays
        // false when none match or none exist.
        boolean findActivityHisoticalBlocked = false;

        DataResult< ActivityHistorical > activityHistoricalsDataResult = retrieveByTaskAndActivityTask( taskId, activityTaskId );

        for ( ActivityHistorical activityHistorical : activityHistoricalsDataResult.getQueryResult() ) {
            if ( activityHistorical.isBlockActivityTaskExecutionEdit() ) {
                findActivityHisoticalBlocked = true;
                break;
            }
        }

        return findActivityHisoticalBlocked;
    }

    /**
     * Edits the manager's current historical in memory, removing the section id and the item
     * groups recorded for that section, then persists it.
     */
    public void removeCompletedSectionFromActivityHistorical( Section section, TaskExecutionManager taskExecutionManager ) {
        ActivityHistorical currentActivityHistorical = taskExecutionManager.getCurrentActivityHistorical();

        currentActivityHistorical.removeCompletedSectionId( section.getId() );
        currentActivityHistorical.removeCompletedItemGroups( section.getId() );

        update( currentActivityHistorical );
    }

    public DataResult< ActivityHistorical > retrieveByTask( long taskId ) {
        return dao.retrieveByTask( taskId );
    }

    public DataResult< ActivityHistorical > retrieveByTaskAndActivityTask( long taskId, long activityTaskId ) {
        return dao.retrieveByTaskAndActivityTask( taskId, activityTaskId );
    }

    /**
     * Writes only when the answer is true; a false answer leaves the stored flag as it was.
     */
    public void setChangeStatusToReturnedFromFieldIfNeeded( Task currentTask, ActivityTask currentActivityTask, ActivityHistorical activityHistorical ) {
        if ( shouldChangeStatusToReturnedFromFieldWhenFinalizeActivity( currentTask, currentActivityTask ) ) {
            activityHistorical.setChangeStatusToReturnedFromField( true );
            update( activityHistorical );
        }
    }

    public boolean shouldChangeStatusToReturnedFromFieldWhenFinalizeActivity( Task task, ActivityTask activityTask ) {

        // Execution type 1 always gives true. Type 2 gives true only when the task's not-finalized
        // activity count is at most one, so 1 gives true and 2 gives false. Any other type gives
        // false.
        if ( activityTask.getExecutionType() == 1 ) {
            return true;
        }

        if ( activityTask.getExecutionType() == 2 ) {
            TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService( TaskActivityTaskRelationshipService.class );
            return taskActivityTaskRelationshipService.getNotFinalizedActivitiesCountOnTask( task ) <= 1; // it is one more activity
        }
        return false;
    }

    public boolean thereAreActivityHistoricals() {
        long recordsCount = dao.getRecordsCount();
        return recordsCount > 0;
    }

    public boolean thereAreIncompletedHistoricals( Task task ) {
        return dao.thereAreIncompletedHistoricals( task );
    }

    /**
     * Start time is the current time in the internal date format. The identifier is the current
     * time in milliseconds as text; the ready-to-be-sent service later marks geopositions through
     * this identifier. The two-argument overload passes false for background execution.
     */
    public DataResult< ActivityHistorical > createHistorical( Task task, ActivityTask activityTask, boolean isBackgroundExecution ) {
        ActivityHistorical activityHistorical = new ActivityHistorical();

        activityHistorical.setTaskId( task.getId() );
        activityHistorical.setTaskUsingInternalId( task.isUsingInternalId() );
        activityHistorical.setDateAndTimeStart( new DateFormatter().convertDateAndTimeToStringInternalFormat( Calendar.getInstance().getTime() ) );
        activityHistorical.setActivityId( activityTask.getId() );
        activityHistorical.setIdentifier( String.valueOf( System.currentTimeMillis() ) );
        activityHistorical.setActivityTaskDescription( activityTask.getDescription() );
        activityHistorical.setActivityTaskAlternativeId( activityTask.getAlternativeId() );
        activityHistorical.setLocationDescription( task.getLocationDescription() );
        activityHistorical.setBackgroundExecution( isBackgroundExecution );
        activityHistorical.setHasAudioByActivityTask( activityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() );

        setWaitingForMandatorySync( activityTask, activityHistorical );

        DataResult< ActivityHistorical > dataResult = create( activityHistorical );

        // On success, the result is replaced by one holding the new historical, so callers receive
        // the object given to create. A failed create result is returned as it came.
        if ( dataResult.isOk() ) {
            dataResult = new DataResult<>( true, "", Arrays.asList( activityHistorical ) );
        }

        return dataResult;
    }

    @Override
    public DataResult< ActivityHistorical > update( ActivityHistorical activityHistorical ) {
        return dao.update( activityHistorical );
    }

}
