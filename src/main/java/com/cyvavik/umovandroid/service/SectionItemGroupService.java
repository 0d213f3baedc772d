/*
 * Gives CRUD access to section item groups through SectionItemGroupDAO, plus deletion by section
 * id and a lookup of all stored ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SectionItemGroupDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItemGroup;

import java.util.HashSet;

public class SectionItemGroupService extends CrudService<SectionItemGroup>
{
    private SectionItemGroupDAO sectionItemGroupDao;

    public SectionItemGroupService(Context context)
    {
        super(new SectionItemGroupDAO(context));
        // The DAO passed to super is read back through getDAO and cast, so the DAO-specific
        // methods below can be called.
        sectionItemGroupDao = (SectionItemGroupDAO)getDAO();
    }

    public DataResult<SectionItemGroup> deleteBySection(long sectionId)
    {
        return sectionItemGroupDao.deleteBySection(sectionId);
    }

    public HashSet<Long> retrieveAllIds(){
        return sectionItemGroupDao.retrieveAllIds("id");
    }
}
