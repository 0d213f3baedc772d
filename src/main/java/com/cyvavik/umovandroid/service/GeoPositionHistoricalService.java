/*
 * Records GPS capture attempts for activity executions as GeoPositionHistorical rows, keyed by the
 * ActivityHistorical identifier, and starts position requests when the activity is configured to
 * capture GPS. The capture methods first call mustRequestGeoPositionWhenActivityTaskStarts, which
 * reads the ActivityTask's captureGps flag. They then go through
 * cancelAndDeleteIfNecessaryAndRequestGeoPosition. That method cancels the running requester and
 * deletes the stored row for the identifier. It passes the row as it was before deletion to
 * TraveledDistanceService, then starts a high-accuracy request. The remaining methods wrap DAO
 * queries for sending, distance totals, completion flags and task id remapping.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.GeoPositionHistoricalDAO;
import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterRetryAfterFinish;
import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequester;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeoPositionHistoricalService extends CrudService<GeoPositionHistorical> {

    private GeoPositionHistoricalDAO dao;
    private PhoneParametersService phoneParametersService;
    private TraveledDistanceService traveledDistanceService;

    public GeoPositionHistoricalService(Context context) {
        super(new GeoPositionHistoricalDAO(context));

        // Keeps a typed reference to the DAO given to super so its own queries, such as
        // setAllToNotOnGoing and getValidCoordinatesCountByIdentifier, can be called.
        dao = (GeoPositionHistoricalDAO) getDAO();
        phoneParametersService = new PhoneParametersService(context);
        traveledDistanceService = new TraveledDistanceService(context);
    }

    /**
     * The stored count includes the first attempt, so a retry count of 2 is saved as 3 attempts.
     */
    private int getTotalNumberOfRetries(ActivityHistorical activityTaskHistorical) {
        return activityTaskHistorical.getGpsRetryCount() + 1;
    }

    public DataResult<GeoPositionHistorical> cancelAllOnGoing() {
        return dao.setAllToNotOnGoing();
    }

    /**
     * The row is read before deleteByIdentifier so TraveledDistanceService still receives its
     * previous values; once deleted, it could no longer be loaded by identifier.
     */
    public void cancelAndDeleteGeocoordinatesFromActivity(ActivityHistorical item) {
        ActivityTaskGeoPositionRequester.cancelRequesterByActivityHistory(item);
        GeoPositionHistorical itemBeforeDeleteIt = retrieveByIdentifier(item.getIdentifier());
        deleteByIdentifier(item.getIdentifier());
        traveledDistanceService.onCancelAndDeleteGeocoordinatesFromActivityTask(item, itemBeforeDeleteIt);

    }

    /**
     * Any earlier coordinates for the identifier are discarded before the new request. High
     * accuracy is enabled before requestGeoPosition so it applies to this request.
     */
    protected void cancelAndDeleteIfNecessaryAndRequestGeoPosition(ActivityHistorical item, final GeoPositionRequester geoPositionRequester) {
        cancelAndDeleteGeocoordinatesFromActivity(item);
        geoPositionRequester.enableHighAccuracy();
        geoPositionRequester.requestGeoPosition();

    }

    /**
     * Retries only when the activity requires GPS and no valid coordinates are stored yet, so a
     * position already captured is kept.
     */
    public void captureAfterActivityFinishForSomeMoreTime(Task task, ActivityHistorical item) {
        if (mustRequestGeoPositionWhenActivityTaskStarts(item) && !thereIsValidGeocoordinatesForActivity(item)) {
            cancelAndDeleteIfNecessaryAndRequestGeoPosition(item, new ActivityGeoPositionRequesterRetryAfterFinish(task, item, getContext()));
        }
    }

    /**
     * Unlike the after-finish capture, this does not check for valid coordinates, so any existing
     * row for the identifier is replaced.
     */
    public void captureAtActivityBegin(Task task, ActivityHistorical item, ActivityTask activityTask, ActivityType activityType) {
        if (mustRequestGeoPositionWhenActivityTaskStarts(item)) {
            cancelAndDeleteIfNecessaryAndRequestGeoPosition(item, new ActivityTaskGeoPositionRequester(getContext(), task, item, activityTask, activityType));
        }
    }

    public DataResult<GeoPositionHistorical> changeTaskIds(List<TaskIdChange> taskIdChangeList) {
        // Starts from a success result with an empty message, and each DAO result is folded into
        // it through the two-argument DataResult constructor; an empty list returns this initial
        // success.
        DataResult<GeoPositionHistorical> result = new DataResult<GeoPositionHistorical>(true, "", null);
        for(TaskIdChange taskIdChange : taskIdChangeList) {
            // Each change rewrites rows carrying currentId so they carry newId.
            result = new DataResult<GeoPositionHistorical>(result, dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
        }
        return result;
    }

    /**
     * Both fields come from one Date so they describe the same instant: date as yyyyMMdd digits
     * and hour as 24-hour HHmmss, in the default locale and time zone.
     */
    public DataResult<GeoPositionHistorical> createAndUpdateDateAndHour(GeoPositionHistorical geoPositionHistorical) {
        SimpleDateFormat formatterDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatterHour = new SimpleDateFormat("HHmmss");

        Date dateAndHour = new Date();

        geoPositionHistorical.setDate(formatterDate.format(dateAndHour));
        geoPositionHistorical.setHour(formatterHour.format(dateAndHour));
        geoPositionHistorical.setPhoneBatteryLevel(phoneParametersService.retrievePhoneBateryLevel());

        // The battery level is read at save time, then the row is persisted through create.
        return create(geoPositionHistorical);
    }

    public DataResult<GeoPositionHistorical> createHistoricalForNotCapturedGps(ActivityHistorical historical, Task task) {
        // action 3: GPS position was not captured
        GeoPositionHistorical geoPositionHistorical = createNewHistorical(task, historical, 3);
        return createAndUpdateDateAndHour(geoPositionHistorical);
    }

    /**
     * Builds the row without persisting it; callers save it, for example through
     * createAndUpdateDateAndHour. The identifier is copied from the historical, so it matches the
     * key used by deleteByIdentifier and retrieveByIdentifier.
     */
    public GeoPositionHistorical createNewHistorical(Task task, ActivityHistorical activityTaskHistorical, int action) {
        LocationService locationService = getServiceProvider().getService(LocationService.class);
        GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();

        geoPositionHistorical.setIdentifier(activityTaskHistorical.getIdentifier());
        geoPositionHistorical.setAction(action);
        geoPositionHistorical.setActivityTaskId(activityTaskHistorical.getActivityId());
        geoPositionHistorical.setTaskId(task.getId());
        // Latitude and longitude come from the task's location through LocationService, not from a
        // device reading.
        geoPositionHistorical.setLocationLatitude(locationService.getLocationLatitude(task.getLocation()));
        geoPositionHistorical.setLocationLongitude(locationService.getLocationLongitude(task.getLocation()));

        geoPositionHistorical.setObservation("");
        // Booleans are stored as integers: 1 for true, 0 for false.
        geoPositionHistorical.setHasGPS(phoneParametersService.hasGPS()?1:0);
        geoPositionHistorical.setGpsEnabled(phoneParametersService.isGPSEnabled()?1:0);
        geoPositionHistorical.setNetworkEnabled(phoneParametersService.isNetworkEnabled()?1:0);
        geoPositionHistorical.setNumberOfRetries(getTotalNumberOfRetries(activityTaskHistorical));

        return geoPositionHistorical;
    }

    public DataResult<GeoPositionHistorical> deleteByIdentifier(String identifier) {
        return dao.deleteByIdentifier(identifier);
    }

    public DataResult<GeoPositionHistorical> deleteByIds(String identifiers) {
        return dao.deleteByIds(identifiers);
    }

    public int getHistoricalsToSendCount() {
        return dao.getHistoricalsToSendCount();
    }

    /**
     * Sums distanceLastExecution over every row of the task, for example rows of 1.5 and 2.0 give
     * 3.5; with no rows it returns 0.
     */
    public double getSumOfDistancesFromTask(long taskId) {
        double totalOfDistance = 0;
        DataResult<GeoPositionHistorical> result = retrieveByTask(taskId);
        for(GeoPositionHistorical historical : result.getQueryResult()) {
            totalOfDistance += historical.getDistanceLastExecution();
        }
        return totalOfDistance;
    }

    /**
     * Activities that do not require GPS count as complete; the others need at least one valid
     * coordinate stored for the identifier.
     */
    public boolean isGpsCompleteForActivity(ActivityHistorical item) {
        if (mustRequestGeoPositionWhenActivityTaskStarts(item)) {
            return thereIsValidGeocoordinatesForActivity(item);
        }
        else {
            return true;
        }
    }

    public void markCompletedActivitiesAsSynchronized() {
        dao.markCompletedActivitiesAsSynchronized();
    }

    /**
     * Builds a filter with only the activity id set and takes the captureGps flag of the first
     * match. A failed or empty query returns false, so no capture is requested. A new
     * ServiceProvider is created on each call.
     */
    public boolean mustRequestGeoPositionWhenActivityTaskStarts(ActivityHistorical historical) {
        ActivityTaskService activityTaskService = new ServiceProvider(getContext()).getService(ActivityTaskService.class);

        ActivityTask activityTaskToFilter = new ActivityTask();
        activityTaskToFilter.setId(historical.getActivityId());

        DataResult<ActivityTask> result = activityTaskService.retrieve(activityTaskToFilter);

        if (result.isOkAndNotEmpty()) {
            return result.getQueryResult().get(0).isCaptureGps();
        }
        else {
            return false;
        }
    }

    public GeoPositionHistorical retrieveByIdentifier(String identifier) {
        return dao.retrieveByIdentifier(identifier);
    }

    public DataResult<GeoPositionHistorical> retrieveByTask(long taskId) {
        return dao.retrieveByTask(taskId);
    }

    /**
     * Removes duplicates by getKey, keeping the first occurrence in DAO order; for example keys A,
     * B, A yield the first A and B.
     */
    public List<GeoPositionHistorical> retrieveUniqueHistoricalsToSend() {
        List<GeoPositionHistorical> originalList = dao.retrieveHistoricalsToSend().getQueryResult();
        List<GeoPositionHistorical> finalList = new ArrayList<GeoPositionHistorical>();
        Set<String> keyMap = new HashSet<String>();

        for (GeoPositionHistorical item : originalList) {
            if (!keyMap.contains(item.getKey())) {
                finalList.add(item);
                keyMap.add(item.getKey());
            }
        }
        return finalList;
    }

    public boolean thereIsValidGeocoordinatesForActivity(ActivityHistorical item) {
        return (dao.getValidCoordinatesCountByIdentifier(item.getIdentifier()) > 0);
    }

    public DataResult<GeoPositionHistorical> updateToActivityCompleteByIdentifier(String identifier, boolean activityCompleted) {
        return dao.updateToActivityCompleteByIdentifier(identifier, activityCompleted);
    }
}
