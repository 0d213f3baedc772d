/*
 * Opens the analytical query screen. run loads the activities enabled for that list through
 * EnabledActivityService. When the load succeeds, run puts those activities and an optional
 * grouping location into an intent stored in the action result. When it fails, run only shows the
 * data result's message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew;

/**
 * Action para visualizar a lista de consulta analitica
 *
 */
public class ActionShowAnaliticalQuery extends ActionBehavior {

    private Location location = null;

    /**
     * Construtor padrão
     */
    public ActionShowAnaliticalQuery(Activity activity){
        // Delegates with a null location, so the screen receives a null EXTRA_LOCATION extra.
        this(activity, null);
    }

    /**
     * Construtor do Action
     * @param activity : activity atual
     * @param location : location a ser utilizado como referencia de agrupamento
     */
    public ActionShowAnaliticalQuery(Activity activity, Location location) {
        super(activity,true);

        this.location = location;
    }

    /**
     * Inicia a activity de consulta analitica
     */
    @Override
    public void run() {
        EnabledActivityService enabledActivityService = new EnabledActivityService(getActivity());

        DataResult<EnabledActivity> returnActivities =  enabledActivityService.retrieveAllForAnaliticalQueryList();

        // On failure no intent is set on the result, so this action opens no screen and only the
        // data result's message is shown.
        if (returnActivities.isOk()) {
            Intent showAnaliticalQuery = new Intent(getActivity(), ActivityAnaliticalQueryNew.class);
            showAnaliticalQuery.putExtra("com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_ACTIVITIES_TASK", returnActivities);
            // location is null when the action was built with the one-argument constructor.
            showAnaliticalQuery.putExtra("com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_LOCATION", location);
            // The intent is not started here; it is only stored in the action result.
            getResult().setIntent(showAnaliticalQuery);
        }
        else {
            showMessage(returnActivities.getMessage());
        }
    }
}
