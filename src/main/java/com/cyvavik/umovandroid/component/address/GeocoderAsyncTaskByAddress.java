/*
 * Forward-geocodes a free-text address off the UI thread. doInBackground passes its first string
 * parameter to the platform Geocoder, asking for at most five matches, and wraps each Address as a
 * UMovAddress in the same order. No match, or any Throwable, returns null, so onPostExecute
 * overrides must handle null.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GeocoderAsyncTaskByAddress extends AsyncTask<String, Void, List<UMovAddress>> {

    private Geocoder geocoder;

    public GeocoderAsyncTaskByAddress(Context context) {
        geocoder = new Geocoder(context);
    }

    private List<UMovAddress> getAddresses(String address) {

        try {

            List<Address> addresses = geocoder.getFromLocationName(address, 5);

            if (addresses != null && !addresses.isEmpty()) {

                List<UMovAddress> uMovAddresses = new ArrayList<>(addresses.size());

                for (Address returnedAddress : addresses) {

                    UMovAddress uMovAddress = new UMovAddress(returnedAddress);

                    uMovAddresses.add(uMovAddress);

                }

                return uMovAddresses;

            }

        } catch (Throwable e) {

        }

        return null;

    }

    @Override
    protected List<UMovAddress> doInBackground(String... params) {
        // Only params[0] is used; any further strings are ignored.
        return getAddresses(params[0]);
    }
}
