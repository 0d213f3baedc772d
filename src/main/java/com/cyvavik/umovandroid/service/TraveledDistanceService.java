/*
 * Keeps a running traveled-distance accumulator in a private SharedPreferences file, mirrored by a
 * TraveledDistance object that the constructor loads and that updateTraveledDistance writes back
 * after each change. GPS tracking points add the straight-line distance from the last stored point
 * to the sum. An activity task's point takes the accumulated sum as its own distance and resets
 * the sum to zero. Accumulation starts when an activity whose type calculates distance runs, and
 * it stops at an end-journey, start-rest or finish-journey task; a changed date string restarts
 * it. getInstance shares one instance, and clearTraveledDistance drops it.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TraveledDistance;

import java.util.Date;

/**
 * Persistent state for distance tracking; its methods are driven by the activity-task, cancel and
 * tracking callbacks.
 */
public class TraveledDistanceService {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SystemParameters systemParameters;
    private FeatureToggle featureToggle;
    private ActivityTaskService activityTaskService;
    private ActivityTypeService activityTypeService;
    private DateFormatter dateFormatter;
    private GeoCoordinateCalculator geoCoordinateCalculator;
    /**
     * In-memory copy of the preference values; every method that changes it calls
     * updateTraveledDistance afterwards so both stay in step.
     */
    private TraveledDistance traveledDistance;
    /**
     * Created lazily by getInstance and reset to null by clearTraveledDistance, so the next
     * getInstance reloads from preferences.
     */
    private static TraveledDistanceService instance;

    public TraveledDistanceService(Context context) {
        this.context = context;
        this.dateFormatter = new DateFormatter();
        // All six keys in this file are written together by updateTraveledDistance.
        this.sharedPreferences = this.context.getSharedPreferences("com.cyvavik.umovandroid.service.TraveledDistance", Context.MODE_PRIVATE);
        this.systemParameters = new SystemParametersService(this.context).getSystemParameters();
        this.activityTaskService = new ActivityTaskService(this.context);
        this.activityTypeService = new ActivityTypeService(this.context);
        this.geoCoordinateCalculator = new GeoCoordinateCalculator();
        this.traveledDistance = new TraveledDistance();
        this.featureToggle = new FeatureToggleService(this.context).getFeatureToggle();
        loadTraveledDistance();
    }

    /**
     * Starts or restarts accumulation when it is inactive, or when the date string has changed for
     * a distance-calculating activity. The given point becomes the last point and the sum is set
     * to zero. The first historical id of the day is replaced on a date change; otherwise it is
     * set only if it was 0, so 0 with historical 42 becomes 42, while 17 stays 17.
     */
    private void activateTraveledDistance(ActivityType activityType, ActivityTask activityTask,
                                          ActivityHistorical activityHistorical, GeoPositionHistorical geoPositionHistorical) {
        // This is computed before any field changes, because the date it compares against is
        // overwritten a few lines below.
        boolean anotherDateLastGeocoordinate = isAnotherDateLastGeocoordinate(activityType, activityTask);
        if (mustStartTraveledDistanceCalculation(activityType, activityTask) || anotherDateLastGeocoordinate) {
            traveledDistance.setActive(true);
            traveledDistance.setLastLatitude(geoPositionHistorical.getLatitude());
            traveledDistance.setLastLongitude(geoPositionHistorical.getLongitude());
            traveledDistance.setDateLastGeocoordinate(dateFormatter.convertDateToStringInternalFormat(new Date()));
            traveledDistance.setSumOfDistances(0.0);
            if(anotherDateLastGeocoordinate){
                traveledDistance.setFirstActivityHistoricalIdOfDay(activityHistorical.getId());
            }
            else{
                long firstActivityHistoricalIdOfDay = traveledDistance.getFirstActivityHistoricalIdOfDay();
                firstActivityHistoricalIdOfDay = firstActivityHistoricalIdOfDay == 0L ? activityHistorical.getId() : traveledDistance.getFirstActivityHistoricalIdOfDay();
                traveledDistance.setFirstActivityHistoricalIdOfDay(firstActivityHistoricalIdOfDay);
            }
            updateTraveledDistance();
        }
    }

