/*
 * Looks up a place with the Android Geocoder and writes the first match to the log, producing no
 * other output. The address constructor gives a forward lookup by name; the coordinate constructor
 * passes a null address, which makes doAction do a reverse lookup by latitude and longitude
 * instead.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;

public class ActionSearchLocationFromGeocoder extends LinkedAction {

	private String address;
	private double latitude;
	private double longitude;

	public ActionSearchLocationFromGeocoder(Activity activity, String address) {
		super(activity, true);
		this.address = address;
	}

	public ActionSearchLocationFromGeocoder(Activity activity, double latitude, double longitude) {
		// The cast picks the String constructor, and the null address it stores is what later
		// selects the reverse lookup.
		this(activity, (String) null);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		try {

			Geocoder geocoder = new Geocoder(getActivity());
			List<Address> addresses = address != null ? geocoder.getFromLocationName(address, 1) : geocoder.getFromLocation(latitude, longitude, 1);
			// Both lookups ask for at most one result, so only index 0 is ever read.
			if (addresses.size() > 0) {
				Log.i("TOSTRING: ", addresses.get(0).toString());
				Log.i("UMOVLOG",
						"Address: " + addresses.get(0).getAddressLine(0) + addresses.get(0).getAddressLine(1) + addresses.get(0).getAddressLine(2) + addresses.get(0).getAddressLine(3));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("UMOVLOG", "DEU EXCEPTION ! ");
		}

	}
}
