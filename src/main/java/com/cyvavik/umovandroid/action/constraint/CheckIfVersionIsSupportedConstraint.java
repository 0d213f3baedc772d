/*
 * Refuses the action with a localized message when the installed app version is lower than the
 * minimal version set in the system parameters. validate fetches both version strings through the
 * service getters, storing each service in its field so later calls on this object reuse it.
 * getResult then turns the comparison into a result. Any exception during lookup or comparison is
 * printed, and the action is allowed.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class CheckIfVersionIsSupportedConstraint implements ActionConstraint {
    private SystemParametersService systemParametersService;
    private PhoneParametersService phoneParametersService;

    private ActionConstraintResult getResult(String minimalVersionSupported, String currentVersionInstalled, Activity currentActivity) {

        if (verifyIfCurrentVersionIsNotSupported(minimalVersionSupported, currentVersionInstalled)) {

            String message = currentActivity.getResources().getString(R.string.minimalVersionSupportedMessage);
            return new ActionConstraintResult(false, message);

        } else {
            return new ActionConstraintResult(true);
        }
    }

    private boolean verifyIfCurrentVersionIsNotSupported(String minimalVersionSupported, String currentVersionInstalled) {
        // Versions are compared part by part as whole numbers, so "2.10" ranks above "2.9".
        // A value that is not a number throws, and validate then lets the action through.
        String[] minimalParts = minimalVersionSupported.trim().split("\\.");
        String[] currentParts = currentVersionInstalled.trim().split("\\.");
        // The shorter version is padded with zeros, so "2.1" and "2.1.0" compare as equal and
        // neither counts as unsupported.
        int length = Math.max(minimalParts.length, currentParts.length);

        for (int i = 0; i < length; i++) {
            int minimalPart = i < minimalParts.length ? Integer.parseInt(minimalParts[i].trim()) : 0;
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i].trim()) : 0;
            // The first differing part decides the outcome: a minimal of "3.2" against a current
            // of "3.10" compares 10 with 2 and returns false, so that version is supported.
            if (currentPart != minimalPart) {
                return (currentPart < minimalPart);
            }
        }
        // Equal parts all the way through mean the installed version meets the minimum exactly.
        return false;
    }

    protected PhoneParametersService getPhoneParametersService(Activity currentActivity) {
        if (phoneParametersService != null) {
            return phoneParametersService;
        }
        return new PhoneParametersService(currentActivity);
    }

    protected SystemParametersService getSystemParametersService(Activity currentActivity) {
        if (systemParametersService != null) {
            return systemParametersService;
        }
        return new SystemParametersService(currentActivity);
    }

    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        try {
            systemParametersService = getSystemParametersService(currentAction.getActivity());
            String minimalVersionSupported = systemParametersService.getSystemParameters().getMinimalVersionSupported();

            phoneParametersService = getPhoneParametersService(currentAction.getActivity());
            String currentVersionInstalled = phoneParametersService.getCurrentVersionInstalled(currentAction.getActivity());

            return getResult(minimalVersionSupported, currentVersionInstalled, currentAction.getActivity());

        } catch (Exception e) {
            // Failures in the service lookups end up here as well, so any thrown exception yields
            // a validated result instead of blocking the action.
            e.printStackTrace();
            return new ActionConstraintResult(true);
        }
    }
}
