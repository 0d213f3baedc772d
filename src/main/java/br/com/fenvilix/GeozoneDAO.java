package br.com.fenvilix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class GeozoneDAO {

    public static final String TABLENAME = "GEOZONE";

    private static ContentValues getContentValue(Geozone geozone) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ALIAS", geozone.alias);
        contentValues.put("LAT", geozone.lat);
        contentValues.put("LNG", geozone.lng);
        contentValues.put("RADIUS", geozone.radius);

        return contentValues;
    }

    /**
     * Count is the number of attempted inserts, not confirmed rows; null list returns 0.
     */
    public static int saveAll(SQLiteDatabase db, List<Geozone> geozones) {

        int ret = 0;

        if (null != geozones) {
            for (Geozone geozone : geozones) {

                db.insert(TABLENAME, null, getContentValue(geozone));
                ret++;
            }
        }

        return ret;
    }

    public static List<Geozone> listAll(SQLiteDatabase db) {

        ArrayList<Geozone> ret = new ArrayList<Geozone>();

        Cursor cur = db.query(TABLENAME, new String[] { "ALIAS", "LAT", "LNG", "RADIUS" },
                              null, null, null, null, null);

        // Column order here must match what the Geozone cursor constructor reads.
        while (null != cur && cur.moveToNext()) {
            ret.add(new Geozone(cur));
        }

        if (null != cur)
            cur.close();

        return ret;
    }

    /**
     * Builds a JSON-style array by joining each Geozone's toString, so validity depends on that
     * format. No rows, or a null cursor, gives "[]".
     */
    public static String listAllToJSONString(SQLiteDatabase db) {

        ArrayList<Geozone> geozones = new ArrayList<Geozone>();

        Cursor cur = db.query(TABLENAME, new String[] { "ALIAS", "LAT", "LNG", "RADIUS" },
                              null, null, null, null, null);

        StringBuilder ret = new StringBuilder();

        ret.append("[");

        int counter = 0;

        while (null != cur && cur.moveToNext()) {

            // Separator goes before every item except the first, e.g. three rows give "[a, b, c]".
            if (counter == 0)
                ret.append(new Geozone(cur).toString());
            else
                ret.append(", ").append(new Geozone(cur).toString());

            counter++;
        }

        if (null != cur)
            cur.close();

        ret.append("]");

        return ret.toString();
    }

    public static int deleteAll(SQLiteDatabase db) {
        // Removes all geozones; returns the number of rows deleted.
        return db.delete(TABLENAME, null, null);
    }
}