    private String getDateAndHourLastGeocoordinate() {
        return sharedPreferences.getString("dateLastGeocoordinate", "");
    }

    private long getFirstActivityHistoricalIdOfDay(){
        return sharedPreferences.getLong("firstActivityHistoricalIdOfDay", 0L);
    }

    /**
     * The context of the first call is kept for the instance's whole lifetime.
     */
    public static TraveledDistanceService getInstance(Context context) {
        if(instance == null)
            instance = new TraveledDistanceService(context);
        return instance;
    }

    /**
     * Coordinates and the sum are stored as strings and parsed back; a missing key reads as "0",
     * which parses to 0.0.
     */
    private double getLastLatitude() {
        String latitude = sharedPreferences.getString("lastLatitude", "0");
        return Double.parseDouble(latitude);
    }

    private double getLastLongitude() {
        String longitude = sharedPreferences.getString("lastLongitude", "0");
        return Double.parseDouble(longitude);
    }

    /**
     * Distance from the stored last point to the given point, with the miles flag taken from the
     * system parameters. A null result from the calculator counts as 0.0.
     */
    private double getLinearDistance(double currentLatitude, double currentLongitude) {
        boolean convertKilometersToMiles = systemParameters.isConvertKilometersToMiles();
        Double distance = geoCoordinateCalculator.calculateDistance(traveledDistance.getLastLatitude(), traveledDistance.getLastLongitude(),
                currentLatitude, currentLongitude, convertKilometersToMiles);
        return distance != null ? distance : 0.0;
    }

    private double getSumOfDistances() {
        String sumOfDistances = sharedPreferences.getString("sumOfDistances", "0");
        return Double.parseDouble(sumOfDistances);
    }

    private void inactivateTraveledDistance() {
        traveledDistance.setActive(false);
        updateTraveledDistance();
    }

    /**
     * True only when the activity calculates distance and the stored date string differs from the
     * current one.
     */
    private boolean isAnotherDateLastGeocoordinate(ActivityType activityType, ActivityTask activityTask){
        boolean mustCalculateTraveledDistance = mustCalculateTraveledDistance(activityType, activityTask);
        return mustCalculateTraveledDistance && !isSameDateLastGeocoordinate();
    }

    private boolean isSameDateLastGeocoordinate() {
        // The stored date string is compared with the current date formatted the same way,
        // ignoring case.
        return traveledDistance.getDateLastGeocoordinate().equalsIgnoreCase(dateFormatter.convertDateToStringInternalFormat(new Date()));
    }

    /**
     * Stop condition: accumulation is active, the activity calculates distance, and the task is an
     * end-journey, start-rest or finish-journey task.
     */
    private boolean isStartRestOrFinishJourney(ActivityType currentActivityType, ActivityTask currentActivityTask) {
        boolean mustCalculateTraveledDistance = mustCalculateTraveledDistance(currentActivityType, currentActivityTask);
        return traveledDistance.isActive() && (
                currentActivityTask.isEndJourneyStructuralFunction() ||
                currentActivityTask.isWorkingJourneyStartRest() ||
                currentActivityTask.isWorkingJourneyFinishJourney()) && mustCalculateTraveledDistance;
    }

    /**
     * Called once from the constructor; afterwards the object, not the preferences, is read for
     * decisions.
     */
    private void loadTraveledDistance() {
        traveledDistance.setActive(getActive());
        traveledDistance.setLastLatitude(getLastLatitude());
        traveledDistance.setLastLongitude(getLastLongitude());
        traveledDistance.setDateLastGeocoordinate(getDateAndHourLastGeocoordinate());
        traveledDistance.setSumOfDistances(getSumOfDistances());
        traveledDistance.setFirstActivityHistoricalIdOfDay(getFirstActivityHistoricalIdOfDay());
    }

