/*
 * Thin service over activity location mixes. It lists every stored id and looks up mixes by
 * activity task id and location id, both by delegating to the DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityLocationMixDAO;
import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.HashSet;

public class ActivityLocationMixService extends CrudService< ActivityLocationMix > {

    private ActivityLocationMixDAO dao;

    public ActivityLocationMixService( Context context ) {
        super(new ActivityLocationMixDAO(context));
        dao = (ActivityLocationMixDAO) getDAO();
    }

    public HashSet< Long > retrieveAllIds() {

        // "id" names the column whose values fill the set, so repeated values collapse into one.
        return dao.retrieveAllIds( "id" );
    }

    public DataResult< ActivityLocationMix > retrieveByActivityTaskIdAndLocationId( long activityTaskId, long locationId ) {
        return dao.retrieveByActivityTaskIdAndLocationId( activityTaskId, locationId );
    }

}
