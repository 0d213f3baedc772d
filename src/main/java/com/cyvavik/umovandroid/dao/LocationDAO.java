/*
 * Maps Location objects to and from rows of the LOCATION table on top of the generic DAO base
 * class. This class gives the base class the table name, the conversions between rows and objects,
 * and a match criterion on centralId. Reads come in two shapes: a full one that fills every stored
 * column, and a simplified one that fills only identity, names and street address. Writes put
 * every model field into ContentValues and leave id out when it is 0. Updating a location also
 * pushes the changed location into each of its tasks through TaskService, after the location row
 * itself has been updated.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * Every query and write of this class goes to the LOCATION table, and centralId is the column this
 * class uses to look up, delete and match locations.
 */
public class LocationDAO extends DAO<Location>{	

	public LocationDAO(Context context){
		super("LOCATION", context);
	}	
	
	/**
	 * Matches rows on the centralId column, not the local id column, so how many rows go depends
	 * on how many carry that value.
	 */
	public DataResult<Location> deleteByCentralId(long centralId) {
		return super.delete(new Criteria("centralId", centralId));
	}
	
	/**
	 * Looks up by centralId, the same column getDefaultCriteriaToCompare uses, so a lookup here
	 * and the base class's match for a model use one key.
	 */
	public DataResult<Location> retrieveByCentralId(long centralId) {
		return super.retrieve(new Criteria("centralId", centralId));
	}	
	
	
	/**
	 * Identifies a stored Location by its centralId rather than its local id. Two models with the
	 * same centralId give equal criteria, so whatever the base class compares with this criterion
	 * treats them alike.
	 */
	@Override	
	protected Criteria getDefaultCriteriaToCompare(Location model){
		return new Criteria("centralId", model.getCentralId());
	}

	/**
	 * Builds a Location from the current cursor row. Every column named below must be in the
	 * query's result: getColumnIndex returns -1 for a missing column, and the get call that
	 * follows then fails. The column set is the same one setContentValuesToCreateOrUpdate writes,
	 * so a saved Location reads back with the same fields filled.
	 */
	@Override	
	protected Location readFromCursor(Cursor cursor) {
		Location location = new Location();
		
		location.setId(cursor.getLong(cursor.getColumnIndex("id")));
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
		
		
		// Level, type, classification and dimension columns come in id and description pairs here.
		// The LOCATIONDATAHISTORICAL table keeps only the ids.
		location.setLevel6Id(cursor.getString(cursor.getColumnIndex("level6Id")));
		location.setLevel6Description(cursor.getString(cursor.getColumnIndex("level6Description")));
		location.setLocationTypeId(cursor.getString(cursor.getColumnIndex("locationTypeId")));
		location.setLocationTypeDescription(cursor.getString(cursor.getColumnIndex("locationTypeDescription")));		
		location.setClassificationId(cursor.getString(cursor.getColumnIndex("classificationId")));
		location.setClassificationDescription(cursor.getString(cursor.getColumnIndex("classificationDescription")));
		location.setDimension3Id(cursor.getString(cursor.getColumnIndex("dimension3Id")));
		location.setDimension3Description(cursor.getString(cursor.getColumnIndex("dimension3Description")));
		location.setLevelAId(cursor.getString(cursor.getColumnIndex("levelAId")));
		location.setLevelADescription(cursor.getString(cursor.getColumnIndex("levelADescription")));
		location.setLevelXId(cursor.getString(cursor.getColumnIndex("levelXId")));
		location.setLevelXDescription(cursor.getString(cursor.getColumnIndex("levelXDescription")));
		
		location.setCustomFieldsUniqueField(cursor.getString(cursor.getColumnIndex("customFieldsUniqueField")));
		
		location.setGeoCoordinate(cursor.getString(cursor.getColumnIndex("geoCoordinate")));
		// denyEdition is stored as an integer, and only 1 gives true, so 0 or any other number
		// gives false. For example, a row written with denyEdition true holds 1 and reads back
		// true.
		location.setDenyEdition(cursor.getInt(cursor.getColumnIndex("denyEdition")) == 1 );
		
		location.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
		
		return location;
	}
	
