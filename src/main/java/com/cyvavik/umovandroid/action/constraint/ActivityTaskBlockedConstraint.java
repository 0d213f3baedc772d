/*
 * Stops an action when the activity history given to the constructor is flagged to block editing
 * of the activity task. In that case it returns a failed result carrying a localized message;
 * otherwise it lets the action through.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.ActivityHistorical;

public class ActivityTaskBlockedConstraint implements ActionConstraint {

    private ActivityHistorical activityHistorical;

    public ActivityTaskBlockedConstraint(ActivityHistorical activityHistorical) {
        this.activityHistorical = activityHistorical;
    }

    private ActionConstraintResult buildActionConstraintResult(LinkedAction currentAction) {

        // The null check runs first, so a constraint built with a null history always returns a
        // validated result.
        if (activityHistorical != null && activityHistorical.isBlockActivityTaskExecutionEdit()) {

            String message = currentAction.getActivity().getResources().getString(R.string.messageActivityTaskBlocked);
            return new ActionConstraintResult(false, message);

        } else {
            return new ActionConstraintResult();
        }
    }

    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        return buildActionConstraintResult(currentAction);
    }
}
