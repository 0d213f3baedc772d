/*
 * Shows sections for an activity. With incomplete history it keeps the inherited section flow.
 * Otherwise it skips the list and sets an ActionExecuteSection for the first section as the next
 * action.
 */
package com.cyvavik.umovandroid.action.acceleratedactivity;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionShowSections;

public class ActionExecuteAcceleratedActivity5 extends ActionShowSections {

    private boolean hasIncompletedHistorical;

    public ActionExecuteAcceleratedActivity5(Activity activity, boolean hasIncompletedHistorical) {
        super(activity);
        this.hasIncompletedHistorical = hasIncompletedHistorical;
    }

    @Override
    protected void flow() {
        if(hasIncompletedHistorical) {
            super.flow();
        }
        else{
            // get(0) needs at least one section in sectionsResult; an empty result throws
            // IndexOutOfBoundsException.
            ActionExecuteSection actionExecuteSection = new ActionExecuteSection(getActivity(), sectionsResult.getQueryResult().get(0));
            getResult().setNextAction(actionExecuteSection);
        }
    }
}
