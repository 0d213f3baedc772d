/*
 * Continuous location tracking through the platform LocationManager, with this object as the
 * listener. startUpdates picks the network provider, or the provider GPSUtils chooses when capture
 * accuracy is 0. It then registers on the main thread using the time interval, the distance
 * interval or both. Each location change goes to saveAndSendGeocoordinates until removeUpdates
 * unregisters the listener.
 */
package com.cyvavik.umovandroid.service.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.util.GPSUtils;

public class GpsTrackingNativeApiProvider extends GpsTrackingProvider implements LocationListener {

    private LocationManager locationManager;

    public GpsTrackingNativeApiProvider(Context context) {
        super(context);
    }

    @Override
    public int getProviderType() {
        return 0;
    }

    /**
     * True only for a positive time interval together with a zero distance interval, for example
     * 60 and 0.
     */
    private boolean mustStartTrackingOnlyByTime() {
        return super.getGpsTrackingParameters().getGpsTimeInterval() > 0 && super.getGpsTrackingParameters().getGpsDistanceInterval() == 0;
    }

    /**
     * The mirror case: zero time with a positive distance, for example 0 and 50.
     */
    private boolean mustStartTrackingOnlyByDistance() {
        return super.getGpsTrackingParameters().getGpsTimeInterval() == 0 && super.getGpsTrackingParameters().getGpsDistanceInterval() > 0 ;
    }

    @Override
    public void onLocationChanged(Location location) {
        saveAndSendGeocoordinates(location);
    }

    /**
     * Provider state changes are ignored; only location changes are acted on.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void removeUpdates() {
        // No-op if startUpdates has never run.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void startUpdates(GpsTrackingParameters gpsTrackingParameters) {
        super.startUpdates(gpsTrackingParameters);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        String provider = LocationManager.NETWORK_PROVIDER;
        // capture accuracy 0 asks for the most precise provider available
        if (super.getGpsTrackingParameters().getGpsCaptureAccuracy() == 0) {
            provider = new GPSUtils(context, locationManager).getBestProviderForHighAccuracy();
        }

        // A final copy is needed so the anonymous Runnable can capture a provider value that may
        // have been reassigned above.
        final String providerAux = provider;

        // Registering from the main looper gives the listener a thread with a looper to deliver
        // its callbacks on.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mustStartTrackingOnlyByTime()){
                        locationManager.requestLocationUpdates(providerAux, 1000 * getGpsTrackingParameters().getGpsTimeInterval(), 0, GpsTrackingNativeApiProvider.this);
                    } else if (mustStartTrackingOnlyByDistance()){
                        locationManager.requestLocationUpdates(providerAux, 0, getGpsTrackingParameters().getGpsDistanceInterval(), GpsTrackingNativeApiProvider.this);
                    } else {
                        // Covers both intervals set, both zero, or negative values. The time value
                        // is multiplied by 1000 for the millisecond minimum time; for example, 30
                        // and 100 give 30000 ms and 100 m.
                        locationManager.requestLocationUpdates(providerAux, 1000 * getGpsTrackingParameters().getGpsTimeInterval(), getGpsTrackingParameters().getGpsDistanceInterval(), GpsTrackingNativeApiProvider.this);
                    }
                } catch (Exception ex) {
                    // Failures, including a SecurityException, are only printed, and tracking then
                    // stays off without telling the caller.
                    ex.printStackTrace();
                }
            }
        });
    }
}
