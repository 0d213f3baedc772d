/*
 * A geoposition request made after an activity has finished, bounded by a timeout taken from
 * system parameters. requestGeoPosition first saves a GeoPositionHistorical marked ongoing and
 * activity-complete, with an observation that joins a cannot-capture text and the retry count,
 * then starts the base request. onStartRequest starts a timer, and if the request is still going
 * when it fires, the requester is cancelled. Cancel and failure mark the saved entry as no longer
 * ongoing, a reading within precision fills it in, and a reading outside precision deletes it;
 * each of these paths also cancels the pending timer task.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityGeoPositionRequesterRetryAfterFinish extends GeoPositionRequester {

    private Context appContext;
    private Task task;
    private ActivityHistorical activityHistorical;
    private GeoPositionHistoricalService historicalService;
    private GeoPositionHistorical historical;
    private TimerTask timerTask;
    private SystemParameters systemParameters2;

    public ActivityGeoPositionRequesterRetryAfterFinish(Task task, ActivityHistorical activityHistorical, Context applicationContext) {
        super(applicationContext);
        this.appContext = applicationContext;
        this.task = task;
        this.activityHistorical = activityHistorical;
        historicalService = new GeoPositionHistoricalService(applicationContext);
        // Read once at construction, so the timeout uses the parameters as they were then.
        systemParameters2 = new SystemParametersService(applicationContext).getSystemParameters();
    }

    private void createTimerTask() {
        // Cancels a task left from an earlier start, so at most one pending task from this object
        // can fire.
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Checked when the timer fires, so a request that has already ended is not
                // cancelled.
                if (isRequestOnGoing()) {
                    ActivityGeoPositionRequesterRetryAfterFinish.this.cancel();
                    this.cancel();
                }
            }
        };
    }

    private void initTimer() {
        Timer timer = new Timer();
        createTimerTask();
        // The parameter is in seconds and schedule takes milliseconds, so 30 becomes 30000.
        timer.schedule(timerTask, systemParameters2.getGpsRetryAfterFinishActivityTimeInSeconds() * 1000);
    }

    @Override
    public void onCanceled() {
        // historical is set by requestGeoPosition, so this callback and the others rely on that
        // call having run first.
        historical.setOnGoing(false);
        historicalService.update(historical);

        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    protected void onFail(String message, Throwable throwable) {
        historical.setOnGoing(false);
        historicalService.update(historical);

        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    protected void onGetGeocoordinates(Location location, String provider, Integer hasGPS, Integer gpsEnabled, Integer networkEnabled, String message, long gpsPrecision) {
        try {
            if (super.geocoordinateOutOfPrecisionOnExecution(location)) {
                historicalService.delete(historical);
            } else {
                historical.setLatitude(location.getLatitude());
                historical.setLongitude(location.getLongitude());
                historical.setObservation(message);
                historical.setOnGoing(false);
                historical.setProvider(provider);
                historical.setHasGPS(hasGPS);
                historical.setGpsEnabled(gpsEnabled);
                historical.setNetworkEnabled(networkEnabled);
                historical.setPrecision(gpsPrecision);
                historicalService.update(historical);
            }
        } finally {
            // Placed in finally so the timer is cancelled even if the delete or the update throws.
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
    }

    @Override
    protected void onStartRequest() {
        initTimer();
    }

    @Override
    public void requestGeoPosition() {
        String cantCaptureMessage = LanguageService.getValue(appContext, "geoCoordinate.cantCaptureWithoutTime");
        String message = LanguageService.getValue(appContext, "geoCoordinate.retriesCount", activityHistorical.getGpsRetryCount());

        historical = historicalService.createNewHistorical(task, activityHistorical, 3);
        // The entry is saved as ongoing before the request starts, so a record exists even if no
        // reading ever arrives.
        historical.setOnGoing(true);
        historical.setActivityComplete(true);
        historical.setObservation(cantCaptureMessage + " " + message);
        historicalService.createAndUpdateDateAndHour(historical);

        super.requestGeoPosition();
    }
}
