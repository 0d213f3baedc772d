/*
 * Checks location prerequisites before an activity task runs and reports the outcome through the
 * abstract onValidationSuccess and onValidationFailed. run first decides whether GPS will be
 * collected at all. If it will, run rejects fake-GPS capture and the case where all providers are
 * disabled. It may then prompt to enable GPS, and otherwise delegates to
 * GPSVerifierForActivityTaskExecution. Some paths report only through getResult().setMessage and
 * call neither callback. The confirm answers are wired so that Yes opens the location settings and
 * No proceeds as a success.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.geoposition.GPSVerifierForActivityTaskExecution;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.util.ValidateUtils;

public abstract class ActionVerifyGeoLocationProviders extends ActionBehavior {

    /**
     * May be null; in that case no per-task GPS requirement or linear-distance check applies.
     */
    private ActivityTask activityTask;
    private SystemParameters systemParameters;
    private PhoneParametersService phoneParametersService;
    private GeocoordinateCapturePolicyService geocoordinateCapturePolicyService;
    /**
     * Caches the linear-distance lookup; null means it has not been computed yet.
     */
    private Boolean checkGPSForLinearDistanceExpressions;

    public ActionVerifyGeoLocationProviders(Activity activity, ActivityTask activityTask) {
        super(activity, true);
        this.activityTask = activityTask;
        systemParameters = new SystemParametersService(activity).getSystemParameters();
        phoneParametersService = new PhoneParametersService(activity);
        geocoordinateCapturePolicyService = new GeocoordinateCapturePolicyService(activity);
    }

    private void goToApplicationDevelopmentSettings() {
        Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        getActivity().startActivityForResult(intent, 0);
    }

    private void goToLocationSourceSettings() {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        getActivity().startActivityForResult(intent, 0);
    }

    private boolean hasAskedGPSOnActivityMenu() {
        return TaskExecutionManager.isCheckGPSOnMenuAlreadyDone();
    }

    private boolean isGPSProviderEnable() {
        return phoneParametersService.isGPSEnabled();
    }

    /**
     * Queries ValueExpressionService once per instance and caches the answer in
     * checkGPSForLinearDistanceExpressions. With no activity task it returns false without
     * caching, so a task set later through setActivityTask is still looked up.
     */
    private boolean mustCheckGPSForLinearDistanceValueExpression() {
        Boolean checkGPSForLDValueExpression = checkGPSForLinearDistanceExpressions;

        if (checkGPSForLDValueExpression == null && activityTask != null) {
            ValueExpressionService valueExpressionService = new ValueExpressionService(getActivity());
            checkGPSForLinearDistanceExpressions = valueExpressionService.existsLinearDistanceValueExpression(activityTask.getId());
            checkGPSForLDValueExpression = checkGPSForLinearDistanceExpressions;
        } else if (checkGPSForLDValueExpression == null) {
            checkGPSForLDValueExpression = false;
        }

        return checkGPSForLDValueExpression;
    }

    private boolean mustCheckGPSOnExecuteActivityTask() {
        return activityTask != null && activityTask.isCaptureGps();
    }

    /**
     * GPS is needed in three cases: the environment tracks GPS and the capture policy asks for
     * coordinates, the task itself captures GPS, or a linear-distance expression exists. The
     * linear-distance lookup runs only when the first two cases are both false.
     */
    private boolean willCollectGPS() {
        return (systemParameters.environmentHasGpsTracking() && geocoordinateCapturePolicyService.mustCaptureGeocoordinate())
                || mustCheckGPSOnExecuteActivityTask() || mustCheckGPSForLinearDistanceValueExpression();
    }

    public abstract void onValidationSuccess();

    public abstract void onValidationFailed();

    public ActivityTask getActivityTask() {
        return activityTask;
    }

    @Override
    public void onConfirmMessageNo() {
        onValidationSuccess();
    }

    @Override
    public void onConfirmMessageYes() {
        // Opens the location settings without reporting success or failure here.
        goToLocationSourceSettings();
    }

    public void setActivityTask(ActivityTask activityTask) {
        this.activityTask = activityTask;
    }

    @Override
    public void run() {
        // Example: no tracking, a task with isCaptureGps false and no linear-distance expression
        // make willCollectGPS false, so success is reported without any GPS checks.
        if (!willCollectGPS()) {
            onValidationSuccess();
        } else {
            boolean isCaptureGeocoordinate = geocoordinateCapturePolicyService.mustCaptureGeocoordinate();

            if (phoneParametersService.verifyIfFakeGPSCapturing(isCaptureGeocoordinate)) {
                // The fake-GPS dialog runs as a proxy action. Both answers fail the validation,
                // and the disable answer also opens the developer settings.
                executeProxyAction(new ActionBehavior(getActivity(), false) {
                    @Override
                    public void onConfirmMessageYes() {
                        onValidationFailed();
                    }

                    @Override
                    public void onConfirmMessageNo() {
                        onValidationFailed();
                        goToApplicationDevelopmentSettings();
                    }

                    @Override
                    public void run() {
                        showConfirmMessage(LanguageService.getValue(getActivity(), "gps.message.fakeGps"), LanguageService.getValue(getActivity(), "general.ok"),
                                LanguageService.getValue(getActivity(), "general.disable"));
                    }
                });
            } else if (ValidateUtils.instance.isAllGpsProvidersDisabled(phoneParametersService)) {
                // After the message, the runnable reports failure and then opens the location
                // settings.
                showMessage(LanguageService.getValue(getActivity(), "gps.message.allProvidersIsDisabled"), new Runnable() {
                    @Override
                    public void run() {
                        onValidationFailed();
                        goToLocationSourceSettings();
                    }
                }, false);
            } else {
                // When this confirm is shown, the checks below are skipped and the answer decides
                // the outcome.
                if (mustCheckGPSForLinearDistanceValueExpression()) {
                    // Example: a task with a linear-distance expression while GPS is off shows the
                    // confirm and returns; nothing else runs until the user answers.
                    if (!isGPSProviderEnable()) {
                        showConfirmMessage(LanguageService.getValue(getActivity(), "gps.message.isDisabled"));
                        return;
                    }
                }

                // The enable-GPS prompt for tracking environments is shown only while the static
                // TaskExecutionManager flag is false.
                if (systemParameters.environmentHasGpsTracking() && !hasAskedGPSOnActivityMenu()) {
                    if (!isGPSProviderEnable()) {
                        // The flag is set before the prompt, so later runs skip this branch and go
                        // straight to the verifier, even if GPS is still off.
                        TaskExecutionManager.setCheckGPSOnMenuAlreadyDone(true);
                        showConfirmMessage(LanguageService.getValue(getActivity(), "gps.message.isDisabled"));
                    } else {
                        GPSVerifierForActivityTaskExecution gpsVerifierForActivityTaskExecution =
                                new GPSVerifierForActivityTaskExecution(getActivity(), systemParameters, activityTask,
                                        phoneParametersService.isGPSEnabled(),
                                        phoneParametersService.isNetworkEnabled(), phoneParametersService.isConnectedOnNetwork());
                        if (!gpsVerifierForActivityTaskExecution.activityCanBePerformed()) {
                            // A failed verification only sets the verifier's message; neither
                            // callback runs.
                            getResult().setMessage(gpsVerifierForActivityTaskExecution.getMessage());
                        } else {
                            onValidationSuccess();
                        }
                    }
                } else {
                    // Same verification as above, used when the environment has no tracking or the
                    // prompt has already been shown.
                    GPSVerifierForActivityTaskExecution gpsVerifierForActivityTaskExecution =
                            new GPSVerifierForActivityTaskExecution(getActivity(), systemParameters, activityTask,
                                    phoneParametersService.isGPSEnabled(),
                                    phoneParametersService.isNetworkEnabled(), phoneParametersService.isConnectedOnNetwork());
                    if (!gpsVerifierForActivityTaskExecution.activityCanBePerformed()) {
                        getResult().setMessage(gpsVerifierForActivityTaskExecution.getMessage());
                    } else {
                        onValidationSuccess();
                    }
                }
            }
        }
    }
}
