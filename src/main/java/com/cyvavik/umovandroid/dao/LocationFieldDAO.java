/*
 * Persists LocationField settings in the LOCATIONFIELD table, one row per fieldId, holding view
 * and edit visibility, a mandatory flag, a value and a display index. The retrieve methods select
 * by the visible or showOnEdit column or return every row.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationField;

public class LocationFieldDAO extends DAO<LocationField> {


	public LocationFieldDAO(Context context) {
		super("LOCATIONFIELD", context);
	}
	
	/**
	 * Filters on the visible column, which holds the model's showOnView flag.
	 */
	public DataResult<LocationField> retrieveVisibleLocationFields() {
		return super.retrieve(new Criteria("visible", true));
	}
	
	/**
	 * Sempre retorna todos os registros da tabela LocationField.
	 * **/
	public DataResult<LocationField> retrieveVisibleLocationFieldsAndUsedOnCreateNewLocation() {
		return super.retrieveAll();
	}	
	
	public DataResult<LocationField> retrieveVisibleLocationFieldsAndUsedOnEditLocation() {
		return super.retrieve(new Criteria("showOnEdit", true));
	}	

	/**
	 * fieldId is the key used to match a model, and this class reads and writes no id column.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(LocationField model) {		
		return new Criteria("fieldId", model.getFieldId());
	}

	@Override
	protected LocationField readFromCursor(Cursor cursor) {
		LocationField locationField = new LocationField();
		
		locationField.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		// Each boolean column reads as true only when it holds 1, and the visible column maps to
		// showOnView.
		locationField.setShowOnView(cursor.getInt(cursor.getColumnIndex("visible")) == 1);
		locationField.setShowOnEdit(cursor.getInt(cursor.getColumnIndex("showOnEdit")) == 1);
		locationField.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		locationField.setValue(cursor.getString(cursor.getColumnIndex("value")));
		
		
		locationField.setExhibitionIndex(cursor.getInt(cursor.getColumnIndex("exhibitionIndex")));
		
		return locationField;
	}


	@Override
	protected void setContentValuesToCreateOrUpdate(LocationField locationField, ContentValues contentToCreateOrUpdate) {
		// fieldId is written on both create and update, since it is the only identifying column
		// this class stores.
		contentToCreateOrUpdate.put("fieldId", locationField.getFieldId());
		contentToCreateOrUpdate.put("visible", locationField.isShowOnView());
		contentToCreateOrUpdate.put("showOnEdit", locationField.isShowOnEdit());		
		contentToCreateOrUpdate.put("mandatory", locationField.isMandatory());
		contentToCreateOrUpdate.put("value", locationField.getValue());	
		contentToCreateOrUpdate.put("exhibitionIndex", locationField.getExhibitionIndex());	
	}


}
