/*
 * Reverse-geocodes a coordinate off the UI thread. params[0] is the latitude and params[1] the
 * longitude, and only the first match is returned, wrapped as a UMovAddress. A null or empty
 * result list throws inside the try, and that exception, like any other Throwable, yields null.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.List;

public class GeocoderAsyncTaskByGeocoordinate extends AsyncTask<Double, Void, UMovAddress> {

     private Geocoder geocoder;

    public GeocoderAsyncTaskByGeocoordinate(Context context) {
        geocoder = new Geocoder(context);
    }

    private UMovAddress getAddress(Double[] latitudeLongitude) {

        try {

            List<Address> addresses = geocoder.getFromLocation(latitudeLongitude[0], latitudeLongitude[1], 1);

            UMovAddress uMovAddress = new UMovAddress(addresses.get(0));

            return uMovAddress;

        } catch (Throwable e) {

        }

        return null;

    }

    @Override
    protected UMovAddress doInBackground(Double... params) {
        return getAddress(params);
    }
}
