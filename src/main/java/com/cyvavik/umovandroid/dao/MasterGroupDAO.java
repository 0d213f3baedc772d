/*
 * Persists MasterGroup rows and adds two set-based operations. One fetches the distinct master
 * groups referenced by a list of item groups. The other deletes every master group whose id is
 * absent from a given list. Query results are ordered by exhibitionOrder first and description
 * second.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides methods to execute CRUD operations on database for {@link MasterGroup}
 */
public class MasterGroupDAO extends DAO<MasterGroup> {

    public MasterGroupDAO(Context context) {
        super("MASTERGROUP", context);
    }

	@Override
	protected String[] getOrderByCollumnNames() {
		// exhibitionOrder decides the position, and description only breaks ties between groups
		// that share the same order value.
		return new String[]{"exhibitionOrder", "description"};
	}

    @Override
    protected MasterGroup readFromCursor(Cursor cursor)
    {
        MasterGroup masterGroup = new MasterGroup();

        masterGroup.setId(cursor.getLong(cursor.getColumnIndex("id")));
        masterGroup.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        masterGroup.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
        masterGroup.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
        masterGroup.setExhibitionOrder(cursor.getInt(cursor.getColumnIndex("exhibitionOrder")));        

        return masterGroup;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MasterGroup masterGroup)
    {
        return new Criteria("id", Long.valueOf(masterGroup.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MasterGroup masterGroup, ContentValues contentValues) {
        contentValues.put("id", Long.valueOf(masterGroup.getId()));
        contentValues.put("description", masterGroup.getDescription());
        contentValues.put("urlIconDownload", masterGroup.getUrlIconDownload());
        contentValues.put("alternativeId", masterGroup.getAlternativeId());
        contentValues.put("exhibitionOrder", Integer.valueOf(masterGroup.getExhibitionOrder()));
    }

    /**
     * Builds a single OR criteria across master group ids, so one query returns all referenced
     * groups. For example, item groups with masterGroupId 5, 7, 5 yield id = 5 OR id = 7, because
     * the set skips the second 5.
     */
    public DataResult<MasterGroup> retrieveMasterGroupsFromItemGroupsIds(List<ItemGroup> items) {
        //store the master group Id of item groups already added on master group param, it will avoid get master groups repeated
        Set<Long> idsItemGroupsAdded = new HashSet<Long>();

        Criteria criteria = new Criteria();

        for (ItemGroup itemGroup : items){
            // Without this check, a master group shared by several item groups would add a
            // repeated OR term for the same id.
            if (!idsItemGroupsAdded.contains(itemGroup.getMasterGroupId())){
                idsItemGroupsAdded.add(itemGroup.getMasterGroupId());

                criteria.or("id", Long.valueOf(itemGroup.getMasterGroupId()));
            }
        }

        DataResult<MasterGroup> result = retrieve(criteria);
        return result;
    }

    public DataResult<MasterGroup> deleteMasterGroupWithNotInById(List<Long> ids){
        // The list holds the ids to keep: every row whose id is NOT IN it is deleted.
        Criteria criteria = new Criteria("id", "NOT IN", ids);
        return delete(criteria);
    }
}
