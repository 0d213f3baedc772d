/*
 * Opens the screen of completed executions that are still waiting to be sent. doAction first
 * counts the pending historicals. With none, it places a message in the action result. Otherwise
 * it loads them all and passes them to ActivityCompletedHistoricals through an intent stored in
 * the result. The constructor registers a DowntimeConstraint on the action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;

/**
 * Action para abrir tela de historicos concluidos
 */
public class ActionShowCompletedHistoricals extends LinkedAction {

    /**
     * Construtor padrão
     */
    public ActionShowCompletedHistoricals(Activity activity) {
        super(activity,true);

        // The constraint is added during construction, before doAction can run.
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    /**
     * Executa a ação
     */
    @Override
    public void doAction() {
        ActivityHistoricalReadyToBeSentService historicalService = new ActivityHistoricalReadyToBeSentService(getActivity());

        // The count is read first, so an empty store yields a message instead of opening an empty
        // list screen.
        int historicalRecords = historicalService.getRecordsCount();

        if (historicalRecords == 0) {
            getResult().setMessage(getActivity().getString(R.string.noExecutionNotSent));
        }
        else {
            // A second service instance performs the full read, which runs only when at least one
            // record exists.
            DataResult<ActivityHistorical> dataResult = new ActivityHistoricalReadyToBeSentService(getActivity()).retrieveAll();

            Intent intent = new Intent(getActivity(), ActivityCompletedHistoricals.class);

            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCompletedHistoricals.EXTRA_COMPLETED_HISTORICALS", dataResult);

            // The intent is stored in the result rather than started here.
            getResult().setIntent(intent);
        }
    }

    /**
     * Salva estado para retornar caso necessario
     */
    @Override
    public void saveStateForRestore() {

    }

    /**
     * Desfaz ação
     */
    @Override
    public void undoAction() {

    }
}
