package br.com.fenvilix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the LOCATION table; every method works on the caller's open SQLiteDatabase.
 */
class GeoLocationDAO {

    public static final String TABLENAME = "LOCATION";

    private static ContentValues getContentValue(GeoLocation geoLocation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("LAT", geoLocation.lat);
        contentValues.put("LNG", geoLocation.lng);
        contentValues.put("TIME", geoLocation.time);
        return contentValues;
    }

    /**
     * Returns 1 for any non-null argument even if the insert fails, since the insert result is
     * ignored; null inserts nothing and returns 0.
     */
    public static int save(SQLiteDatabase db, GeoLocation geozone) {

        if (null != geozone) {

            db.insert(TABLENAME, null, getContentValue(geozone));

            return 1;
        }

        return 0;
    }

    public static List<GeoLocation> listAll(SQLiteDatabase db) {

        ArrayList<GeoLocation> ret = new ArrayList<GeoLocation>();

        Cursor cur = db.query(TABLENAME, new String[] { "LAT", "LNG", "TIME" },
                              null, null, null, null, null);

        // A null cursor yields an empty list.
        try {
            while (null != cur && cur.moveToNext()) {
                ret.add(new GeoLocation(cur));
            }
        } finally {
            if (null != cur) {
                cur.close();
            }
        }

        return ret;
    }

    public static int deleteAll(SQLiteDatabase db) {
        // Null where clause deletes every row; returns the count removed.
        return db.delete(TABLENAME, null, null);
    }
}
