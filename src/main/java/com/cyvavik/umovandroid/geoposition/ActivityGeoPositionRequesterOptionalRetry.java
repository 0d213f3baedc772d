/*
 * An activity-task geoposition request that records whether it produced a usable reading and wakes
 * a waiting thread when it ends. requestGeoPosition hands itself to the ProcessingDialog, sets the
 * dialog mode and starts the base request. Cancel, failure and coordinates each set success and
 * then call notifyBlockedThread, which sets finished under this object's monitor and notifies one
 * waiter.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActivityGeoPositionRequesterOptionalRetry extends ActivityTaskGeoPositionRequester {

    /**
     * Only meaningful once finished is true; it stays false after a cancel or a failure.
     */
    private boolean success;
    private boolean finished;
    private ProcessingDialog processingDialog;

    public ActivityGeoPositionRequesterOptionalRetry(Context context, Task task, ActivityHistorical historical,
                                                     ActivityTask activityTask, ActivityType activityType, ProcessingDialog processingDialog) {
        super(context, task, historical, activityTask, activityType);
        this.processingDialog = processingDialog;
    }

    private void notifyBlockedThread() {
        synchronized (this) {
            finished = true;
            this.notify();
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onCanceled() {
        // The inherited cancelled flag is set before the base class handles the cancel.
        cancelled = true;
        super.onCanceled();
        this.success = false;
        notifyBlockedThread();
    }

    @Override
    protected void onFail(String message, Throwable throwable) {
        super.onFail(message, throwable);
        this.success = false;
        notifyBlockedThread();
    }

    /**
     * A reading outside the required precision counts as a failure here, even though the base
     * class also handles it. Success is set before the base class saves, so a failed save, which
     * calls onFail, leaves it false.
     */
    @Override
    protected void onGetGeocoordinates(Location location, String provider, Integer hasGPS, Integer gpsEnabled, Integer networkEnabled, String message, long gpsPrecision) {
        if (super.geocoordinateOutOfPrecisionOnExecution(location)) {
            this.success = false;
        } else {
            this.success = true;
        }
        super.onGetGeocoordinates(location, provider, hasGPS, gpsEnabled, networkEnabled, message, gpsPrecision);
        // The waiter is notified last, after the base class has saved or rejected the reading, so
        // it sees the final success value.
        notifyBlockedThread();
    }

    @Override
    public void requestGeoPosition() {
        // The dialog receives this requester before its mode changes and before the request
        // starts.
        processingDialog.setGeoPositionRequester(this);
        processingDialog.setMode((byte) 7);
        super.requestGeoPosition();
    }

}
