// Stand-in for the Fenvilix push SDK's ActionNearestzone: stores the location given and broadcasts the nearest stored geozone and whether the location lies inside it.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class ActionNearestzone {

    static final String EXTRA_LAT = "extra.LAT";
    static final String EXTRA_LNG = "extra.LNG";

    private ActionNearestzone() {
    }

    static void handleActionNearestZone(Context context, Intent intent) {
        if (!intent.hasExtra(EXTRA_LAT) || !intent.hasExtra(EXTRA_LNG)) {
            Log.w("Fenvilix", "Nearest zone needs a location");
            return;
        }
        SQLiteDatabase db = FenvilixDatabase.open(context);
        GeoLocation here = new GeoLocation(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0),
                System.currentTimeMillis());
        GeoLocationDAO.save(db, here);

        Geozone nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Geozone geozone : GeozoneDAO.listAll(db)) {
            Location.distanceBetween(here.lat, here.lng, geozone.lat, geozone.lng, distance);
            if (distance[0] < nearestDistance) {
                nearestDistance = distance[0];
                nearest = geozone;
            }
        }
        Intent result = new Intent("action.NEARESTZONE_RESULT");
        if (nearest != null) {
            result.putExtra("extra.GEOZONE", nearest.toString())
                    .putExtra("extra.DISTANCE", nearestDistance)
                    .putExtra("extra.INSIDE", nearestDistance <= nearest.radius);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }
}
