/*
 * Ends a downtime session. Local data is released for clearing only when no activity historicals,
 * media records or geo positions are waiting to be sent. After that, the stored downtime is reset
 * to zero and a logoff action is queued.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;

public class ActionDowntime extends LinkedAction {


    // ------------------------------------------ ATRIBUTOS DE CLASSE

    private ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
    private GeoPositionHistoricalService geoPositionHistoricalService;
    private ClearDataService clearDataService;

    // ------------------------------------------ CONSTRUTORES
    public ActionDowntime(Activity activity) {
        super(activity);

        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(activity);
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(activity);
        geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
        clearDataService = new ClearDataService(activity);
    }

    // ------------------------------------------ METODOS DE CLASSE

    @Override
    public void doAction() {

        // The non-short-circuit | runs all three queries every time, and any pending item skips
        // the release so unsent records are kept. For example, with zero activities, two media
        // records and zero positions, the inner condition is true, its negation false, and nothing
        // is released.
        if (!(activityHistoricalReadyToBeSentService.thereAreActivityHistoricalsToBeSent()
                | mediaHistoricalReadyToBeSentService.getRecordsCount() > 0
                | geoPositionHistoricalService.getHistoricalsToSendCount() > 0)) {

            clearDataService.releaseForClearData();
        }

        // Runs on both paths, so the downtime value is reset to zero before logoff whether or not
        // data was released.
        UMovApplication.getInstance().setDowntime(0);
        getResult().setNextAction(new ActionLogoff(getActivity(), true, false));
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
