/*
 * Persists media records in the PHOTOHISTORICAL table. Columns named photo, photoNumber,
 * photoIdentifier and imageByFieldImage map onto the oldPhoto, mediaNumber, identifier and
 * media-by-field properties of MediaHistorical. Upload progress is kept in bytesSent,
 * lastPackageSent and completed. Queries are keyed by task, activity or activity historical. The
 * two audio methods share one filter: activityHistoricalId, imageByFieldImage false,
 * photoIdentifier equal to the historical's identifier, and mediaType 1.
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
public class MediaHistoricalDAO extends DAO<MediaHistorical> {

    public MediaHistoricalDAO(Context context) {
        super("PHOTOHISTORICAL", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Media are listed by photoNumber, and id breaks ties between records with the same
        // number.
        return new String[] { "photoNumber", "id" };
    }

    @Override
    protected MediaHistorical readFromCursor(Cursor cursor)
    {
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
        mediaHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        mediaHistorical.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
        // The photo blob column is read into oldPhoto, while the file location comes separately
        // from fileNameWithPath.
        mediaHistorical.setOldPhoto(cursor.getBlob(cursor.getColumnIndex("photo")));
        mediaHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("photoIdentifier")));

        mediaHistorical.setMediaNumber(cursor.getInt(cursor.getColumnIndex("photoNumber")));
        mediaHistorical.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndex("activityHistoricalId")));
        // Booleans are stored as integers, and only a stored 1 reads as true; any other value
        // reads as false.
        mediaHistorical.setMediaByMediaField(cursor.getInt(cursor.getColumnIndex("imageByFieldImage")) == 1);

        mediaHistorical.setBytesSent(cursor.getInt(cursor.getColumnIndex("bytesSent")));
        mediaHistorical.setLastPackageSent(cursor.getInt(cursor.getColumnIndex("lastPackageSent")));
        mediaHistorical.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        mediaHistorical.setFileNameWithPath(cursor.getString(cursor.getColumnIndex("fileNameWithPath")));
        mediaHistorical.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);

        return mediaHistorical;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MediaHistorical mediaHistorical)
    {
        return new Criteria("id", Long.valueOf(mediaHistorical.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MediaHistorical mediaHistorical, ContentValues contentValues) {
        // When id is zero, the id column is left out of the content values rather than written as
        // 0, whereas getDefaultCriteriaToCompare still builds its match on that id.
        if (mediaHistorical.getId() != 0) {
            contentValues.put("id", Long.valueOf(mediaHistorical.getId()));
        }

        contentValues.put("taskId", Long.valueOf(mediaHistorical.getTaskId()));
        contentValues.put("activityId", Long.valueOf(mediaHistorical.getActivityId()));
        contentValues.put("photo", mediaHistorical.getOldPhoto());
        contentValues.put("photoIdentifier", mediaHistorical.getIdentifier());
        contentValues.put("photoNumber", Integer.valueOf(mediaHistorical.getMediaNumber()));
        contentValues.put("activityHistoricalId", Long.valueOf(mediaHistorical.getActivityHistoricalId()));
        // A Boolean placed in ContentValues is stored by Android's SQLite binding as 1 or 0, which
        // matches the == 1 test in readFromCursor.
        contentValues.put("imageByFieldImage", Boolean.valueOf(mediaHistorical.isMediaByMediaField()));
        contentValues.put("bytesSent", Integer.valueOf(mediaHistorical.getBytesSent()));
        contentValues.put("lastPackageSent", Integer.valueOf(mediaHistorical.getLastPackageSent()));
        contentValues.put("mediaType", Integer.valueOf(mediaHistorical.getMediaType()));
        contentValues.put("fileNameWithPath", mediaHistorical.getFileNameWithPath());
        contentValues.put("completed", Boolean.valueOf(mediaHistorical.isCompleted()));
    }

    //for activity task image
    public DataResult<MediaHistorical> retrieveActivityTaskImagesByTaskIdAndActivityTask(long idTask, long idActivityTask) {
        // Four conditions are ANDed: the task, the activity, not captured through a media field,
        // and mediaType 0.
        Criteria criteria = new Criteria("taskId", Long.valueOf(idTask));
        criteria.and(new Criteria("activityId", Long.valueOf(idActivityTask)));
        criteria.and(new Criteria("imageByFieldImage", Boolean.FALSE));
        criteria.and(new Criteria("mediaType", Integer.valueOf(0)));
        return retrieve(criteria);
    }

    public DataResult<MediaHistorical> retrieveById(Long id){
        return retrieve(new Criteria("id", id));
    }

    /**
     * A single update rewrites taskId on every row that carries the old id and leaves all other
     * columns untouched. For example, rows with taskId 10 become rows with taskId 812.
     */
    public DataResult<MediaHistorical> replaceTaskIdWithCentralId(long taskId, long centralId){
        Criteria criteria = new Criteria("taskId", Long.valueOf(taskId));

        ContentValues contentValues = new ContentValues();
        contentValues.put("taskId", Long.valueOf(centralId));

        DataResult<MediaHistorical> result = update(contentValues, criteria);

        return result;
    }

    /**
     * This uses exactly the same filter as retrieveAudioFromActivityTaskByActivityHistorical, so
     * it deletes the rows that method would find.
     */
    public DataResult<MediaHistorical> deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(ActivityHistorical activityHistorical){
        Criteria criteria = new Criteria("activityHistoricalId", Long.valueOf(activityHistorical.getId()));
        criteria.and("imageByFieldImage", Boolean.FALSE);
        criteria.and("photoIdentifier", activityHistorical.getIdentifier());
        criteria.and("mediaType", Integer.valueOf(1));
        return delete(criteria);
    }

    public MediaHistorical retrieveAudioFromActivityTaskByActivityHistorical(ActivityHistorical activityHistorical){
        Criteria criteria = new Criteria("activityHistoricalId", Long.valueOf(activityHistorical.getId()));
        criteria.and("imageByFieldImage", Boolean.FALSE);
        criteria.and("photoIdentifier", activityHistorical.getIdentifier());
        criteria.and("mediaType", Integer.valueOf(1));
        DataResult<MediaHistorical> tmp = retrieve(criteria);
        // Only the first matching row is returned, even when several audio rows satisfy the
        // filter.
        return tmp.getFirstElementFromQueryResult();
    }

    public DataResult<MediaHistorical> retrieveByActivityHistorical(long idActivityHistorical){
        return retrieve(new Criteria("activityHistoricalId", Long.valueOf(idActivityHistorical)));
    }

    public boolean deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(long idActivityHistorical) {
        // This runs raw SQL and reports only the success flag. Because the id is a long,
        // concatenating it yields a plain numeric literal.
        DataResult<MediaHistorical> result = doQueryBySQL("delete from PHOTOHISTORICAL"
                + " where activityHistoricalId = " + idActivityHistorical);

        return result.isOk();
    }

    public DataResult<MediaHistorical> deleteByActivityHistoricalId(long idActivityHistorical){
        // This goes through the base delete with a criteria, unlike
        // deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage, which issues its own SQL.
        return delete(new Criteria("activityHistoricalId", Long.valueOf(idActivityHistorical)));
    }

    public DataResult<MediaHistorical> retrieveCompleted(){
        return retrieve(new Criteria("completed", Boolean.TRUE));
    }

    public int getTotalMediasFromActivityHistorical(long idActivityHistorical) {

        // Counts every media row of the historical, regardless of mediaType or completed state.
        return getRecordsCount(new Criteria("activityHistoricalId", Long.valueOf(idActivityHistorical)));
    }
}
