/*
 * Redirects the user to a message about the automatic time zone, date and time settings when the
 * phone parameters say those settings must be allowed. validate fills the service field before
 * buildActionConstraintResult reads it, so the two must run in that order. The failed result has a
 * redirection action but no message, so converting it sets that action directly as the next
 * action.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionShowAutomaticTimeZoneAndDateAndTimeMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.PhoneParametersService;

public class AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint implements ActionConstraint {

    private PhoneParametersService phoneParametersService;

    private ActionConstraintResult buildActionConstraintResult(LinkedAction currentAction) {

        boolean autoUpdateSettings = phoneParametersService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings();

        if (autoUpdateSettings) {
            ActionConstraintResult actionConstraintResult = new ActionConstraintResult(false);

            ActionShowAutomaticTimeZoneAndDateAndTimeMessage action = new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(
                    currentAction.getActivity());
            actionConstraintResult.setRedirectionAction(action);
            return actionConstraintResult;

        } else {
            return new ActionConstraintResult();
        }
    }

    private PhoneParametersService getPhoneParametersService(Activity currentActivity) {
        if (phoneParametersService != null) {
            return phoneParametersService;
        }
        // The new service is not cached here; validate stores the returned instance in the field,
        // so later calls on this object reuse it.
        return new PhoneParametersService(currentActivity);
    }

    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {

        phoneParametersService = getPhoneParametersService(currentAction.getActivity());

        return buildActionConstraintResult(currentAction);
    }
}
