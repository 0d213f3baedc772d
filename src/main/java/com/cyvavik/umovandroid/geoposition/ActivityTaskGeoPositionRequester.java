/*
 * Captures a geocoordinate while an activity task runs and saves it as a new GeoPositionHistorical
 * tied to the task and the activity history. requestGeoPosition takes either a Google Play
 * Services path, whose callback feeds onFail or onGetGeocoordinates, or the base request path. A
 * static list shared by all instances holds the requesters in progress: onStartRequest adds this
 * one, and cancel, failure and a saved reading remove it. The static methods use that list to
 * cancel every requester or those of one activity history.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.TraveledDistanceService;
import com.cyvavik.umovandroid.service.googlePlayServices.GettingGeocoordinateFromGooglePlayServices;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskGeoPositionRequester extends GeoPositionRequester {

    /**
     * Each requester appears in the list at most once, because setAsOnGoing checks contains before
     * adding.
     */
    private static List<ActivityTaskGeoPositionRequester> requesters = new ArrayList<>();

    private Task task;
    private ActivityHistorical historical;
    private ActivityTask activityTask;
    private GeoPositionHistoricalService historicalService;
    private ActivityType activityType;
    private GPSUtils gpsUtils2;

    public ActivityTaskGeoPositionRequester(Context applicationContext, Task task, ActivityHistorical historical,
                                            ActivityTask activityTask, ActivityType activityType) {
        super(applicationContext);
        this.task = task;
        this.historical = historical;
        this.activityTask = activityTask;
        historicalService = new GeoPositionHistoricalService(applicationContext);
        this.activityType = activityType;
        gpsUtils2 = new GPSUtils(applicationContext);
    }

    public static synchronized void cancelAllRequester() {
        // Always takes the first entry; the loop ends only because cancelling leads to onCanceled,
        // which removes that requester from the list.
        while (requesters.size() > 0) {
            requesters.get(0).cancel();
        }
    }

    public static synchronized void cancelRequesterByActivityHistory(ActivityHistorical historical) {
        for (int i = 0; i < requesters.size(); i++) {
            ActivityTaskGeoPositionRequester requester = requesters.get(i);
            // Identifiers match ignoring case. cancel removes the match, and the next entry shifts
            // into index i, so i is stepped back: with [A, B] and A matching at 0, i goes to -1,
            // then 0, and B is checked.
            if (requester.historical.getIdentifier().equalsIgnoreCase(historical.getIdentifier())) {
                requester.cancel();
                i--;
            }
        }
    }

    private void loadGeocoordinatesFromGooglePlayServices() {

        // Both an error and an out-of-precision capture become onFail with an empty message;
        // progress and fake-GPS events are ignored.
        GettingGeocoordinateFromGooglePlayServices googlePlayServices = new GettingGeocoordinateFromGooglePlayServices(context, new GeocoordinateCaptureCallback() {

            @Override
            public void onCaptureError() {
                onFail("", null);
            }

            @Override
            public void onCaptureOutOfPrecision() {
                onFail("", null);
            }

            @Override
            public void onCaptureProgress() {

            }

            @Override
            public void onCaptureSuccess(Location location) {
                // The accuracy is rounded to a whole number to serve as the precision, so 12.6
                // becomes 13.
                onGetGeocoordinates(location, "Google Play Services", hasGPS(), isGPSEnabled(), isNetworkEnabled(), "",
                        Math.round(location.getAccuracy()));
            }

            @Override
            public void onCaptureUsingFakeGps() {

            }

        }, gpsUtils2);

        googlePlayServices.loadGeocoordinates();
    }


    private void setAsOnGoing(boolean onGoing) {
        if (onGoing) {
            if (!requesters.contains(this)) {
                requesters.add(this);
            }
        } else {
            requesters.remove(this);
        }
    }

    @Override
    public void onCanceled() {
        setAsOnGoing(false);
    }

    @Override
    protected void onFail(String message, Throwable throwable) {
        setAsOnGoing(false);
    }

    @Override
    protected void onGetGeocoordinates(Location location, String provider, Integer hasGPS, Integer gpsEnabled, Integer networkEnabled,
                                       String message, long gpsPrecision) {
        try {
            // A reading outside the required precision saves nothing.
            if (!super.geocoordinateOutOfPrecisionOnExecution(location)) {
                // Create historical
                GeoPositionHistorical newHistorical = historicalService.createNewHistorical(task, historical, 3);
                newHistorical.setLatitude(location.getLatitude());
                newHistorical.setLongitude(location.getLongitude());

                boolean isUsingMockLocation = ValidateUtils.instance.isUsingMockLocation(location, new PhoneParametersService(getContext()));

                // The observation is the activity-execution text, or the mock-location text when
                // the location is mocked. When a message is given it comes first, followed by " -
                // ", so message "X" gives "X - " plus that text.
                if (TextUtils.isEmpty(message)) {
                    newHistorical.setObservation(isUsingMockLocation ? context.getResources().getString(R.string.mockLocation)
                            : context.getResources().getString(R.string.activityExecution));
                } else {
                    newHistorical.setObservation(isUsingMockLocation ? message + " - " + context.getResources().getString(R.string.mockLocation)
                            : message + " - " + context.getResources().getString(R.string.activityExecution));
                }

                // A mocked location is recorded with the provider name "Fake GPS" instead of the
                // one passed in.
                newHistorical.setProvider(isUsingMockLocation ? "Fake GPS" : provider);
                newHistorical.setOnGoing(false);
                newHistorical.setHasGPS(hasGPS);
                newHistorical.setGpsEnabled(gpsEnabled);
                newHistorical.setNetworkEnabled(networkEnabled);
                newHistorical.setGeocoordinateValid(1);
                newHistorical.setPrecision(gpsPrecision);

                // The distance service gets the activity history and the new entry before the
                // entry is saved.
                TraveledDistanceService.getInstance(getContext()).onGetGeocoordinatesFromActivityTask(activityType, activityTask, historical, newHistorical);

                historicalService.createAndUpdateDateAndHour(newHistorical);
                // The requester leaves the in-progress list only after the save succeeds.
                setAsOnGoing(false);
            }
        } catch (Throwable t) {
            onFail("", t);
        }
    }

    @Override
    protected void onStartRequest() {
        setAsOnGoing(true);
    }

    @Override
    public void requestGeoPosition() {
        // GPSUtils decides the path; the Google Play Services path does not go through the base
        // requestGeoPosition.
        if (gpsUtils2.mustGetGeocoordinatesOnExecutionFromGooglePlayServices()) {
            loadGeocoordinatesFromGooglePlayServices();
        } else {
            super.requestGeoPosition();
        }
    }
}
