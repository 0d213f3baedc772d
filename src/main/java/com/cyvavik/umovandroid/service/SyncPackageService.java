/*
 * CRUD service for stored sync packages, with a completeness check on the newest package and an
 * update that writes nothing.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SyncPackageDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SyncPackage;

public class SyncPackageService extends CrudService<SyncPackage> {

	private final SyncPackageDAO syncPackageDao;

	public SyncPackageService(Context context) {
		super(new SyncPackageDAO(context));
		syncPackageDao = (SyncPackageDAO)getDAO();
	}

	/**
	 * Reads the record with the DAO's last id and tests whether its data contains the marker
	 * string; only the most recent package is inspected.
	 */
	public boolean thereAreAllPackages() {
		String message = "=1^|";
		return retrieveById(syncPackageDao.getLastId()).getData().contains(message);
	}
	
	/**
	 * Returns a successful result without calling the DAO, so stored packages are never changed
	 * through update.
	 */
	@Override
	public DataResult<SyncPackage> update(SyncPackage syncPackage) {
		return new DataResult<SyncPackage>(true, "", null);
	}

}
