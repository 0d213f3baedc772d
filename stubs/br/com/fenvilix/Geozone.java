// Stand-in for the Fenvilix push SDK's Geozone: a named circle (centre and radius in metres).
package br.com.fenvilix;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

class Geozone {
    String alias;
    double lat;
    double lng;
    double radius;

    Geozone(JSONObject json) throws JSONException {
        alias = json.getString("alias");
        lat = json.getDouble("lat");
        lng = json.getDouble("lng");
        radius = json.getDouble("radius");
    }

    // columns ALIAS, LAT, LNG, RADIUS
    Geozone(Cursor cursor) {
        alias = cursor.getString(0);
        lat = cursor.getDouble(1);
        lng = cursor.getDouble(2);
        radius = cursor.getDouble(3);
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("alias", alias).put("lat", lat).put("lng", lng).put("radius", radius).toString();
        } catch (JSONException e) {
            throw new FenvilixException(e);
        }
    }
}
