/*
 * Gives CRUD access to section items through SectionItemDAO, adding deletion of all items of one
 * section and a set of all stored ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SectionItemDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItem;

import java.util.HashSet;

public class SectionItemService extends CrudService<SectionItem>
{
    private SectionItemDAO sectionItemDao;

    public SectionItemService(Context context)
    {
        super(new SectionItemDAO(context));
        sectionItemDao = (SectionItemDAO)getDAO();
    }

    public DataResult<SectionItem> deleteBySection(long sectionId)
    {
        return sectionItemDao.deleteBySection(sectionId);
    }

    public HashSet<Long> retrieveAllIds(){
        // Passes the id column name to the DAO; the result is a set, so each id appears once.
        return sectionItemDao.retrieveAllIds("id");
    }
}