	/**
	 * Lighter variant that fills only id, alternativeId, corporateName, description and the four
	 * street parts. centralId, contact data, custom fields and denyEdition are left as a new
	 * Location has them. Passing such an object through setContentValuesToCreateOrUpdate would put
	 * those untouched values into every other column.
	 */
	@Override	
	protected Location readSimplifiedFromCursor(Cursor cursor) {
		Location location = new Location();
		
		location.setId(cursor.getLong(cursor.getColumnIndex("id")));
		location.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		location.setCorporateName(cursor.getString(cursor.getColumnIndex("corporateName")));
		location.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		location.setStreetType(cursor.getString(cursor.getColumnIndex("streetType")));
		location.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		location.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));		
		location.setStreetComplement(cursor.getString(cursor.getColumnIndex("streetComplement")));

		return location;
	}

	/**
	 * Fills the ContentValues for both create and update, with one entry per column that
	 * readFromCursor reads.
	 */
	@Override	
	protected void setContentValuesToCreateOrUpdate(Location location , ContentValues contentToCreateOrUpdate) {
		// An id of 0 marks a Location without a local row yet. Leaving the key out keeps 0 from
		// being written into the id column, while any other id is written as given.
		if (location.getId() != 0L)
			contentToCreateOrUpdate.put("id", location.getId());		
		
		// centralId is always written, even when it is 0. It is the value
		// getDefaultCriteriaToCompare matches on.
		contentToCreateOrUpdate.put("centralId", location.getCentralId());
		contentToCreateOrUpdate.put("alternativeId", location.getAlternativeId());
		contentToCreateOrUpdate.put("description", location.getDescription());
		contentToCreateOrUpdate.put("corporateName", location.getCorporateName());
		contentToCreateOrUpdate.put("streetType", location.getStreetType());
		contentToCreateOrUpdate.put("street", location.getStreet());
		contentToCreateOrUpdate.put("streetNumber", location.getStreetNumber());
		contentToCreateOrUpdate.put("streetComplement", location.getStreetComplement());		
		contentToCreateOrUpdate.put("zipCode", location.getZipCode());
		contentToCreateOrUpdate.put("ddiCellphone", location.getDdiCellphone());
		contentToCreateOrUpdate.put("dddCellphone", location.getDddCellphone());
		contentToCreateOrUpdate.put("numberCellphone", location.getNumberCellphone());
		contentToCreateOrUpdate.put("ddiPhone", location.getDdiPhone());
		contentToCreateOrUpdate.put("dddPhone", location.getDddPhone());
		contentToCreateOrUpdate.put("numberPhone", location.getNumberPhone());
		contentToCreateOrUpdate.put("email", location.getEmail());
		contentToCreateOrUpdate.put("neighborhood", location.getNeighborhood());
		contentToCreateOrUpdate.put("city", location.getCity());
		contentToCreateOrUpdate.put("state", location.getState());
		contentToCreateOrUpdate.put("country", location.getCountry());
		contentToCreateOrUpdate.put("observation", location.getObservation());
		contentToCreateOrUpdate.put("number1", location.getNumber1());
		contentToCreateOrUpdate.put("number2", location.getNumber2());
		contentToCreateOrUpdate.put("number3", location.getNumber3());
		contentToCreateOrUpdate.put("number4", location.getNumber4());
		contentToCreateOrUpdate.put("number5", location.getNumber5());
		contentToCreateOrUpdate.put("customField1", location.getCustomField1());
		contentToCreateOrUpdate.put("customField2", location.getCustomField2());
		contentToCreateOrUpdate.put("customField3", location.getCustomField3());
		contentToCreateOrUpdate.put("customField4", location.getCustomField4());
		contentToCreateOrUpdate.put("customField5", location.getCustomField5());
		contentToCreateOrUpdate.put("customField6", location.getCustomField6());
		contentToCreateOrUpdate.put("customField7", location.getCustomField7());
		contentToCreateOrUpdate.put("customField8", location.getCustomField8());
		contentToCreateOrUpdate.put("customField9", location.getCustomField9());
		contentToCreateOrUpdate.put("customField10", location.getCustomField10());
		contentToCreateOrUpdate.put("date1", location.getDate1());
		contentToCreateOrUpdate.put("date2", location.getDate2());
		contentToCreateOrUpdate.put("date3", location.getDate3());
		contentToCreateOrUpdate.put("date4", location.getDate4());
		contentToCreateOrUpdate.put("date5", location.getDate5());
		contentToCreateOrUpdate.put("value1", location.getValue1());
		contentToCreateOrUpdate.put("value2", location.getValue2());
		contentToCreateOrUpdate.put("value3", location.getValue3());
		contentToCreateOrUpdate.put("value4", location.getValue4());
		contentToCreateOrUpdate.put("value5", location.getValue5());
		
		contentToCreateOrUpdate.put("level6Id", location.getLevel6Id());
		contentToCreateOrUpdate.put("level6Description", location.getLevel6Description());
		contentToCreateOrUpdate.put("locationTypeId", location.getLocationTypeId());
		contentToCreateOrUpdate.put("locationTypeDescription", location.getLocationTypeDescription());
		contentToCreateOrUpdate.put("classificationId", location.getClassificationId());
		contentToCreateOrUpdate.put("classificationDescription", location.getClassificationDescription());
		contentToCreateOrUpdate.put("dimension3Id", location.getDimension3Id());
		contentToCreateOrUpdate.put("dimension3Description", location.getDimension3Description());
		contentToCreateOrUpdate.put("levelAId", location.getLevelAId());
		contentToCreateOrUpdate.put("levelADescription", location.getLevelADescription());
		contentToCreateOrUpdate.put("levelXId", location.getLevelXId());
		contentToCreateOrUpdate.put("levelXDescription", location.getLevelXDescription());
		contentToCreateOrUpdate.put("customFieldsUniqueField", location.getCustomFieldsUniqueField());
		
		contentToCreateOrUpdate.put("geoCoordinate", location.getGeoCoordinate());
		// The boolean goes in as a Boolean, which SQLite stores as 1 or 0, and readFromCursor
		// turns only 1 back into true.
		contentToCreateOrUpdate.put("denyEdition", location.isDenyEdition());
		
		contentToCreateOrUpdate.put("urlIconDownload", location.getUrlIconDownload());
		
	}
	
	/**
	 * Atualiza a nova description e a ordenacao de todas as tasks associadas a esta location
	 * ***/
	private void updateTasks(Location location){
		
		// A new TaskService is built from this DAO's context on each call. getTasksForLocation
		// decides which tasks count as belonging to the location.
		TaskService taskService = new TaskService(getContext());
		DataResult<Task> tasks = taskService.getTasksForLocation(location);
		
		// Each task receives the in-memory location object passed to update, not a copy re-read
		// from the table. The tasks are then handed to updateTaskDescriptionAndOrdination one at a
		// time.
		for (Task task: tasks.getQueryResult()){
			//seta a nova description na task
			task.setLocation(location);
			//atualiza a ordenacao da task
			taskService.updateTaskDescriptionAndOrdination(task);
		}
				
	}

	
	/**
	 * Runs the base update first and then refreshes tasks from the same model, so the tasks get
	 * the values just written. updateTasks runs whatever updateResult holds. The caller gets only
	 * the location update's result, with nothing reported from the task updates. An exception
	 * thrown while updating tasks reaches the caller after super.update has already returned.
	 */
	@Override
	protected DataResult<Location> update(Location model, Criteria criteria){
		DataResult<Location> updateResult = super.update(model, criteria);
		updateTasks(model);
		return updateResult;
	}



}
