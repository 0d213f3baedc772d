package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * Contract shared by the application's base activities.
 */
public interface TTActivityBase {

    /**
     * Call this method when catch activity on result in order to execute an eca after return to flow.
     */
    void clearEcaExecution();

    /**
     * Sets whether the action flow must run after returning from a connector application.
     */
    void executeActionFlowAfterBackFromConnectorApplication(boolean value);

    /**
     * Used to handle the onCreate method just like it used to be in {@link Activity} class. Put all of your
     * lifecycle creation implementations inside this method call.
     */
    void onCreateBusiness(Bundle savedInstanceState);

    /**
     * Return the {@link Activity} this interface is attached to.
     */
    Activity getActivity();

    /**
     * Returns the handler of this base activity.
     */
    Handler getHandler();

    /**
     * Returns the application instance of this base activity.
     */
    UMovApplication getUMovApplication();

    /**
     * True when an action flow is waiting to resume after a connector application returns.
     */
    boolean isExecuteActionFlowAfterBackFromConnectorApplication();

    /**
     * When true, the activity finishes itself after starting another one.
     */
    boolean mustFinishWhenStartAnotherActivity();

    void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior);
}
