/*
 * Gets one device location and reports it through a GeocoordinateCaptureCallback. getGeocoordinate
 * reuses the agent's last stored coordinates while they are fresh. Otherwise it starts a capture
 * through Google Play Services or the Android LocationManager, as GPSUtils decides. A native
 * capture registers this object as a location listener on the main thread and arms a timer from
 * the GPS timeout parameter. The first location update, error or timeout then stops updates and
 * cancels the timer before the callback runs, and a success that is not a mock location is stored
 * on the agent.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.googlePlayServices.GettingGeocoordinateFromGooglePlayServices;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GettingGeocoordinate implements LocationListener {
    private LocationManager locationManager;
    private Activity activity;
    private Timer timer;
    private SystemParameters systemParameters;
    private AgentService agentService;
    private UMovUtils uMovUtils;
    private int timeoutMillis;
    private GPSUtils gpsUtils;
    private GeocoordinateCaptureCallback captureCallback;
    private PhoneParametersService phoneParametersService;

    public GettingGeocoordinate(Activity activity, GeocoordinateCaptureCallback captureCallback) {
        this.activity = activity;
        this.captureCallback = captureCallback;
        systemParameters = new SystemParametersService(activity).getSystemParameters();
        // The parameter is in seconds, so 30 becomes 30000 ms; zero or less makes startTimer
        // schedule nothing.
        timeoutMillis = systemParameters.getTimeOutGps() * 1000;
        phoneParametersService = new PhoneParametersService(activity);
        agentService = new AgentService(activity);
        uMovUtils = new UMovUtils(activity);
        gpsUtils = new GPSUtils(activity);
    }

    /**
     * Needs locationManager to have been set by startLocationUpdates. If no high-accuracy provider
     * is found it reports an error at once. Otherwise it registers for updates on the main thread,
     * posting there when called from another thread.
     */
    private void getGeocoordinatesWithHighAccuracy() {
        gpsUtils.setLocationManager(locationManager);

        final String bestProviderForHighAccuracy = gpsUtils.getBestProviderForHighAccuracy();
        if (TextUtils.isEmpty(bestProviderForHighAccuracy)) {
            onCaptureError();
        } else {
            // Registering a listener without a Looper argument requires the calling thread to have
            // a Looper, so registration is moved onto the main thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                loadGeocoordinatesWithHighAccuracy(bestProviderForHighAccuracy);
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadGeocoordinatesWithHighAccuracy(bestProviderForHighAccuracy);
                    }
                });
            }
        }
    }

    private void getGeocoordinatesWithoutHighAccuracy() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            loadGeocoordinatesWithoutHighAccuracy();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadGeocoordinatesWithoutHighAccuracy();
                }
            });
        }
    }

    /**
     * A fix at exactly 0 latitude or 0 longitude counts as missing and leads to an error.
     */
    private boolean hasCoordinates(Location location) {
        if (location == null) {
            return false;
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            return latitude != 0 && longitude != 0;
        }
    }

    private void loadGeocoordinatesWithHighAccuracy(String bestProvider) {
        try {
            // A minimum time and distance of 0 request every update; the first update ends the
            // capture in onLocationChanged.
            locationManager.requestLocationUpdates(bestProvider, 0, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
            onCaptureError();
        }
    }

    private void loadGeocoordinatesWithoutHighAccuracy() {
        try {
            // GPS and network are both registered, so whichever provider delivers first decides
            // the result. If the first registration throws, the second is not attempted.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
            onCaptureError();
        }
    }

    /**
     * Outside fill time a capture is always needed. At fill time a capture is needed only when the
     * agent's last capture time is older than the configured time-to-live in minutes.
     */
    private boolean mustGetGeocoordinates(boolean isGeocoordinateInFillTime) {
        if (isGeocoordinateInFillTime) {
            Agent agent = agentService.getCurrentAgent();
            return uMovUtils.isExpiredDateAndTime(agent.getLastDateAndTimeGeocoordinatesCapture(),
                    systemParameters.getLastGecoordinatesTimeToLiveInMinutes());
        } else {
            return true;
        }
    }

    private void onCaptureError() {
        stopRequestGeoPositionAndCancelTimer();

        captureCallback.onCaptureError();
    }

    private void onCaptureOutOfPrecision() {
        stopRequestGeoPositionAndCancelTimer();

        captureCallback.onCaptureOutOfPrecision();
    }

    /**
     * Unlike the other outcomes, progress leaves updates and the timer running.
     */
    private void onCaptureProgress() {
        captureCallback.onCaptureProgress();
    }

    /**
     * Mock locations go to onCaptureUsingFakeGps and are not stored on the agent.
     */
    private void onCaptureSuccess(Location location) {
        stopRequestGeoPositionAndCancelTimer();

        if (ValidateUtils.instance.isUsingMockLocation(location, phoneParametersService)) {
            captureCallback.onCaptureUsingFakeGps();
        } else {
            agentService.updateLastCapturedGeocoordinatesOnAgent(location);
            captureCallback.onCaptureSuccess(location);
        }
    }

    private void startLocationUpdates(boolean hasGoodAccuracy) {
        onCaptureProgress();

        // The timer is created and started before updates are requested, because an early error
        // path cancels it.
        timer = new Timer();
        startTimer();

        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        if (hasGoodAccuracy) {
            getGeocoordinatesWithHighAccuracy();
        } else {
            getGeocoordinatesWithoutHighAccuracy();
        }
    }

    /**
     * The task runs on the Timer's own thread, so a timeout reaches onCaptureError and the
     * callback off the main thread.
     */
    private void startTimer() {
        if (timeoutMillis > 0) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    onCaptureError();
                }
            };

            timer.schedule(timerTask, timeoutMillis);
        }
    }

    /**
     * When stored coordinates are reused, their latitude and longitude strings are parsed into a
     * Location with an empty provider and passed straight to the callback. No listener or timer is
     * started, and no mock check is done.
     */
    public void getGeocoordinate(boolean isGeocoordinateInFillTime) {
        if (mustGetGeocoordinates(isGeocoordinateInFillTime)) {
            if (gpsUtils.mustGetGeocoordinatesOnExecutionFromGooglePlayServices()) {
                loadGeocoordinatesFromGooglePlayServices();
            } else {
                loadGeocoordinatesFromAndroidNativeApi();
            }
        } else {
            Agent agent = agentService.getCurrentAgent();
            Location location = new Location("");
            location.setLatitude(Double.parseDouble(agent.getLastCapturedLatitude()));
            location.setLongitude(Double.parseDouble(agent.getLastCapturedLongitude()));

            captureCallback.onCaptureSuccess(location);
        }
    }

    public void loadGeocoordinatesFromAndroidNativeApi() {
        // An accuracy parameter of 0 uses the single best high-accuracy provider; any other value
        // listens to GPS and network together.
        if (systemParameters.getGpsExecutionNativeCaptureAccuracy() == 0) {
            startLocationUpdates(true);
        } else {
            startLocationUpdates(false);
        }
    }

    public void loadGeocoordinatesFromGooglePlayServices() {
        // Success, precision, progress and error are forwarded to this object's handlers, so
        // stopping and agent storage work the same as for native captures, while the fake-GPS
        // notice is ignored. stopRequestGeoPositionAndCancelTimer skips the manager and timer here
        // because neither was set on this path.
        new GettingGeocoordinateFromGooglePlayServices(activity, new GeocoordinateCaptureCallback() {
            @Override
            public void onCaptureSuccess(Location bestLocation) {
                GettingGeocoordinate.this.onCaptureSuccess(bestLocation);
            }

            @Override
            public void onCaptureOutOfPrecision() {
                GettingGeocoordinate.this.onCaptureOutOfPrecision();
            }

            @Override
            public void onCaptureProgress() {
                GettingGeocoordinate.this.onCaptureProgress();
            }

            @Override
            public void onCaptureError() {
                GettingGeocoordinate.this.onCaptureError();
            }

            @Override
            public void onCaptureUsingFakeGps() {
                //Does nothing here
            }
        }, gpsUtils).loadGeocoordinates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any update ends the capture. No coordinates gives an error, a fix that GPSUtils flags as
        // out of minimal precision gives out-of-precision, and anything else goes to
        // onCaptureSuccess.
        if (hasCoordinates(location)) {
            if (gpsUtils.geocoordinateOutOfMinimalPrecisionOnExecution(location)) {
                onCaptureOutOfPrecision();
            } else {
                onCaptureSuccess(location);
            }
        } else {
            onCaptureError();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Callers can use this to end a capture early. Both fields are null-checked, so it can run
     * before any capture or more than once.
     */
    public void stopRequestGeoPositionAndCancelTimer() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
