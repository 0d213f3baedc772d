/*
 * Blocks the action with a localized mandatory-sync message when the system parameters require a
 * sync on the first day of operation, and lets it through otherwise.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class MustSyncOnFirstDayOperationConstraint implements ActionConstraint {
    private SystemParametersService systemParametersService;

    private SystemParametersService getSystemParametersService(Activity currentActivity) {
        if (systemParametersService != null) {
            return systemParametersService;
        }
        return new SystemParametersService(currentActivity);
    }

    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        // Storing the returned service in the field means repeated validations on this object
        // reuse the first instance created.
        systemParametersService = getSystemParametersService(currentAction.getActivity());

        boolean mustSyncOnFirstDayOperation = systemParametersService.mustSyncOnFirstDayOperation(null);
        if (mustSyncOnFirstDayOperation) {
            String message = currentAction.getActivity().getResources().getString(
                    R.string.mandatorySyncMessage);

            // This result has a message but no redirection action, so when the message is
            // dismissed the next action is set to null.
            return new ActionConstraintResult(false, message);
        } else {
            return new ActionConstraintResult();
        }
    }
}