    /**
     * Requires a non-null activity type with distance calculation switched on and a task that
     * cannot suspend execution.
     */
    private boolean mustCalculateTraveledDistance(ActivityType activityType, ActivityTask activityTask){
        return activityType != null && activityType.isCalculateTraveledDistance() && !activityTask.canSuspendExecution();
    }

    private boolean mustStartTraveledDistanceCalculation(ActivityType activityType, ActivityTask activityTask){
        boolean mustCalculateTraveledDistance = mustCalculateTraveledDistance(activityType, activityTask);
        return !traveledDistance.isActive() && mustCalculateTraveledDistance;
    }

    /**
     * A task's point takes the sum only while accumulation is active, the date string is unchanged
     * and the activity calculates distance.
     */
    private boolean mustUpdateGeocoordinatesFromActivityTask(ActivityType activityType, ActivityTask activityTask){
        boolean mustCalculateTraveledDistance = mustCalculateTraveledDistance(activityType, activityTask);
        boolean sameDateLastGeocoordinate = isSameDateLastGeocoordinate();
        return traveledDistance.isActive() && sameDateLastGeocoordinate && mustCalculateTraveledDistance;
    }

    /**
     * Tracking points count while accumulation is active and the date string is unchanged. Enabled
     * GPS is also required unless the feature toggle says to ignore tracking precision.
     */
    private boolean mustUpdateGeocoordinatesFromGpsTracking(boolean gpsLocationEnabled){
        boolean ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation = featureToggle.isIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation();
        if(ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation){
            return traveledDistance.isActive() && isSameDateLastGeocoordinate();
        }
        else {
            return traveledDistance.isActive() && isSameDateLastGeocoordinate() && gpsLocationEnabled;
        }
    }

    /**
     * Writes all six values at once; commit writes them synchronously before returning.
     */
    private void updateTraveledDistance() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("active", traveledDistance.isActive());
        editor.putString("lastLatitude", String.valueOf(traveledDistance.getLastLatitude()));
        editor.putString("lastLongitude", String.valueOf(traveledDistance.getLastLongitude()));
        editor.putString("dateLastGeocoordinate", traveledDistance.getDateLastGeocoordinate());
        editor.putString("sumOfDistances", String.valueOf(traveledDistance.getSumOfDistances()));
        editor.putLong("firstActivityHistoricalIdOfDay", traveledDistance.getFirstActivityHistoricalIdOfDay());

