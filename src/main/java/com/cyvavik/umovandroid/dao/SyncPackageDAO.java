/*
 * Stores sync packages in SYNCPACKAGE as an id and a data text, ordered by id. A simplified read
 * path loads only the id column. getLastId runs its own id-only query to find the highest package
 * id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SyncPackage;

import java.util.List;

public class SyncPackageDAO extends DAO<SyncPackage> {
    public SyncPackageDAO(Context context) {
        super("SYNCPACKAGE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(SyncPackage model) {
        return new Criteria("id", model.getId());
    }

    @Override
    protected SyncPackage readFromCursor(Cursor cursor) {
        SyncPackage syncPackage = new SyncPackage();

        syncPackage.setId(cursor.getLong(cursor.getColumnIndex("id")));
        syncPackage.setData(cursor.getString(cursor.getColumnIndex("data")));

        return syncPackage;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(SyncPackage syncPackage, ContentValues values) {

        // An id of 0 marks a package not yet stored, so the id column is left out instead of being
        // written as 0.
        if(syncPackage.getId() != 0){
            values.put("id", syncPackage.getId());
        }
        values.put("data", syncPackage.getData());
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] {"id"};
    }

    /**
     * Reads only id, matching getSimplifiedCollumnNames, so the data field stays unset on objects
     * built here.
     */
    @Override
    protected SyncPackage readSimplifiedFromCursor(Cursor cursor) {
        SyncPackage syncPackage = new SyncPackage();
        syncPackage.setId(cursor.getLong(cursor.getColumnIndex("id")));
        return syncPackage;

    }

    @Override
    protected String[] getSimplifiedCollumnNames() {
        return new String[] { "id" };
    }

    /**
     * Returns the highest id by taking the last row of an ascending query. With an empty table
     * 0 is returned.
     */
    public long getLastId() {
        DataResult<SyncPackage> lastSyncRecord = doQueryBySQL("select id from SYNCPACKAGE order by id", true);
        List<SyncPackage> list =  lastSyncRecord.getQueryResult();
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // Because the rows come back sorted ascending, the last element holds the maximum: ids 3,
        // 7 and 9 return 9.
        SyncPackage item = list.get(list.size()-1);
        return item.getId();
    }
}
