/*
 * Receives the outcome of a location capture: success with its location, or notice of low
 * precision, progress, error or a mock location.
 */
package com.cyvavik.umovandroid.component;

import android.location.Location;

public interface GeocoordinateCaptureCallback {
    public void onCaptureSuccess(Location bestLocation);
    public void onCaptureOutOfPrecision();
    public void onCaptureProgress();
    public void onCaptureError();
    public void onCaptureUsingFakeGps();
}
