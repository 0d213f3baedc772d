/*
 * Supplies the selectable values of a choice location field, read from LocationFieldValueDAO by
 * the field's id, with an empty-selection entry added first.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationFieldValueDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;

public class LocationFieldValueService extends CrudService<LocationFieldValue> {
	private LocationFieldValueDAO locationFieldValueDao;

	public LocationFieldValueService(Context context) {
		super(new LocationFieldValueDAO(context));
		this.locationFieldValueDao = (LocationFieldValueDAO) getDAO();
	}

	/**
	 * The entry's id is the empty string, which populateLocationValuesWithFieldsValues treats as
	 * no choice and stores with an empty description.
	 */
	private LocationFieldValue createEmptyValue(LocationField locationField) {
		LocationFieldValue fieldValue = new LocationFieldValue();
		fieldValue.setFieldId(locationField.getFieldId());
		fieldValue.setValueDescription(LanguageService.getValue(getContext(),
				"local.comboBoxEmptySelection"));
		fieldValue.setValueId("");

		return fieldValue;
	}

	public DataResult<LocationFieldValue> retrieveValuesToLocationField(LocationField locationField) {
		DataResult<LocationFieldValue> result = locationFieldValueDao
				.retrieveByLocationFieldId(locationField.getFieldId());
		// Inserted at index 0 of the DAO's list, which must therefore be mutable. A field with no
		// stored values still gets this one entry.
		result.getQueryResult().add(0, createEmptyValue(locationField));

		return result;
	}
}
