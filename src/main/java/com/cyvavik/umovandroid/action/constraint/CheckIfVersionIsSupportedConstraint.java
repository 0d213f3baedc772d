package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Blocks use when the installed version is lower than the minimal version set in the system
 * parameters.
 */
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
        // Versions are compared as decimal numbers, so "2.10" parses as 2.1 and ranks below "2.9".
        // A value that is not a number throws, and validate then lets the action through.
        double minimalVersion = Double.valueOf(minimalVersionSupported);
        double currentVersion = Double.valueOf(currentVersionInstalled);

        return (currentVersion < minimalVersion);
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
            e.printStackTrace();
            return new ActionConstraintResult(true);
        }
    }
}
