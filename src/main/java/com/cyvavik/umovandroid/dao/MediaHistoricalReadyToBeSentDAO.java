/*
 * Stores media records in MEDIAHISTORICALREADYTOBESENT, whose columns mostly mirror
 * PHOTOHISTORICAL. This table adds syncCounter, names the identifier mediaIdentifier, and has no
 * photo blob or completed flag. Besides re-keying rows to a central task id and finding one audio
 * row, it decides which staged media may be sent. A row qualifies only when no row in
 * FIELDHISTORICALREADYTOBESENT or ACTIVITYHISTORICALREADYTOBESENT shares its identifier. The list
 * query and the count query repeat that condition and must stay identical.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;

/**
 * Provides methods to execute CRUD operations on database for {@link MediaHistorical}
 */
public class MediaHistoricalReadyToBeSentDAO extends DAO<MediaHistorical> {

    public MediaHistoricalReadyToBeSentDAO(Context context) {
        super("MEDIAHISTORICALREADYTOBESENT", context);
    }

    @Override
    protected MediaHistorical readFromCursor(Cursor cursor)
    {
        // Neither the photo blob nor the completed flag is read here, so those properties of the
        // returned object are never set by this method.
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
        mediaHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        mediaHistorical.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
        mediaHistorical.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndex("activityHistoricalId")));
        mediaHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndex("syncCounter")));
        // The identifier comes from mediaIdentifier, not photoIdentifier as in PHOTOHISTORICAL.
        mediaHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("mediaIdentifier")));
        mediaHistorical.setMediaNumber(cursor.getInt(cursor.getColumnIndex("photoNumber")));

        mediaHistorical.setMediaByMediaField(cursor.getInt(cursor.getColumnIndex("imageByFieldImage")) == 1);
        mediaHistorical.setBytesSent(cursor.getInt(cursor.getColumnIndex("bytesSent")));
        mediaHistorical.setLastPackageSent(cursor.getInt(cursor.getColumnIndex("lastPackageSent")));
        mediaHistorical.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        mediaHistorical.setFileNameWithPath(cursor.getString(cursor.getColumnIndex("fileNameWithPath")));

        return mediaHistorical;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MediaHistorical mediaHistorical)
    {
        return new Criteria("id", Long.valueOf(mediaHistorical.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MediaHistorical mediaHistorical, ContentValues contentValues) {
        // The id is written even when zero, so this table's key comes from the model object rather
        // than being left out.
        contentValues.put("id", Long.valueOf(mediaHistorical.getId()));
        contentValues.put("taskId", Long.valueOf(mediaHistorical.getTaskId()));
        contentValues.put("activityId", Long.valueOf(mediaHistorical.getActivityId()));
        contentValues.put("activityHistoricalId", Long.valueOf(mediaHistorical.getActivityHistoricalId()));
        // syncCounter is stored here but not by MediaHistoricalDAO, so it exists only on the
        // staged copy.
        contentValues.put("syncCounter", Long.valueOf(mediaHistorical.getSyncCounter()));
        contentValues.put("mediaIdentifier", mediaHistorical.getIdentifier());
        contentValues.put("photoNumber", Integer.valueOf(mediaHistorical.getMediaNumber()));

        contentValues.put("imageByFieldImage", Boolean.valueOf(mediaHistorical.isMediaByMediaField()));
        contentValues.put("bytesSent", Integer.valueOf(mediaHistorical.getBytesSent()));
        contentValues.put("lastPackageSent", Integer.valueOf(mediaHistorical.getLastPackageSent()));
        contentValues.put("mediaType", Integer.valueOf(mediaHistorical.getMediaType()));
        contentValues.put("fileNameWithPath", mediaHistorical.getFileNameWithPath());
    }

    public DataResult<MediaHistorical> replaceTaskIdWithCentralId(long taskId, long centralId){
        // All staged rows of the old task id move to the central id in one update, just as
        // MediaHistoricalDAO does for its own table.
        Criteria criteria = new Criteria("taskId", Long.valueOf(taskId));

        ContentValues contentValues = new ContentValues();
        contentValues.put("taskId", Long.valueOf(centralId));

        DataResult<MediaHistorical> result = update(contentValues, criteria);

        return result;
    }

    public MediaHistorical retrieveAudioFromActivityTaskByActivityHistorical(ActivityHistorical activityHistorical){
        Criteria criteria = new Criteria("activityHistoricalId", Long.valueOf(activityHistorical.getId()));
        criteria.and("imageByFieldImage", Boolean.FALSE);
        // The historical's identifier is compared against mediaIdentifier, the column name this
        // table uses.
        criteria.and("mediaIdentifier", activityHistorical.getIdentifier());
        criteria.and("mediaType", Integer.valueOf(1));
        DataResult<MediaHistorical> tmp = retrieve(criteria);
        return tmp.getFirstElementFromQueryResult();
    }

    /**
     * Return true if there are mediahistoricals ready to be sent for the specified activity historical id
     */
    public boolean thereAreMediaHistoricalsReadyToBeSentByActivityHistorical(long id){
        // Counts all staged rows of the historical, whatever their mediaType, so any staged media
        // makes this true.
        int count = getRecordsCount(new Criteria("activityHistoricalId", Long.valueOf(id)));

        return count > 0;
    }

    public DataResult<MediaHistorical> retrieveRecordsThatCanBeSent(){
        // Anti-join: a media row with identifier X is returned only when
        // FIELDHISTORICALREADYTOBESENT has no mediaIdentifier X and
        // ACTIVITYHISTORICALREADYTOBESENT has no photoIdentifier X. Under SQL semantics, a row
        // whose mediaIdentifier is NULL matches nothing in either subquery, so it always
        // qualifies.
        DataResult<MediaHistorical> result = doQueryBySQL(
                "select * from MEDIAHISTORICALREADYTOBESENT as MH "
                + "where "
                + "not exists (select 1 from FIELDHISTORICALREADYTOBESENT as FH where "
                + "MH.mediaIdentifier"
                + " = " + "FH.mediaIdentifier" + ") "
                + "and "
                + "not exists (select 1 from ACTIVITYHISTORICALREADYTOBESENT as AH where "
                + "MH.mediaIdentifier"
                + " = " + "AH.photoIdentifier" + ")"
        );

        return result;
    }

    public int getRecordsCountThatCanBeSent(){
        // This WHERE clause is copied from retrieveRecordsThatCanBeSent; editing one without the
        // other would make the count disagree with the list.
        int count = getRecordsCountBySQL(
                "select count(*) from MEDIAHISTORICALREADYTOBESENT as MH "
                        + "where "
                        + "not exists (select 1 from FIELDHISTORICALREADYTOBESENT as FH where "
                        + "MH.mediaIdentifier"
                        + " = " + "FH.mediaIdentifier" + ") "
                        + "and "
                        + "not exists (select 1 from ACTIVITYHISTORICALREADYTOBESENT as AH where "
                        + "MH.mediaIdentifier"
                        + " = " + "AH.photoIdentifier" + ")"
        );

        return count;
    }
}
