/*
 * Stores LocationDataHistorical records in the LOCATIONDATAHISTORICAL table, with each row
 * flattening one historical entry and the Location it carries into a single set of columns. The
 * centralId column holds the carried location's centralId. The public methods that take a location
 * central id therefore delete, count and update by that column, while the base class is given a
 * criterion on the row's own id. Reads and writes use the same columns: the location's address,
 * contact and custom values, only the ids of its groupings, a custom-fields JSON text, a sync
 * counter and a createTaskToNewLocation flag.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;

import java.util.List;

/**
 * Nothing in this class keeps centralId unique across rows, so only the id column tells rows
 * apart, and that is the column the default criterion uses.
 */
public class LocationDataHistoricalDAO extends DAO<LocationDataHistorical> {


	public LocationDataHistoricalDAO(Context context) {
		super("LOCATIONDATAHISTORICAL", context);
	}

	
	/**
	 * Matches on the centralId column, which holds the carried Location's centralId. It therefore
	 * removes the rows for that location, not a row with that local id.
	 */
	public DataResult<LocationDataHistorical> deleteByLocationCentralId(long locationCentralId) {
		return super.delete(new Criteria("centralId", locationCentralId));
	}
	
	/**
	 * Builds an IN criterion on the local id column from the given list, so one delete call covers
	 * all listed ids. An id with no row simply matches nothing.
	 */
	public DataResult<LocationDataHistorical> deleteSentHistoricals(List<Long> sentLocationDataHistoricalIDs) {
		Criteria criteria = new Criteria("id", "IN", sentLocationDataHistoricalIDs);		
		return super.delete(criteria);
	}


	
	/**
	 * Counts rows whose centralId column equals the location central id. For example, the result
	 * is 3 after three entries were stored for the same location, and 0 means none.
	 */
	public int getRecordsCountForLocationCentralId(long locationCentralId){
		return super.getRecordsCount(new Criteria("centralId", locationCentralId));
	}	
	
	
	/**
	 * Atualiza a location historical com os dados de uma outra location historical, que tenha o mesmo centralid
	 * ***/
	public DataResult<LocationDataHistorical> updateByLocationCentralId(LocationDataHistorical changedHistorical) {
		// changedHistorical and its Location must be non-null, since getLocation().getCentralId()
		// is dereferenced here. The criterion selects by centralId, not by changedHistorical's own
		// id, so rows are matched whatever local id they have.
		return super.update(changedHistorical, new Criteria("centralId", changedHistorical.getLocation().getCentralId()));
	}	
	
