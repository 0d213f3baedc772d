package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionDowntime;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.DowntimeService;

/**
 * ActionConstraint to match whenever server downtime is enable or not.
 */
public class DowntimeConstraint implements ActionConstraint {

    /**
     * Current Activity
     * With this we can get string value from resources like strings.xml inside res/
     */
    private Activity context;

    /**
     * {@link com.cyvavik.umovandroid.action.LinkedAction#getActivity()}
     *
     * @param context The current Activity
     */
    public DowntimeConstraint(Activity context) {
        this.context = context;
    }

    /**
     * Constraint to verify whenever DownTime is enable at server
     *
     * @param currentAction The Action to validate
     * @return A failed result redirecting to ActionDowntime when the downtime check fails
     */
    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {

        DowntimeService downtimeService = new DowntimeService(context);

        // A true result from checkDowntime means the action can proceed; false is treated as
        // downtime.
        if (downtimeService.checkDowntime()) {
            return new ActionConstraintResult(true);
        } else {
            String message = context.getString(R.string.downtimeMessage);
            // Because a message is set, the user sees it first and the downtime screen opens once
            // the message is dismissed.
            ActionConstraintResult result = new ActionConstraintResult(false, message);

            result.setRedirectionAction(new ActionDowntime(context));
            return result;
        }
    }
}
