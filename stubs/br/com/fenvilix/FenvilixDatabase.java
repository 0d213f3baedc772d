// Stand-in for the Fenvilix push SDK's own database: locations, geozones and the message inbox.
package br.com.fenvilix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FenvilixDatabase extends SQLiteOpenHelper {

    static final String INBOX = "INBOX";

    private static FenvilixDatabase instance;

    private FenvilixDatabase(Context context) {
        super(context, "fenvilix.db", null, 1);
    }

    static synchronized SQLiteDatabase open(Context context) {
        if (instance == null) {
            instance = new FenvilixDatabase(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + GeoLocationDAO.TABLENAME + " (LAT REAL, LNG REAL, TIME INTEGER)");
        db.execSQL("CREATE TABLE " + GeozoneDAO.TABLENAME + " (ALIAS TEXT, LAT REAL, LNG REAL, RADIUS REAL)");
        db.execSQL("CREATE TABLE " + INBOX + " (PUSH_ID TEXT PRIMARY KEY, TITLE TEXT, MESSAGE TEXT, PAYLOAD TEXT,"
                + " RECEIVED INTEGER, READ INTEGER DEFAULT 0, HIDDEN INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{GeoLocationDAO.TABLENAME, GeozoneDAO.TABLENAME, INBOX}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