        editor.commit();
    }

    /**
     * Adds the cancelled point's handed-over distance back into the sum, so the next execution
     * receives it: a sum of 1.5 plus 3.2 gives 4.7.
     */
    private void updateTraveledDistanceAfterCancelGeocoordinates(GeoPositionHistorical geoPositionHistorical){
        double distanceLastExecution = geoPositionHistorical.getDistanceLastExecution();
        double sumOfDistances = traveledDistance.getSumOfDistances();
        sumOfDistances = sumOfDistances + distanceLastExecution;
        traveledDistance.setSumOfDistances(sumOfDistances);
        updateTraveledDistance();
    }

    // operation 0: an activity task takes the accumulated sum and resets it; operation 1: tracking adds to the sum
    private void updateTraveledDistanceAfterGetGeocoordinates(GeoPositionHistorical geoPositionHistorical, int operation){
        // The linear distance must be taken before the last point is replaced just below. With
        // case 1, a sum of 2.0 and a step of 0.3 give 2.3. With case 0, the 2.0 goes to the point
        // and the sum becomes 0.0. Any other operation value moves only the point and the date.
        double linearDistance = getLinearDistance(geoPositionHistorical.getLatitude(), geoPositionHistorical.getLongitude());
        geoPositionHistorical.setDistanceLastGeocoordinate(linearDistance);
        traveledDistance.setLastLatitude(geoPositionHistorical.getLatitude());
        traveledDistance.setLastLongitude(geoPositionHistorical.getLongitude());
        traveledDistance.setDateLastGeocoordinate(dateFormatter.convertDateToStringInternalFormat(new Date()));

        double sumOfDistances;
        switch (operation){
            case 0:
                geoPositionHistorical.setDistanceLastExecution(traveledDistance.getSumOfDistances());
                traveledDistance.setSumOfDistances(0.0);
                break;
            case 1:
                sumOfDistances = traveledDistance.getSumOfDistances();
                sumOfDistances = sumOfDistances + linearDistance;
                traveledDistance.setSumOfDistances(sumOfDistances);
                break;
        }

        updateTraveledDistance();
    }

    /**
     * Resets all six values, persists them, and drops the shared instance. Callers still holding
     * this object keep using the reset state.
     */
    public void clearTraveledDistance() {
        traveledDistance.setActive(false);
        traveledDistance.setLastLatitude(0.0);
        traveledDistance.setLastLongitude(0.0);
        traveledDistance.setDateLastGeocoordinate("");
        traveledDistance.setSumOfDistances(0.0);
        traveledDistance.setFirstActivityHistoricalIdOfDay(0L);
        updateTraveledDistance();
        instance = null;
    }

    /**
     * Reads the stored flag, not the in-memory copy.
     */
    public boolean getActive() {
        return sharedPreferences.getBoolean("active", false);
    }

    /**
     * Ignored when no point is given. If the cancelled historical is the day's first, all state is
     * cleared. Otherwise the distance it received goes back into the sum, but only for activities
     * that calculate distance.
     */
    public void onCancelAndDeleteGeocoordinatesFromActivityTask(ActivityHistorical activityHistorical, GeoPositionHistorical geoPositionHistorical){
        if(geoPositionHistorical != null) {
            ActivityTask activityTask = activityTaskService.retrieveById(activityHistorical.getActivityId());
            ActivityType activityType = activityTypeService.retrieveById(activityTask.getActivityTypeId());
            boolean mustCalculateTraveledDistance = mustCalculateTraveledDistance(activityType, activityTask);
            if(mustCalculateTraveledDistance){
                if(activityHistorical.getId() == traveledDistance.getFirstActivityHistoricalIdOfDay()) {
                    clearTraveledDistance();
                }
                else {
                    updateTraveledDistanceAfterCancelGeocoordinates(geoPositionHistorical);
                }
            }
        }
    }

    /**
     * Order matters. The point first takes the accumulated sum, then accumulation either stops or
     * is (re)started. Because activation does nothing while a run is active on the same date
     * string, a run that is already active simply continues. On a finish-journey task, for
     * example, the point receives the sum, the sum resets, and accumulation becomes inactive.
     */
    public void onGetGeocoordinatesFromActivityTask(ActivityType activityType, ActivityTask activityTask,
                                                    ActivityHistorical activityHistorical, GeoPositionHistorical geoPositionHistorical) {
        if (mustUpdateGeocoordinatesFromActivityTask(activityType, activityTask)) {
            updateTraveledDistanceAfterGetGeocoordinates(geoPositionHistorical, 0);
        }
        if (isStartRestOrFinishJourney(activityType, activityTask)) {
            inactivateTraveledDistance();
        } else {
            activateTraveledDistance(activityType, activityTask, activityHistorical, geoPositionHistorical);
        }
    }

    /**
     * Each accepted tracking point adds its step to the sum and becomes the new last point.
     */
    public void onGetGeocoordinatesFromTracking(GeoPositionHistorical geoPositionHistorical, boolean gpsLocationEnabled) {
        if(mustUpdateGeocoordinatesFromGpsTracking(gpsLocationEnabled)) {
            updateTraveledDistanceAfterGetGeocoordinates(geoPositionHistorical, 1);
        }
    }

}
