/*
 * Service over additional item info. It answers whether any info exists for a location and section
 * pair and lists every stored id, both by delegating to the DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.AdditionalItemInfoDAO;
import com.cyvavik.umovandroid.model.AdditionalItemInfo;

import java.util.HashSet;

public class AdditionalItemInfoService extends CrudService< AdditionalItemInfo > {

    private AdditionalItemInfoDAO dao;

    public AdditionalItemInfoService( Context context ) {
        super(new AdditionalItemInfoDAO(context));
        dao = (AdditionalItemInfoDAO) getDAO();

    }

    public boolean hasAdditionalItemInfoByLocationAndSection( long locationId, long sectionId ) {
        return dao.hasAdditionalItemInfoByLocationAndSection( locationId, sectionId );
    }

    public HashSet< Long > retrieveAllIds() {
        // Collects the values of the "id" column into a set.
        return dao.retrieveAllIds( "id" );
    }

}
