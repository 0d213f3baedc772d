package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationDataHistoricalDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationDataHistorical;

import java.util.List;

/**
 * Location data changed or created on the device (LOCATIONDATAHISTORICAL) waiting to be sent.
 */
public class LocationDataHistoricalService extends CrudService<LocationDataHistorical> {

    private LocationDataHistoricalDAO locationDataHistoricalDAO;

    public LocationDataHistoricalService(Context context) {
        super(new LocationDataHistoricalDAO(context));
        locationDataHistoricalDAO = (LocationDataHistoricalDAO) getDAO();
    }

    public DataResult<LocationDataHistorical> deleteSentHistoricals(List<Long> sentIds) {
        if (sentIds == null || sentIds.isEmpty()) {
            return new DataResult<>(true, "", null);
        }
        return locationDataHistoricalDAO.deleteSentHistoricals(sentIds);
    }
}