	/**
	 * Unlike the public centralId methods, the base class gets a criterion on the row's own id. A
	 * model that still has id 0 yields a criterion on id 0.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(LocationDataHistorical model) {		
		return new Criteria("id", model.getId());
	}

	/**
	 * Rebuilds a historical entry and a fresh Location from the flat row. The Location gets
	 * centralId and the stored fields, but no local id and no descriptions for its groupings,
	 * because this table has no such columns.
	 */
	@Override
	protected LocationDataHistorical readFromCursor(Cursor cursor) {
		
		LocationDataHistorical locationDataHistorical = new LocationDataHistorical();
		Location location = new Location();
		
		locationDataHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));		
		// Only a stored 1 reads as true; 0 or any other integer reads as false.
		locationDataHistorical.setCreateTaskToNewLocation(cursor.getInt(cursor.getColumnIndex("createTaskToNewLocation")) == 1 );

		// The centralId column goes into the nested Location, not into the historical object. It
		// is the same value the centralId criteria above compare against.
		location.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		location.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		location.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		location.setCorporateName(cursor.getString(cursor.getColumnIndex("corporateName")));
		location.setStreetType(cursor.getString(cursor.getColumnIndex("streetType")));
		location.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		location.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));		
		location.setStreetComplement(cursor.getString(cursor.getColumnIndex("streetComplement")));		
		location.setZipCode(cursor.getString(cursor.getColumnIndex("zipCode")));
		location.setDdiCellphone(cursor.getString(cursor.getColumnIndex("ddiCellphone")));
		location.setDddCellphone(cursor.getString(cursor.getColumnIndex("dddCellphone")));
		location.setNumberCellphone(cursor.getString(cursor.getColumnIndex("numberCellphone")));
		location.setDdiPhone(cursor.getString(cursor.getColumnIndex("ddiPhone")));
		location.setDddPhone(cursor.getString(cursor.getColumnIndex("dddPhone")));
		location.setNumberPhone(cursor.getString(cursor.getColumnIndex("numberPhone")));
		location.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		location.setNeighborhood(cursor.getString(cursor.getColumnIndex("neighborhood")));
		location.setCity(cursor.getString(cursor.getColumnIndex("city")));
		location.setState(cursor.getString(cursor.getColumnIndex("state")));
		location.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		location.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
		location.setNumber1(cursor.getString(cursor.getColumnIndex("number1")));		
		location.setNumber2(cursor.getString(cursor.getColumnIndex("number2")));		
		location.setNumber3(cursor.getString(cursor.getColumnIndex("number3")));		
		location.setNumber4(cursor.getString(cursor.getColumnIndex("number4")));		
		location.setNumber5(cursor.getString(cursor.getColumnIndex("number5")));		
		location.setCustomField1(cursor.getString(cursor.getColumnIndex("customField1")));		
		location.setCustomField2(cursor.getString(cursor.getColumnIndex("customField2")));		
		location.setCustomField3(cursor.getString(cursor.getColumnIndex("customField3")));		
		location.setCustomField4(cursor.getString(cursor.getColumnIndex("customField4")));		
		location.setCustomField5(cursor.getString(cursor.getColumnIndex("customField5")));		
		location.setCustomField6(cursor.getString(cursor.getColumnIndex("customField6")));		
		location.setCustomField7(cursor.getString(cursor.getColumnIndex("customField7")));		
		location.setCustomField8(cursor.getString(cursor.getColumnIndex("customField8")));		
		location.setCustomField9(cursor.getString(cursor.getColumnIndex("customField9")));		
		location.setCustomField10(cursor.getString(cursor.getColumnIndex("customField10")));
		location.setDate1(cursor.getString(cursor.getColumnIndex("date1")));		
		location.setDate2(cursor.getString(cursor.getColumnIndex("date2")));		
		location.setDate3(cursor.getString(cursor.getColumnIndex("date3")));		
		location.setDate4(cursor.getString(cursor.getColumnIndex("date4")));		
		location.setDate5(cursor.getString(cursor.getColumnIndex("date5")));
		location.setValue1(cursor.getString(cursor.getColumnIndex("value1")));		
		location.setValue2(cursor.getString(cursor.getColumnIndex("value2")));		
		location.setValue3(cursor.getString(cursor.getColumnIndex("value3")));		
		location.setValue4(cursor.getString(cursor.getColumnIndex("value4")));		
		location.setValue5(cursor.getString(cursor.getColumnIndex("value5")));

		
		location.setLevel6Id(cursor.getString(cursor.getColumnIndex("level6Id")));				
		location.setLocationTypeId(cursor.getString(cursor.getColumnIndex("locationTypeId")));						
		location.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationId")));		
		location.setDimension3Id(cursor.getString(cursor.getColumnIndex("dimension3Id")));		
		location.setLevelAId(cursor.getString(cursor.getColumnIndex("levelAId")));
		location.setLevelXId(cursor.getString(cursor.getColumnIndex("levelXId")));	
		
		// customFieldsJson and syncCounter belong to the historical entry itself, not to its
		// Location.
		locationDataHistorical.setCustomFieldsJson(cursor.getString(cursor.getColumnIndex("customFieldsJson")));
		locationDataHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndex("syncCounter")));
				
		locationDataHistorical.setLocation(location);
		
		return locationDataHistorical;
	}
	

	/**
	 * Writes the historical entry and its Location as one flat row, and getLocation() must be
	 * non-null because every location column below dereferences it. The column set mirrors
	 * readFromCursor, so a record round-trips except for the Location's local id and descriptions.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(
			LocationDataHistorical locationDataHistorical,
			ContentValues contentToCreateOrUpdate) {

		// An id of 0 means no row yet, so the key is left out. Any other id is written, including
		// during updateByLocationCentralId.
		if (locationDataHistorical.getId() != 0L)
			contentToCreateOrUpdate.put("id", locationDataHistorical.getId());
		
		// Stored with whatever type the getter returns, while readFromCursor treats only the
		// integer 1 as true.
		contentToCreateOrUpdate.put("createTaskToNewLocation", locationDataHistorical.getCreateTaskToNewLocation());
	
		// The Location's centralId fills the column that deleteByLocationCentralId,
		// getRecordsCountForLocationCentralId and updateByLocationCentralId select on.
		contentToCreateOrUpdate.put("centralId", locationDataHistorical.getLocation().getCentralId());
		contentToCreateOrUpdate.put("alternativeId", locationDataHistorical.getLocation().getAlternativeId());
		contentToCreateOrUpdate.put("description", locationDataHistorical.getLocation().getDescription());
		contentToCreateOrUpdate.put("corporateName", locationDataHistorical.getLocation().getCorporateName());
		contentToCreateOrUpdate.put("streetType", locationDataHistorical.getLocation().getStreetType());
		contentToCreateOrUpdate.put("street", locationDataHistorical.getLocation().getStreet());
		contentToCreateOrUpdate.put("streetNumber", locationDataHistorical.getLocation().getStreetNumber());
		contentToCreateOrUpdate.put("streetComplement", locationDataHistorical.getLocation().getStreetComplement());		
		contentToCreateOrUpdate.put("zipCode", locationDataHistorical.getLocation().getZipCode());
		contentToCreateOrUpdate.put("ddiCellphone", locationDataHistorical.getLocation().getDdiCellphone());
		contentToCreateOrUpdate.put("dddCellphone", locationDataHistorical.getLocation().getDddCellphone());
		contentToCreateOrUpdate.put("numberCellphone", locationDataHistorical.getLocation().getNumberCellphone());
		contentToCreateOrUpdate.put("ddiPhone", locationDataHistorical.getLocation().getDdiPhone());
		contentToCreateOrUpdate.put("dddPhone", locationDataHistorical.getLocation().getDddPhone());
		contentToCreateOrUpdate.put("numberPhone", locationDataHistorical.getLocation().getNumberPhone());
		contentToCreateOrUpdate.put("email", locationDataHistorical.getLocation().getEmail());
		contentToCreateOrUpdate.put("neighborhood", locationDataHistorical.getLocation().getNeighborhood());
		contentToCreateOrUpdate.put("city", locationDataHistorical.getLocation().getCity());
		contentToCreateOrUpdate.put("state", locationDataHistorical.getLocation().getState());
		contentToCreateOrUpdate.put("country", locationDataHistorical.getLocation().getCountry());
		contentToCreateOrUpdate.put("observation", locationDataHistorical.getLocation().getObservation());
		contentToCreateOrUpdate.put("number1", locationDataHistorical.getLocation().getNumber1());
		contentToCreateOrUpdate.put("number2", locationDataHistorical.getLocation().getNumber2());
		contentToCreateOrUpdate.put("number3", locationDataHistorical.getLocation().getNumber3());
		contentToCreateOrUpdate.put("number4", locationDataHistorical.getLocation().getNumber4());
		contentToCreateOrUpdate.put("number5", locationDataHistorical.getLocation().getNumber5());
		contentToCreateOrUpdate.put("customField1", locationDataHistorical.getLocation().getCustomField1());
		contentToCreateOrUpdate.put("customField2", locationDataHistorical.getLocation().getCustomField2());
		contentToCreateOrUpdate.put("customField3", locationDataHistorical.getLocation().getCustomField3());
		contentToCreateOrUpdate.put("customField4", locationDataHistorical.getLocation().getCustomField4());
		contentToCreateOrUpdate.put("customField5", locationDataHistorical.getLocation().getCustomField5());
		contentToCreateOrUpdate.put("customField6", locationDataHistorical.getLocation().getCustomField6());
		contentToCreateOrUpdate.put("customField7", locationDataHistorical.getLocation().getCustomField7());
		contentToCreateOrUpdate.put("customField8", locationDataHistorical.getLocation().getCustomField8());
		contentToCreateOrUpdate.put("customField9", locationDataHistorical.getLocation().getCustomField9());
		contentToCreateOrUpdate.put("customField10", locationDataHistorical.getLocation().getCustomField10());
		contentToCreateOrUpdate.put("date1", locationDataHistorical.getLocation().getDate1());
		contentToCreateOrUpdate.put("date2", locationDataHistorical.getLocation().getDate2());
		contentToCreateOrUpdate.put("date3", locationDataHistorical.getLocation().getDate3());
		contentToCreateOrUpdate.put("date4", locationDataHistorical.getLocation().getDate4());
		contentToCreateOrUpdate.put("date5", locationDataHistorical.getLocation().getDate5());
		contentToCreateOrUpdate.put("value1", locationDataHistorical.getLocation().getValue1());
		contentToCreateOrUpdate.put("value2", locationDataHistorical.getLocation().getValue2());
		contentToCreateOrUpdate.put("value3", locationDataHistorical.getLocation().getValue3());
		contentToCreateOrUpdate.put("value4", locationDataHistorical.getLocation().getValue4());
		contentToCreateOrUpdate.put("value5", locationDataHistorical.getLocation().getValue5());
		
		// Only ids are written for these six groupings, matching what readFromCursor reads back.
		contentToCreateOrUpdate.put("level6Id", locationDataHistorical.getLocation().getLevel6Id());
		contentToCreateOrUpdate.put("locationTypeId", locationDataHistorical.getLocation().getLocationTypeId());
		contentToCreateOrUpdate.put("classificationId", locationDataHistorical.getLocation().getClassificationId());
		contentToCreateOrUpdate.put("dimension3Id", locationDataHistorical.getLocation().getDimension3Id());
		contentToCreateOrUpdate.put("levelAId", locationDataHistorical.getLocation().getLevelAId());		
		contentToCreateOrUpdate.put("levelXId", locationDataHistorical.getLocation().getLevelXId());	
		// customFieldsJson is stored as given, as text, and this class neither parses nor checks
		// it.
		contentToCreateOrUpdate.put("customFieldsJson", locationDataHistorical.getCustomFieldsJson());
		contentToCreateOrUpdate.put("syncCounter", locationDataHistorical.getSyncCounter());
		
	}

}
