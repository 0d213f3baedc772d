package com.cyvavik.umovandroid.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreationScriptsTest {

    @Test
    public void runScriptsCreatesTheTablesOnAnEmptyDatabase() {
        // A null path gives an in-memory database that is not written to a file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new CreationScripts().runScripts(db);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{"ACTIVITYHISTORICAL"});
        // moveToFirst is true only if the table exists.
        assertTrue(cursor.moveToFirst());
        cursor.close();
    }
}
