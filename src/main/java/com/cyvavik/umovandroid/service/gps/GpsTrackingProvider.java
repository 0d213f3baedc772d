/*
 * Base class for location-tracking providers. Subclasses deliver Location fixes and pass each one
 * to saveAndSendGeocoordinates, which works on a background thread. That thread filters the fix,
 * builds a tracking history record and marks it valid or invalid. It then feeds the
 * check-in/check-out and traveled-distance consumers when they are enabled, stores the record and
 * triggers a position sync. The constructor computes three feature flags from template activities
 * once, so later template changes take effect only on a new instance. startUpdates must run before
 * fixes arrive, because the filters and validity checks read gpsTrackingParameters, which stays
 * null until then.
 */
package com.cyvavik.umovandroid.service.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CheckInCheckOutDataService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TraveledDistanceService;
import com.cyvavik.umovandroid.sync.GeoPositionSyncController;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

public abstract class GpsTrackingProvider {

    private final AgentService agentService;
    private final GeocoordinateCapturePolicyService geocoordinateCapturePolicyService;
    private final PhoneParametersService phoneParametersService;
    private final GeoPositionHistoricalService geoPositionHistoricalService;
    private final TaskGPSExecutionService taskGpsExecutionService;
    private final CheckInCheckOutDataService checkInCheckOutDataService;

    private final GeoCoordinateCalculator geoCoordinateCalculator;
    private final SystemParameters systemParameters;
    protected FeatureToggle featureToggle;

    private GpsTrackingParameters gpsTrackingParameters;
    /**
     * Set once in the constructor: true when any execution-radius template activity (enter, leave
     * or enter-with-alert) exists.
     */
    private boolean tasksExecutionRadiusEnabled;
    protected Context context;

    /**
     * Last fix that passed the filters, used as the reference point for the minimum-distance
     * check. It is null until the first accepted fix, so that fix always passes the distance
     * filter.
     */
    private Location lastLocation;

    /**
     * Set once in the constructor: true when any CHECKIN or CHECKOUT template activity exists.
     */
    private boolean addDistanceOnCheckInCheckOut;

    /**
     * Set once in the constructor from the activity types; enables forwarding of records to
     * TraveledDistanceService.
     */
    private boolean calculateTraveledDistance;


    /**
     * context is assigned first because every service below and the three must* flag loaders are
     * built from it. System parameters and feature toggles are read once here and are not
     * refreshed later.
     */
    public GpsTrackingProvider(Context context) {
        this.context = context;
        this.agentService = new AgentService(this.context);
        this.geocoordinateCapturePolicyService = new GeocoordinateCapturePolicyService(this.context);
        this.phoneParametersService = new PhoneParametersService(this.context);
        this.geoPositionHistoricalService = new GeoPositionHistoricalService(this.context);
        this.taskGpsExecutionService = new TaskGPSExecutionService(this.context);
        this.checkInCheckOutDataService = new CheckInCheckOutDataService(this.context);
        this.geoCoordinateCalculator = new GeoCoordinateCalculator();
        this.systemParameters = new SystemParametersService(this.context).getSystemParameters();
        this.featureToggle = new FeatureToggleService(this.context).getFeatureToggle();
        mustCheckTasksExecutionRadius();
        mustAddDistanceOnCheckInCheckOut();
        mustCalculateTraveledDistance();
    }

