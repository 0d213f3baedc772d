/*
 * Obtains one location fix through the fused location provider and reports the outcome through a
 * capture callback. loadGeocoordinates checks both location permissions, builds a high-accuracy
 * request and a location callback, then posts the request to the main thread. The first delivered
 * result is classified as error, out of precision or success with the help of GPSUtils. The
 * callback then unregisters itself, so later results are not reported.
 */
package com.cyvavik.umovandroid.service.googlePlayServices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;
import com.cyvavik.umovandroid.util.GPSUtils;

public class GettingGeocoordinateFromGooglePlayServices {

    private final Context context;
    private final GeocoordinateCaptureCallback captureCallback;
    private final GPSUtils gpsUtils;
    /**
     * Reassigned on every loadGeocoordinates call; the anonymous callback reads this field when it
     * removes itself.
     */
    private LocationCallback locationCallback;

    public GettingGeocoordinateFromGooglePlayServices(Context context, GeocoordinateCaptureCallback captureCallback, GPSUtils gpsUtils) {
        this.context = context;
        this.captureCallback = captureCallback;
        this.gpsUtils = gpsUtils;
    }

    /**
     * Progress is reported before the permission check. If either location permission is missing,
     * the method reports an error on the callback and returns.
     */
    public void loadGeocoordinates() {
        captureCallback.onCaptureProgress();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            captureCallback.onCaptureError();
            return;
        }

        // A new client is made on each call, and it is final so the callback and the posted
        // runnable can capture it.
        final FusedLocationProviderClient fusedLocationClient = new FusedLocationProviderClient(context);

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null || locationResult.getLastLocation() == null) {
                    captureCallback.onCaptureError();
                } else {
                    // A fix that GPSUtils rejects for precision is reported apart from a failure,
                    // and only an accepted fix reaches onCaptureSuccess.
                    if (gpsUtils.geocoordinateOutOfMinimalPrecisionOnExecution(locationResult.getLastLocation())) {
                        captureCallback.onCaptureOutOfPrecision();
                    } else {
                        captureCallback.onCaptureSuccess(locationResult.getLastLocation());
                    }
                }

                // Updates are removed after every outcome, errors included, so only the first
                // delivered result is reported.
                fusedLocationClient.removeLocationUpdates(locationCallback);
            }
        };

        // The request is posted to the main looper so that Looper.myLooper() inside run() is the
        // main looper, and callbacks are delivered on the main thread. A SecurityException here is
        // reported as an error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressLint("MissingPermission")
            public void run() {
                try {
                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                } catch (SecurityException ex) {
                    captureCallback.onCaptureError();
                }
            }
        });
    }
}
