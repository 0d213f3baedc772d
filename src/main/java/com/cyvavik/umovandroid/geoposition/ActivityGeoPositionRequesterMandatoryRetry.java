/*
 * An activity-task geoposition request whose completion another thread waits for.
 * requestGeoPosition puts the shared ProcessingDialog into a fixed mode and starts the base
 * request. When the base class reports a failure or coordinates, each override lets the base class
 * do its own handling first, then sets finished and notifies on this object.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActivityGeoPositionRequesterMandatoryRetry extends ActivityTaskGeoPositionRequester {

    private ProcessingDialog processingDialog;
    /**
     * Written only inside the synchronized block of finishExecution, and read without locking by
     * isFinished.
     */
    private boolean finished;

    public ActivityGeoPositionRequesterMandatoryRetry(Context applicationContext, Task task, ActivityHistorical historical,
                                                      ActivityTask activityTask,
                                                      ActivityType activityType, ProcessingDialog processingDialog) {
        super(applicationContext, task, historical, activityTask, activityType);
        this.processingDialog = processingDialog;
    }

    /**
     * Marks the request finished and wakes one thread waiting on this object's monitor; the caller
     * is expected to block in wait() while isFinished() is false.
     */
    private void finishExecution() {
        synchronized (this) {
            finished = true;
            this.notify();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    protected void onFail(String message, Throwable throwable) {
        super.onFail(message, throwable);
        // The base class runs first, so by the time a waiting thread wakes, its handling of the
        // failure is done.
        finishExecution();
    }

    @Override
    protected void onGetGeocoordinates(Location location, String provider, Integer hasGPS, Integer gpsEnabled, Integer networkEnabled, String message, long gpsPrecision) {
        super.onGetGeocoordinates(location, provider, hasGPS, gpsEnabled, networkEnabled, message, gpsPrecision);
        finishExecution();
    }

    @Override
    public void requestGeoPosition() {
        processingDialog.setMode((byte) 8);
        super.requestGeoPosition();
    }

}
