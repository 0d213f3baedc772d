/*
 * Keeps the database version as one stored string and compares it with the version hard-coded in
 * getCurrentVersion.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.VersionDAO;
import com.cyvavik.umovandroid.model.DataResult;

public class VersionService extends CrudService<String> {

	public VersionService(Context context) {
		super(new VersionDAO(context));
	}
	
	public int getCurrentDBVersion(){
		String currentVersion = getCurrentVersion();
		// Dots are removed before parsing, e.g. "08.01" becomes "0801" and then 801.
		return Integer.parseInt(currentVersion.replace(".", ""));
	}
	
	public String getCurrentVersion(){
		return "08.01";
	}
	
	public String getStoredVersion(){
		String storedVersion = "";
		DataResult<String> result = retrieveAll();
		// Takes the first row, or returns "" when nothing is stored.
		if (result.getQueryResult().size() > 0) {
			storedVersion = result.getQueryResult().get(0);
		}
		return storedVersion;
	}

	public DataResult<String> saveCurrentVersion(){
		return saveVersion(getCurrentVersion());
	}	
	
	public DataResult<String> saveVersion(String version){
		// Deletes all rows before creating, so only one version row remains. The returned result
		// combines both operations.
		DataResult<String> deleteResult = deleteAll();
		DataResult<String> createResult = create(version);
		return new DataResult<String>(deleteResult, createResult);
	}

	public boolean storedVersionLessThan(int versionNumber) {
		String storedVersion = getStoredVersion();
		// With no stored version the answer is false, not "less than".
		if (TextUtils.isEmpty(storedVersion)){
			return false;
		}
		int versionStoredParsed = Integer.parseInt(storedVersion.replace(".", ""));
		return versionStoredParsed < versionNumber;
	}

	public boolean wasVersionChanged() {
		String storedVersion = getStoredVersion();
		// An empty stored version differs from the current one, so it counts as changed.
		return !storedVersion.equals(getCurrentVersion());
	}
	
}
