package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single access point to the application database. One instance is shared by every DAO, so all of
 * them work on the same connection and share its transactions.
 */
public class DataBaseManager extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "umov.db";

	/**
	 * Raising CURRENT_VERSION makes the next open run onUpgrade from the stored version.
	 */
	public static final int DATABASE_VERSION = DataBaseUpdater.CURRENT_VERSION;

	/**
	 * Tables a data reset keeps: agent and device settings, and the local work that was not sent
	 * yet. A full clear empties them too.
	 */
	private static final List<String> TABLES_KEPT_ON_DATA_RESET = Arrays.asList(
			"AGENT", "SYSTEMPARAMETERS", "MOBILEPARAMETERS", "VERSION", "EXECUTIONSTATE",
			"TASKEXECUTIONMANAGERSTORABLE", "SUSPENDEDACTIVITYANDTASK", "CHECKINCHECKOUTDATA",
			"CONFIRMREADMESSAGE", "TIMEWORKINTERVALS", "WORKINGJOURNEY", "DELETEDTASKS");

	private static DataBaseManager instance;

	private final Context context;

	/**
	 * The database being created or upgraded. Code run by the upgrade steps reaches the database
	 * through this manager and must get this handle, because opening it again from inside
	 * onCreate or onUpgrade is not allowed.
	 */
	private SQLiteDatabase databaseInCreationOrUpgrade;

	private DataBaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public static synchronized DataBaseManager getInstance(Context context) {
		if (instance == null) {
			// The shared instance holds the application context, so it does not keep an activity
			// alive. The given context is used when none is returned.
			Context applicationContext = context.getApplicationContext();
			instance = new DataBaseManager(applicationContext != null ? applicationContext : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Cleared in finally, so later calls go back to getWritableDatabase even when creation
		// throws.
		databaseInCreationOrUpgrade = db;
		try {
			new DataBaseCreator(context).createDatabase(db, DATABASE_VERSION);
		} finally {
			databaseInCreationOrUpgrade = null;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Same reset as in onCreate, also when an upgrade step throws.
		databaseInCreationOrUpgrade = db;
		try {
			new DataBaseUpdater(context).upgradeToVersion(db, oldVersion, newVersion);
		} finally {
			databaseInCreationOrUpgrade = null;
		}
	}

	public SQLiteDatabase getSqLiteDatabase() {
		if (databaseInCreationOrUpgrade != null) {
			return databaseInCreationOrUpgrade;
		}
		return getWritableDatabase();
	}

	/**
	 * SQLiteOpenHelper hands out the same writable connection here, so reads see the writes of an
	 * open transaction.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (databaseInCreationOrUpgrade != null) {
			return databaseInCreationOrUpgrade;
		}
		return super.getReadableDatabase();
	}

	public void beginDatabaseTransaction() {
		getSqLiteDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getSqLiteDatabase().setTransactionSuccessful();
	}

	public void endDataBaseTransaction() {
		getSqLiteDatabase().endTransaction();
	}

	/**
	 * The next access opens the database again.
	 */
	public void closeDataBase() {
		close();
	}

	/**
	 * Empties the tables. With clearAllData every table is emptied (logoff with data clearing);
	 * otherwise the downloaded data is removed so the next sync loads it again, while the tables in
	 * TABLES_KEPT_ON_DATA_RESET, the historicals and the records waiting to be sent keep their rows.
	 */
	public void deleteTablesContentOnDataReset(boolean clearAllData) {
		SQLiteDatabase database = getSqLiteDatabase();
		for (String table : getTableNames(database)) {
			if (clearAllData || !isKeptOnDataReset(table)) {
				// A null where clause deletes every row. The table and its columns stay.
				database.delete(table, null, null);
			}
		}
	}

	private boolean isKeptOnDataReset(String table) {
		// Upper-cased so mixed-case names such as TaskGPSState match the list and the suffix
		// rules.
		String upperCaseTable = table.toUpperCase();
		return TABLES_KEPT_ON_DATA_RESET.contains(upperCaseTable) || upperCaseTable.contains("HISTORICAL")
				|| upperCaseTable.endsWith("READYTOBESENT");
	}

	private List<String> getTableNames(SQLiteDatabase database) {
		List<String> tables = new ArrayList<String>();
		// SQLite's own tables and android_metadata hold no application data, so they are never
		// emptied.
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
				new String[]{"table", "sqlite_%", "android_metadata"});
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return tables;
	}
}
