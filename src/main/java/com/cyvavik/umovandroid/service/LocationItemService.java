/*
 * Thin layer over LocationItemDAO that looks up location items by location and item id, and
 * returns the set of stored ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationItemDAO;
import com.cyvavik.umovandroid.model.LocationItem;

import java.util.HashSet;

public class LocationItemService extends CrudService<LocationItem> {
	private LocationItemDAO locationItemDao;

	public LocationItemService(Context context) {
		super(new LocationItemDAO(context));
		this.locationItemDao = (LocationItemDAO) getDAO();
	}

	public long getIdByLocationAndItem(long locationId, long itemId) {
		return locationItemDao.getIdByLocationAndItem(locationId, itemId);
	}

	public boolean hasItemsOnLocation(long locationId) {
		return locationItemDao.hasItemsOnLocation(locationId);
	}

	public HashSet<Long> retrieveAllIds() {
		// Passes the name "id", whereas LocationService passes "centralId" to the same kind of
		// call.
		return locationItemDao.retrieveAllIds("id");
	}
}
