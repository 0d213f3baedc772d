package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterMandatoryRetry;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

/**
 * Blocks the action thread until the mandatory GPS retry requester signals, then goes on to the
 * optional-GPS check step.
 */
public class ActionCaptureMandatoryGPS extends LinkedAction {
    private Task task;
    private ActivityHistorical activityHistorical;
    private ActivityTask activityTask;
    private ActivityType activityType;

    private ActivityGeoPositionRequesterMandatoryRetry activityGeoPositionRequesterMandatoryRetry;
    private GeoPositionHistoricalService geoPositionHistoricalService;

    public ActionCaptureMandatoryGPS(Activity activity, Task task, ActivityHistorical activityHistorical, ActivityTask activityTask, ActivityType activityType) {
        super(activity, false);
        this.task = task;
        this.activityType = activityType;
        this.activityTask = activityTask;
        this.activityHistorical = activityHistorical;

        this.geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
    }

    @Override
    public void doAction() {
        // The requester is built before the early return, so it exists even when no position is
        // requested.
        activityGeoPositionRequesterMandatoryRetry = new ActivityGeoPositionRequesterMandatoryRetry(
                getActivity(),
                this.task,
                this.activityHistorical,
                this.activityTask,
                this.activityType,
                this.getProcessingDialog()
        );

        // If no position is required, no next action is set and the flow stops here.
        if (!geoPositionHistoricalService.mustRequestGeoPositionWhenActivityTaskStarts(this.activityHistorical)) return;
        //Cancela qualquer solicitação anterior
        geoPositionHistoricalService.cancelAndDeleteGeocoordinatesFromActivity(this.activityHistorical);

        //Inicia uma nova tentativa de captura de localização
        activityGeoPositionRequesterMandatoryRetry.requestGeoPosition();

        // wait() must be called while holding the requester's monitor. The thread waits only while
        // the requester has not finished, so a result that came before the wait is not missed;
        // without a finish this action blocks forever. An interrupt is only printed, and the flow
        // still goes on to the next step.
        synchronized(this.activityGeoPositionRequesterMandatoryRetry)
        {
            try {
                while (!this.activityGeoPositionRequesterMandatoryRetry.isFinished()) {
                    this.activityGeoPositionRequesterMandatoryRetry.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        //Chama o próximo passo
        getResult().setNextAction(new ActionFinalizeActivityTask4CheckOptionalGpsRetry(getActivity()));
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
