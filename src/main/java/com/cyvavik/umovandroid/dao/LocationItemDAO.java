package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationItem;

/**
 * Provides methods to execute CRUD operations on database for {@link LocationItem}
 */
public class LocationItemDAO extends DAO<LocationItem> {

    public LocationItemDAO(Context context) {
        super("LOCATIONITEM", context);
    }

    @Override
    protected LocationItem readFromCursor(Cursor cursor)
    {
        LocationItem locationItem = new LocationItem();

        locationItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
        locationItem.setLocationId(cursor.getLong(cursor.getColumnIndex("locationId")));
        locationItem.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));

        return locationItem;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationItem locationItem)
    {
        return new Criteria("id", Long.valueOf(locationItem.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(LocationItem locationItem, ContentValues contentValues) {
        contentValues.put("id", Long.valueOf(locationItem.getId()));
        contentValues.put("locationId", Long.valueOf(locationItem.getLocationId()));
        contentValues.put("itemId", Long.valueOf(locationItem.getItemId()));
    }
    
    /**
     * Get the id of record for location and item with the specified itemId.
     * Returns zero case not found item with the specified parameters
     * @param idLocation id of location
     * @param itemId id of item
     */
    public long getIdByLocationAndItem(long idLocation, long itemId){
    	// Both locationId and itemId must match; if several rows match, only the first one is
    	// used.
    	DataResult<LocationItem> result = retrieve(new Criteria("locationId", Long.valueOf(idLocation))
    			.and("itemId", Long.valueOf(itemId)));
    	LocationItem locationItem = result.getFirstElementFromQueryResult();
    	// Zero doubles as "not found", so a stored row whose id is zero cannot be told apart from
    	// a missing one.
    	return locationItem == null ? 0 : locationItem.getId();
    }
    
    /**
     * Return true if there is items associated to the specified location
     */
    public boolean hasItemsOnLocation(long idLocation){
    	int count = this.getRecordsCountBySQL("select count(1) from LocationItem where locationId = " 
				+ idLocation);
    	// Any count of one or more means the location has items; zero or an empty table gives
    	// false.
    	return count > 0;
    }
}
