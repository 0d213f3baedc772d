/*
 * Moves a finished activity historical and its field and media historicals into ready-to-be-sent
 * storage, stamps them with the current sync counter and finish time, and reports whether every
 * copied part can be found there afterwards. It also sets the returned-from-field flag on stored
 * rows, deletes ready-to-be-sent rows along with their children, and offers counts and lookups
 * over the ready-to-be-sent DAO. The move writes through this service and several sibling
 * services, each built from the same context. They share the database but hold no common in-memory
 * state.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Task;

import java.util.Calendar;
import java.util.List;

public class ActivityHistoricalReadyToBeSentService extends CrudService< ActivityHistorical > {

    /**
     * Kept for the log service in deleteMovedHistoricals; the other methods reach the context
     * through getContext().
     */
    private Context context;

    /**
     * The inherited DAO, cast to its concrete type so the ready-to-be-sent queries can be called.
     */
    private ActivityHistoricalReadyToBeSentDAO dao;

    public ActivityHistoricalReadyToBeSentService( Context context ) {
        super(new ActivityHistoricalReadyToBeSentDAO(context));
        this.context = context;
        dao = (ActivityHistoricalReadyToBeSentDAO) getDAO();
    }

    /**
     * Reads the current value from the shared sync counter service and formats the current time in
     * the internal date format, then writes both onto the historical passed in.
     */
    private void setSyncCounterAndDateAndTimeFinish( ActivityHistorical activityHistorical ) {
        long syncCounter = SyncCounterAndVerbasService.getInstance( getContext() ).getSyncCounter();
        Calendar currentDateTime = Calendar.getInstance();
        String dateTimeFinish = new DateFormatter().convertDateAndTimeToStringInternalFormat( currentDateTime.getTime() );
        activityHistorical.setSyncCounter( syncCounter );
        activityHistorical.setDateAndTimeFinish( dateTimeFinish );
    }

    public void changeStatusToReturnedFromFieldWhenExecutionTypeByValidationExpression( ActivityTask activityTask, Task task, ExpressionsFlow expressionsFlow ) {
        // Only the first historical stored for the activity is changed, and it is written back
        // with update after the switch.
        ActivityHistorical activityHistorical = retrieveByActivityId( activityTask.getId() );

        switch ( expressionsFlow.getFlow() ) {
            // Flow value 8 sets the flag unconditionally. Value 9 sets it only when the task has
            // at most one activity still not finalized, so a count of 1 gives true and 2 gives
            // false. Any other value clears it. The value 9 rule matches
            // shouldChangeStatusToReturnedFromFieldWhenFinalizeActivity in
            // ActivityHistoricalService for execution type 2.
            case 8:
                activityHistorical.setChangeStatusToReturnedFromField( true );
                break;
            case 9:
                TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService( TaskActivityTaskRelationshipService.class );
                activityHistorical.setChangeStatusToReturnedFromField( taskActivityTaskRelationshipService.getNotFinalizedActivitiesCountOnTask( task ) <= 1 ); // it is one more activity
                break;
            default:
                activityHistorical.setChangeStatusToReturnedFromField( false );
        }
        update( activityHistorical );
    }

    /**
     * For each historical, removes its ready-to-be-sent field historicals and its info
     * historicals, and deletes the historical itself only when the flag is set. With the flag set,
     * the result is a plain success value. Without it, the result comes from the DAO's deletion of
     * background historicals, which runs once after the loop.
     */
    protected DataResult< ActivityHistorical > deleteHistoricalsAndChildren( List< ActivityHistorical > historicals, boolean deleteActivityReadyToBeSent ) {
        FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService( getContext() );
        InfoHistoricalService infoHistoricalService = new InfoHistoricalService( getContext() );

        for ( ActivityHistorical historical : historicals ) {
            fieldHistoricalReadyToBeSentService.deleteByActivityHistorical( historical.getId() );
            infoHistoricalService.deleteByActivityHistoricalId( historical.getId() );

            if ( deleteActivityReadyToBeSent ) {
                delete( historical );
            }
        }
        if ( deleteActivityReadyToBeSent ) {
            return new DataResult( true, null, null );
        } else {
            return dao.deleteBackgroundHistoricals();
        }
    }

    public DataResult< ActivityHistorical > deleteHistoricalsAndChildsByActivityHistoricals( List< ActivityHistorical > activityHistoricalsToDelete ) {
        return deleteHistoricalsAndChildren( activityHistoricalsToDelete, true );
    }

    /**
     * Removes the field historicals, the media historicals and the activity historical from the
     * working storage. It uses variants that skip the field deletion listener and leave media
     * files on storage. The historical is then looked up again by id through this service and
     * passed to the audio trouble log with a fixed message.
     */
    public void deleteMovedHistoricals( ActivityHistorical activityHistorical ) {
        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService( getContext() );
        fieldHistoricalService.deleteByActivityHistoricalWithoutTriggerDeletionListener( activityHistorical.getId() );
        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService( getContext() );
        mediaHistoricalService.deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage( activityHistorical.getId() );
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService( getContext() );
        activityHistoricalService.delete( activityHistorical );
        ActivityHistorical activityHistorical1 = retrieveById( activityHistorical.getId() );
        UMovTroublesOnExecutionLogService uMovTroublesOnExecutionLogService = new UMovTroublesOnExecutionLogService( context );
        uMovTroublesOnExecutionLogService.saveLogWhenAudioFileOnActivityTaskDoesntExistsOnActivityHistorical( activityHistorical1, "Audio Error: Audio file does not exists after to finalize execution" );
    }

    /**
     * Hands the whole list of sent ids to the DAO in a single call.
     */
    public DataResult< ActivityHistorical > deleteSentHistoricals( List< Long > activityHistoricalIdsSent ) {
        return dao.deleteSentHistoricals( activityHistoricalIdsSent );
    }

    /**
     * Copies the activity historical and its field and media historicals to the ready to be sent storage
     * and completes the other historical types ( geoposition and info ).
     *
     * @return whether everything is ready to be sent
     */
    public boolean moveDataHistoricalsToReadyToBeSentAndCompleteOthersHistoricalsTypes( ActivityHistorical activityHistorical ) {
        boolean readyToBeSent;

        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService( getContext() );
        FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService( getContext() );
        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService( getContext() );
        MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService( getContext() );
        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService( getContext() );
        InfoHistoricalService infoHistoricalService = new InfoHistoricalService( getContext() );

        // Stamping comes before create, so the stored copy carries the sync counter that the field
        // and media copies below then reuse.
        setSyncCounterAndDateAndTimeFinish( activityHistorical );

        create( activityHistorical, false );

        // Children are fetched from the working storage by the historical's id, and each one is
        // copied with the parent's sync counter so they belong to the same batch.
        DataResult< FieldHistorical > fieldHistoricalDataResult = fieldHistoricalService.retrieveByActivityHistorical( activityHistorical.getId() );
        for ( FieldHistorical fieldHistorical : fieldHistoricalDataResult.getQueryResult() ) {
            fieldHistorical.setSyncCounter( activityHistorical.getSyncCounter() );
            fieldHistoricalReadyToBeSentService.create( fieldHistorical );
        }

        DataResult< MediaHistorical > mediaHistoricalDataResult = mediaHistoricalService.retrieveByActivityHistorical( activityHistorical.getId() );
        for ( MediaHistorical mediaHistorical : mediaHistoricalDataResult.getQueryResult() ) {
            mediaHistorical.setSyncCounter( activityHistorical.getSyncCounter() );
            mediaHistoricalReadyToBeSentService.create( mediaHistorical );
        }

        // Geopositions are matched by the historical's identifier rather than its id and marked as
        // belonging to a completed activity. An info historical for the finish is then created.
        geoPositionHistoricalService.updateToActivityCompleteByIdentifier( activityHistorical.getIdentifier(), true );
        infoHistoricalService.createInfoHistoricalWhenFinishActivity( activityHistorical.getId() );

        // Readiness is the AND of three checks against the ready-to-be-sent storage.
        boolean activityHistoricalReadyToBeSent = thereIsActivityHistoricalReadyToBeSent( activityHistorical.getId() );
        boolean fieldHistoricalReadyToBeSent = fieldHistoricalReadyToBeSentService.thereAreFieldHistoricalsReadyToBeSent( activityHistorical.getId() );
        boolean mediaHistoricalReadyToBeSent;
        // When the activity had no media historicals, the media check counts as passed; the field
        // check has no such shortcut and always queries. Example: three fields and no media give a
        // result equal to the activity check AND the field check.
        if ( mediaHistoricalDataResult.getQueryResult().isEmpty() ) {
            mediaHistoricalReadyToBeSent = true;
        } else {
            mediaHistoricalReadyToBeSent = mediaHistoricalReadyToBeSentService.thereAreMediaHistoricalsReadyToBeSentByActivityHistorical( activityHistorical.getId() );
        }
        readyToBeSent = activityHistoricalReadyToBeSent && fieldHistoricalReadyToBeSent && mediaHistoricalReadyToBeSent;

        return readyToBeSent;
    }

    /**
     * When several rows match the activity, only the first element of the query result is
     * returned.
     */
    public ActivityHistorical retrieveByActivityId( long activityId ) {
        DataResult< ActivityHistorical > dataResult = dao.retrieveByActivityId( activityId );
        return dataResult.getFirstElementFromQueryResult();
    }

    public DataResult< ActivityHistorical > retrieveByTaskId( long taskId ) {
        return dao.retrieveByTaskId( taskId );
    }

    /**
     * Every row this DAO holds counts as ready to be sent, so all rows are returned.
     */
    public DataResult< ActivityHistorical > retrieveHistoricalsReadyToBeSent() {
        return dao.retrieveAll();
    }

    /**
     * True as soon as the DAO counts at least one row.
     */
    public boolean thereAreActivityHistoricalsToBeSent() {
        long recordsCount = dao.getRecordsCount();
        return recordsCount > 0;
    }

    public boolean thereAreHistoricalsReadyToBeSentByTaskId( long taskId ) {
        return dao.thereAreHistoricalsReadyToBeSentByTaskId( taskId );
    }

    public boolean thereAreHistoricalsWaitingForMandatorySync() {
        // True when the DAO counts at least one historical waiting for a mandatory sync.
        return dao.getHistoricalsWaitingForMandatorySyncCount() > 0;
    }

    public boolean thereIsActivityHistoricalReadyToBeSent( long id ) {
        return dao.thereIsActivityHistoricalReadyToBeSent( id );
    }

}
