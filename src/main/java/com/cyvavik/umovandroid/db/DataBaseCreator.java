/*
 * Creates a fresh database by running every CreationScripts statement first, then hands the same
 * database and target version to DataBaseUpdater, so the updater starts from the full base schema.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseCreator {
	private CreationScripts creationScripts = new CreationScripts();
	private DataBaseUpdater databaseUpdater;
	
	public DataBaseCreator(Context context){
		this.databaseUpdater = new DataBaseUpdater(context);
	}
	
	public void createDatabase(SQLiteDatabase db, int newVersion){
		creationScripts.runScripts(db);
		databaseUpdater.upgradeToVersion(db,newVersion);
	}

}
