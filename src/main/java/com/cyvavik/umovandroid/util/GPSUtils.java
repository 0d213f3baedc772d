/*
 * Answers location rules from system parameters read once in the constructor. It says whether a
 * fix is too imprecise, which provider best gives fine accuracy, and whether execution or tracking
 * should take coordinates from Google Play Services. The LocationManager may be null at
 * construction and set later. getBestProviderForHighAccuracy needs it set first.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class GPSUtils {
    private Context context;
    private SystemParameters systemParameters;
    private LocationManager locationManager;

    public GPSUtils(Context context) {
        this(context, null);
    }

    public GPSUtils(Context context, LocationManager locationManager) {
        this.context = context;
        SystemParametersService systemParametersService = new SystemParametersService(context);
        this.systemParameters = systemParametersService.getSystemParameters();
        this.locationManager = locationManager;
    }

    public boolean geocoordinateOutOfMinimalPrecisionOnExecution(Location location) {
        // Accuracy is rounded to a whole number, e.g. 12.6 becomes 13.
        long precision = Math.round(location.getAccuracy());

        // E.g. a minimum of 20 with accuracy 25.4 rounds to 25, and 25 > 20 returns true; accuracy
        // 15 returns false.
        int minimalPrecision = this.systemParameters.getGpsExecutionMinimalCoordinatePrecision();

        // O valor "0" representa a falta de controle da quantidade mínima de precisão das coordenadas,
        // logo, a precisão será considerada "boa" somente quando diferente de 0 e definida acima da precisão atual
        return minimalPrecision > 0 && precision > minimalPrecision;
    }

    public String getBestProviderForHighAccuracy() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);

        // Passing true limits the choice to enabled providers; a null or empty answer falls back
        // to the GPS provider.
        String bestProvider = this.locationManager.getBestProvider(criteria, true);

        if (TextUtils.isEmpty(bestProvider))
            return LocationManager.GPS_PROVIDER;

        return bestProvider;
    }

    // 0 indica que o Google Play Services está disponível
    public boolean mustGetGeocoordinatesOnExecutionFromGooglePlayServices() {
        // The parameter flag is tested first, so Play Services availability is queried only when
        // the flag is set.
        return (this.systemParameters.isGpsExecutionUsesGooglePlayService() && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0));
    }

    public boolean mustGetGeocoordinatesOnTrackingFromGooglePlayServices() {
        // Same rule as execution, but driven by the tracking flag.
        return (this.systemParameters.isGpsTrackingUsesGooglePlayService() && (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0));
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
}
