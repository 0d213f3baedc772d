// Stand-in for the Fenvilix push SDK's GeoLocation: one location fix of the device.
package br.com.fenvilix;

import android.database.Cursor;

class GeoLocation {
    double lat;
    double lng;
    long time;

    GeoLocation(double lat, double lng, long time) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
    }

    // columns LAT, LNG, TIME
    GeoLocation(Cursor cursor) {
        this(cursor.getDouble(0), cursor.getDouble(1), cursor.getLong(2));
    }
}
