/*
 * Continuous location tracking backed by the fused location provider. startUpdates configures a
 * high-accuracy request whose interval comes from the tracking parameters. It registers a callback
 * that passes each result's last location to saveAndSendGeocoordinates, and posts that
 * registration to the main thread. removeUpdates unregisters the callback.
 */
package com.cyvavik.umovandroid.service.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;

public class GpsTrackingGooglePlayServicesProvider extends GpsTrackingProvider {

    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;

    public GpsTrackingGooglePlayServicesProvider(Context context) {
        super(context);
    }

    @Override
    public int getProviderType() {
        // Type code for this provider; the native-API provider returns 0.
        return 1;
    }

    @Override
    public void removeUpdates() {
        // Does nothing until startUpdates has created both the client and the callback.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void startUpdates(GpsTrackingParameters gpsTrackingParameters) {
        // The parent call runs before the parameters are read back through
        // getGpsTrackingParameters below.
        super.startUpdates(gpsTrackingParameters);

        fusedLocationClient = new FusedLocationProviderClient(context);

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The time interval is multiplied by 1000 to give the milliseconds setInterval expects;
        // for example, 30 becomes 30000 ms.
        locationRequest.setInterval(1000 * super.getGpsTrackingParameters().getGpsTimeInterval());

        // With the toggle on, the fastest interval is set equal to the regular interval.
        if (featureToggle.isEnableFastestIntervalOnGooglePlayServicesGpsTracking()) {
            locationRequest.setFastestInterval(1000 * super.getGpsTrackingParameters().getGpsTimeInterval());
        }

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                saveAndSendGeocoordinates(locationResult.getLastLocation());
            }
        };

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressLint("MissingPermission")
            public void run() {
                try {
                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