    /**
     * Only valid fixes add distance. The work runs on yet another thread, and any exception from
     * addDistance is caught and dropped, so it never stops the tracking thread that called this
     * method.
     */
    private void addDistanceOnCheckInCheckOutDataService(Location location, boolean isGeocoordinateValid){
        if(isGeocoordinateValid){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        checkInCheckOutDataService.addDistance(location.getLatitude(),location.getLongitude());
                    }catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Provider type 1 gets a fixed label. Any other type falls back to the provider name carried
     * by the Location itself.
     */
    private String getProviderDescription(Location location) {
        // provider type 1 is Google Play Services
        return getProviderType() == 1 ? "Google Play Services" : location.getProvider();
    }

    /**
     * A threshold of zero or less turns the check off. Otherwise the rounded accuracy must not
     * exceed it: with a threshold of 50, a precision of 50 passes and 51 fails.
     */
    private boolean isValidGeocoordinatePrecision(GeoPositionHistorical geoPositionHistorical) {
        return gpsTrackingParameters.getGpsMinimalCoordinatePrecision() <= 0
                || geoPositionHistorical.getPrecision() <= gpsTrackingParameters.getGpsMinimalCoordinatePrecision();
    }

    /**
     * A fix is dropped only when a previous accepted fix exists, the minimum distance is nonzero,
     * and the computed distance in meters is at most that minimum. With a minimum of 100, a
     * distance of 0.08 km gives 80 m and is rejected, while 0.15 km gives 150 m and passes. A null
     * distance lets the fix through.
     */
    private boolean isValidLocation(Location newLocation) {
        if (lastLocation != null && gpsTrackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates() != 0) {
            Double distanceInKilometers = geoCoordinateCalculator.calculateDistance(lastLocation.getLatitude(), lastLocation.getLongitude(),
                    newLocation.getLatitude(), newLocation.getLongitude(), false);

            if (distanceInKilometers != null && !(distanceInKilometers * 1000.0 > gpsTrackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates())) {
                return false;
            }
        }
        return true;
    }

    private void mustAddDistanceOnCheckInCheckOut() {
        ActivityTaskService activityTaskService = new ActivityTaskService(context);
        addDistanceOnCheckInCheckOut = activityTaskService.retrieveTemplateActivities(ActivityTaskStructuralFunctionType.CHECKIN,
                ActivityTaskStructuralFunctionType.CHECKOUT).size() > 0;
    }

    private void mustCalculateTraveledDistance() {
        ActivityTypeService activityTypeService = new ActivityTypeService(context);
        calculateTraveledDistance = activityTypeService.thereAreActivitiesTypesWithTraveledDistance();
    }

    private void mustCheckTasksExecutionRadius() {
        ActivityTaskService activityTaskService = new ActivityTaskService(context);
        tasksExecutionRadiusEnabled = activityTaskService.retrieveTemplateActivities(
                ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE,
                ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT).size() > 0;
    }

    /**
     * A null location, an agent not allowed to capture from tracking under the system parameters,
     * or a capture policy that declines all stop the fix before any filtering.
     */
    private boolean mustSaveAndSendGeocoordinates(Location location) {
        return location != null && agentService.agentCanGetGeocoordinatesFromTracking(systemParameters) &&
                geocoordinateCapturePolicyService.mustCaptureGeocoordinate();
    }

    /**
     * Applies the same precision rule as isValidGeocoordinatePrecision, then requires valid phone
     * date and time settings. It sets the valid flag to 1 or 0 and returns the matching boolean.
     * On failure it appends the reason to the observation already set by
     * saveAndSendGeocoordinates, using " - " as the separator.
     */
    private boolean setGeocordinateStatusAndAddObservation(GeoPositionHistorical geoPositionHistorical) {
        if (gpsTrackingParameters.getGpsMinimalCoordinatePrecision() > 0
                && geoPositionHistorical.getPrecision() > gpsTrackingParameters.getGpsMinimalCoordinatePrecision()) {

            String observation = " - " + context.getString(R.string.invalidGpsPrecision) + ' ' + gpsTrackingParameters.getGpsMinimalCoordinatePrecision() + ' ' + context.getString(R.string.meters);
            geoPositionHistorical.setObservation(geoPositionHistorical.getObservation() + observation);
            geoPositionHistorical.setGeocoordinateValid(0);
            return false;
        } else {

            if (phoneParametersService.hasValidaDateAndTimeSettings()) {
                geoPositionHistorical.setGeocoordinateValid(1);
                return true;
            } else {
                String observation = " - " + context.getString(R.string.invalidGpsDateAndTimeSettings);
                geoPositionHistorical.setObservation(geoPositionHistorical.getObservation() + observation);
                geoPositionHistorical.setGeocoordinateValid(0);
                return false;
            }
        }
    }

    protected Context getContext() {
        return context;
    }

    public GpsTrackingParameters getGpsTrackingParameters() {
        return gpsTrackingParameters;
    }

    public abstract int getProviderType();

    /**
     * False until startUpdates has stored non-null parameters. The factory uses this to choose
     * between a first start and a restart.
     */
    public boolean hasGpsTrackingParameters() {
        return gpsTrackingParameters != null;
    }

    /**
     * Below Marshmallow no runtime check is needed. From Marshmallow on, both fine and coarse
     * location must be granted.
     */
    protected boolean isLocationPermissionsGranted() {
        return !UMovUtils.isMarshmallowOrHigherVersion() ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Each fix spawns its own thread, so several fixes can be processed at the same time and all
     * of them share lastLocation.
     */
    protected void saveAndSendGeocoordinates(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (mustSaveAndSendGeocoordinates(location) &&
                        isValidLocation(location)) {

                    // Updated before any precision or date checks, so a fix later marked invalid
                    // still becomes the reference point for the next distance filter.
                    lastLocation = location;

                    GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
                    // action 2: tracking
                    geoPositionHistorical.setAction(2);
                    geoPositionHistorical.setLatitude(location.getLatitude());
                    geoPositionHistorical.setLongitude(location.getLongitude());
                    // A mock location changes both the observation text and the provider label.
                    boolean usingMockLocation = ValidateUtils.INSTANCE.isUsingMockLocation(location, phoneParametersService);
                    int messageId = usingMockLocation ? R.string.mockLocation : R.string.tracking;
                    geoPositionHistorical.setObservation(context.getResources().getString(messageId));
                    geoPositionHistorical.setProvider(usingMockLocation ? "Fake GPS" : getProviderDescription(location));
                    geoPositionHistorical.setIdentifier("0");
                    geoPositionHistorical.setHasGPS(phoneParametersService.hasGPS() ? 1 : 0);
                    geoPositionHistorical.setGpsEnabled(phoneParametersService.isGPSEnabled() ? 1 : 0);
                    geoPositionHistorical.setNetworkEnabled(phoneParametersService.isNetworkEnabled() ? 1 : 0);
                    // Accuracy is rounded to a whole number, for example 12.6 becomes 13. The
                    // precision checks below compare against this rounded value.
                    geoPositionHistorical.setPrecision(Math.round(location.getAccuracy()));


                    // Only the precision threshold gates the agent position update and the
                    // execution-radius check. A fix with bad date or time settings still reaches
                    // them.
                    if (isValidGeocoordinatePrecision(geoPositionHistorical)) {
                        agentService.updateLastCapturedGeocoordinatesOnAgent(location);
                        if (tasksExecutionRadiusEnabled) {
                            taskGpsExecutionService.checkTasksExecutionRadius(location.getLatitude(), location.getLongitude());
                        }
                    }

                    // The record is still stored and synced when this returns false; it is only
                    // flagged invalid.
                    boolean isGeocoordinateValid = setGeocordinateStatusAndAddObservation(geoPositionHistorical);

                    if (addDistanceOnCheckInCheckOut) {
                        addDistanceOnCheckInCheckOutDataService(location, isGeocoordinateValid);
                    }

                    if(calculateTraveledDistance){
                        TraveledDistanceService.getInstance(getContext()).onGetGeocoordinatesFromTracking(geoPositionHistorical, isGeocoordinateValid);
                    }

                    // Persisting comes before the sync so that the new record is included in what
                    // the sync sends.
                    geoPositionHistoricalService.createAndUpdateDateAndHour(geoPositionHistorical);
                    GeoPositionSyncController geoPositionSyncController = new GeoPositionSyncController(context);
                    geoPositionSyncController.sync();
                }
            }
        }).start();
    }

    /**
     * Compares the five tracking settings. The current parameters must already be set, which is
     * why the factory calls this only after hasGpsTrackingParameters returns true.
     */
    public boolean someGpsTrackingSettingsHasChanged(GpsTrackingParameters newGpsTrackingParameters) {
        return gpsTrackingParameters.getGpsTimeInterval() != newGpsTrackingParameters.getGpsTimeInterval()
                || gpsTrackingParameters.getGpsDistanceInterval() != newGpsTrackingParameters.getGpsDistanceInterval()
                || gpsTrackingParameters.getGpsCaptureAccuracy() != newGpsTrackingParameters.getGpsCaptureAccuracy()
                || gpsTrackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates() != newGpsTrackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates()
                || gpsTrackingParameters.getGpsMinimalCoordinatePrecision() != newGpsTrackingParameters.getGpsMinimalCoordinatePrecision();
    }

    /**
     * Only stores the parameters that the filters and validity checks read.
     */
    public void startUpdates(GpsTrackingParameters gpsTrackingParameters) {
        this.gpsTrackingParameters = gpsTrackingParameters;
    }

    public abstract void removeUpdates();

}
