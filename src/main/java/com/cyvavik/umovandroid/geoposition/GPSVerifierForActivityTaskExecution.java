/*
 * Decides whether an activity task may be performed, given the configured location provider type
 * and the GPS and network state passed to the constructor. The constructor loads the four possible
 * refusal texts. activityCanBePerformed checks the rules in order, and on the first one broken it
 * stores the matching text and returns false. getMessage returns the stored text, which is written
 * only on a false result, so it is meant to be read after one.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.util.GPSUtils;

public class GPSVerifierForActivityTaskExecution {

    private ActivityTask activityTask;
    private SystemParameters systemParameters;
    private boolean gpsEnabled;
    private boolean networkEnabled;
    private boolean networkConnected;
    private String allProvidersDisabledMessage;
    private String gpsMandatoryMessage;
    private String networkMandatoryMessage;
    private String verifyConnectedNetworkMessage;
    private String message;

    public GPSVerifierForActivityTaskExecution(Context context, SystemParameters systemParameters, ActivityTask activityTask, boolean isGpsEnabled,
                                               boolean isNetworkEnabled, boolean networkConnected) {
        this.systemParameters = systemParameters;
        this.activityTask = activityTask;
        this.gpsEnabled = isGpsEnabled;
        this.networkEnabled = isNetworkEnabled;
        this.networkConnected = networkConnected;

        allProvidersDisabledMessage = LanguageService.getValue(context, "gps.message.allProvidersIsDisabled");
        gpsMandatoryMessage = LanguageService.getValue(context, "gps.message.gpsProviderIsMandatory");
        networkMandatoryMessage = LanguageService.getValue(context, "gps.message.networkProviderIsMandatory");
        verifyConnectedNetworkMessage = LanguageService.getValue(context, "gps.message.verifyConnectedNetworkMessage");
    }

    private boolean isBeforeGPSAndAfterNetworkGPSProvider() {
        return systemParameters.getGpsProviderType().equals(GPSProviderType.GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK);
    }

    private boolean isNetworkAndGPSProviderSimultaneously() {
        return systemParameters.getGpsProviderType().equals(GPSProviderType.GPS_PROVIDER_TYPE_GPS_AND_NETWORK_SIMULTANEOUSLY);
    }

    private boolean isOnlyGPSProvider() {
        return systemParameters.getGpsProviderType().equals(GPSProviderType.GPS_PROVIDER_TYPE_ONLY_GPS);
    }

    private boolean isOnlyNetworkProvider() {
        return systemParameters.getGpsProviderType().equals(GPSProviderType.GPS_PROVIDER_TYPE_ONLY_NETWORK);
    }

    private boolean mustCaptureGPS() {
        // A null activity task counts as not needing capture, so the activity can be performed.
        return activityTask != null && activityTask.isCaptureGps();
    }

    public boolean activityCanBePerformed() {
        if (mustCaptureGPS()) {
            // When coordinates come from Google Play Services, the provider checks are skipped.
            if (new GPSUtils(UMovApplication.getInstance()).mustGetGeocoordinatesOnExecutionFromGooglePlayServices()) {
                return true;
            }

            if (isOnlyGPSProvider() && !gpsEnabled) {
                message = gpsMandatoryMessage;
                return false;
            }

            if (isOnlyNetworkProvider() && !networkEnabled) {
                message = networkMandatoryMessage;
                return false;
            }

            // Only-network mode needs the network both enabled and connected; enabled but
            // disconnected gives the connected-network message.
            if (isOnlyNetworkProvider() && networkEnabled && !networkConnected) {
                message = verifyConnectedNetworkMessage;
                return false;
            }

            if ((isNetworkAndGPSProviderSimultaneously()) || (isBeforeGPSAndAfterNetworkGPSProvider())) {
                // Both modes need either GPS enabled or a network that is enabled and connected.
                // GPS off with the network enabled but disconnected fails, while GPS on with the
                // network off passes.
                if (!(networkEnabled && networkConnected) && !gpsEnabled) {
                    message = allProvidersDisabledMessage;
                    return false;
                }
            }
        }
        // Reached when capture is not required or no rule is broken; any other provider type
        // passes.
        return true;
    }


    public String getMessage() {
        return message;
    }

}
