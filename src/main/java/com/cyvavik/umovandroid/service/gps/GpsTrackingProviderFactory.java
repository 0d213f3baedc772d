/*
 * Process-wide singleton that chooses the tracking provider implementation and decides whether the
 * tracking Android service is started, restarted or stopped. manageGpsTrackingService is the entry
 * point. It reloads the parameters from the system parameters, swaps the provider when the
 * preferred location source changed, stopping the service first, and then compares the fresh
 * parameters with those the provider holds. releaseInstance drops the singleton, so the next
 * getInstance builds one with no provider.
 */
package com.cyvavik.umovandroid.service.gps;

import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.androidservice.GpsTrackingService;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

public class GpsTrackingProviderFactory {

    private static GpsTrackingProviderFactory instance;

    private GpsTrackingProvider gpsTrackingProvider;

    private GpsTrackingParameters gpsTrackingParameters;

    public static GpsTrackingProviderFactory getInstance() {
        if (instance == null) {
            instance = new GpsTrackingProviderFactory();
        }
        return instance;
    }

    /**
     * The provider is replaced only when its type no longer matches the preferred source. For
     * example, a native provider (type 0) is swapped for a Google Play Services one once that
     * source is required, and the old service is stopped first. A replaced provider starts without
     * parameters.
     */
    private void loadGpsProvider(Context context) {
        GPSUtils gpsUtils = new GPSUtils(context);
        loadGpsTrackingParameters(context);

        // provider type 0 is the native API, 1 is Google Play Services
        if (gpsTrackingProvider != null) {
            if (gpsUtils.mustGetGeocoordinatesOnTrackingFromGooglePlayServices()) {
                if (gpsTrackingProvider.getProviderType() == 0) {
                    stopGpsTrackingService(context);
                    gpsTrackingProvider = new GpsTrackingGooglePlayServicesProvider(context);
                }
            } else {
                if (gpsTrackingProvider.getProviderType() == 1) {
                    stopGpsTrackingService(context);
                    gpsTrackingProvider = new GpsTrackingNativeApiProvider(context);
                }
            }
        } else {
            if (gpsUtils.mustGetGeocoordinatesOnTrackingFromGooglePlayServices()) {
                gpsTrackingProvider = new GpsTrackingGooglePlayServicesProvider(context);
            } else {
                gpsTrackingProvider = new GpsTrackingNativeApiProvider(context);
            }
        }
    }

    public static void releaseInstance() {
        instance = null;
    }

    /**
     * Stopping before starting lets the service pick up the new parameters.
     */
    private void restartGpsTrackingService(Context context) {
        stopGpsTrackingService(context);
        startGpsTrackingService(context);
    }

    /**
     * From Oreo on, a background start must go through startForegroundService. The general
     * foreground service is stopped afterwards.
     */
    private void startGpsTrackingService(Context context) {
        Intent gpsTrackingServiceIntent = new Intent(context, GpsTrackingService.class);

        if(UMovUtils.isOreoOrHigherVersion()) {
            context.startForegroundService(gpsTrackingServiceIntent);
        } else {
            context.startService(gpsTrackingServiceIntent);
        }

        new UMovForegroundService().stopService(context);
    }

    public GpsTrackingParameters getGpsTrackingParameters() {
        return gpsTrackingParameters;
    }

    public GpsTrackingProvider getGpsTrackingProvider() {
        return gpsTrackingProvider;
    }

    /**
     * Builds a new parameters object each time instead of changing the old one, so the copy held
     * by the provider stays available for the change comparison.
     */
    public void loadGpsTrackingParameters(Context context) {
        final SystemParametersService systemParametersService = new SystemParametersService(context);
        final SystemParameters systemParameters = systemParametersService.getSystemParameters();

        GpsTrackingParameters gpsTrackingParameters = new GpsTrackingParameters();
        gpsTrackingParameters.setGpsTimeInterval(systemParameters.getGpsTrackingTimeInterval());
        gpsTrackingParameters.setGpsDistanceInterval(systemParameters.getGpsTrackingDistanceInterval());
        gpsTrackingParameters.setGpsMinimalDistanceBetweenTwoCoordinates(systemParameters.getGpsTrackingMinimalDistanceBetweenTwoCoordinates());
        gpsTrackingParameters.setGpsCaptureAccuracy(systemParameters.getGpsTrackingNativeCaptureAccuracy());
        gpsTrackingParameters.setGpsMinimalCoordinatePrecision(systemParameters.getGpsTrackingMinimalCoordinatePrecision());

        this.gpsTrackingParameters = gpsTrackingParameters;
    }

    /**
     * Tracking off stops the service. Tracking on starts it when the provider has no parameters
     * yet and the location permissions are granted. A provider that already has parameters
     * triggers a restart only if some setting differs.
     */
    public void manageGpsTrackingService(Context context) {
        loadGpsProvider(context);

        if (gpsTrackingParameters.thereIsGpsTrackingActivated()) {
            if (gpsTrackingProvider.hasGpsTrackingParameters()) {
                if (gpsTrackingProvider.someGpsTrackingSettingsHasChanged(gpsTrackingParameters)) {
                    restartGpsTrackingService(context);
                }
            } else {
                if (gpsTrackingProvider.isLocationPermissionsGranted()) {
                    startGpsTrackingService(context);
                }
            }
        } else {
            stopGpsTrackingService(context);
        }

    }

    public void stopGpsTrackingService(Context context) {
        context.stopService(new Intent(context, GpsTrackingService.class));
    }

}
