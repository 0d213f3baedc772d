/*
 * Location type service that uses the DAO inherited from CrudService directly and returns the set
 * of stored ids, read with the name "id".
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationTypeDAO;
import com.cyvavik.umovandroid.model.LocationType;

import java.util.HashSet;

public class LocationTypeService extends CrudService<LocationType> {

	public LocationTypeService(Context context) {
		super(new LocationTypeDAO(context));
	}

	public HashSet<Long> retrieveAllIds() {
		return getDAO().retrieveAllIds("id");
	}
}
