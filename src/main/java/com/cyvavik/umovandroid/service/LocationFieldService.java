/*
 * Builds the lists of location form fields for creating, editing or viewing a location, and copies
 * values between those fields and a Location. Each public retrieve method gets field rows from
 * LocationFieldDAO. For edit and view it first fills their values from a Location.
 * loadTransientAttributesAndSort then labels the fields, drops any whose id the switch does not
 * know, and sorts the rest. loadTransientAttributes is the shared step: it turns a numeric field
 * id into an upper-cased localized label, a maximum length, a numeric flag and, for ids 41 to 46,
 * a list of choices. The two populate methods use the same ids to move values in each direction.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationFieldDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;

import java.util.Collections;
import java.util.List;

public class LocationFieldService extends CrudService<LocationField> {
	/**
	 * Same object that getDAO() returns, kept with its concrete type so that the location-field
	 * queries can be called without a cast each time.
	 */
	private LocationFieldDAO locationFieldDao;

	public LocationFieldService(Context context) {
		super(new LocationFieldDAO(context));
		this.locationFieldDao = (LocationFieldDAO) getDAO();
	}

	/**
	 * Finishes a list returned by the DAO: it labels every field, removes those marked invalid and
	 * sorts the rest by LocationField's own ordering, which Collections.sort needs it to define.
	 * The list is changed in place and wrapped in a successful result with an empty message, so
	 * the DAO must return a mutable list.
	 */
	private DataResult<LocationField> loadTransientAttributesAndSort(
			List<LocationField> locationFields) {

		for (LocationField locationField : locationFields) {
			loadTransientAttributes(locationField);
		}

		// This must come after the loop, because only loadTransientAttributes writes the -1
		// marker. For edit and view lists the populate method has already labelled each field
		// once, and this second pass sets the labels and choice lists again.
		removeInvalidFields(locationFields);
		Collections.sort(locationFields);

		return new DataResult<LocationField>(true, "", locationFields);
	}

	private void removeInvalidFields(List<LocationField> locationFields) {
		// fields marked with id -1 by loadTransientAttributes are dropped
		int index = 0;
		// The index advances only when nothing is removed, because remove shifts the next element
		// into the same slot. For ids 3, -1, -1, 5: keep 3 (index 1), remove, remove, then keep 5,
		// which leaves 3 and 5.
		while (index < locationFields.size()) {
			LocationField locationField = locationFields.get(index);
			if (locationField.getFieldId() == -1) {
				locationFields.remove(index);
			} else {
				index++;
			}
		}
	}

	/**
	 * Builds a new Location whose properties take the stored value of every location field
	 * returned by retrieveAll. Fields with ids the switch does not know change nothing.
	 */
	public Location createLocationWithDefaultValues() {
		Location location = new Location();

		List<LocationField> locationFields = retrieveAll().getQueryResult();
		populateLocationValuesWithFieldsValues(locationFields, location);

		return location;
	}

	/**
	 * Sets a field's display attributes from its id. The same ids drive both populate methods, so
	 * a new id needs a case in all three switches. Any id without a case is set to -1, so that
	 * later steps skip or drop it. Each known id costs one LanguageService lookup, and a value
	 * service is built on every call.
	 */
	public void loadTransientAttributes(LocationField locationField) {
		LocationFieldValueService locationFieldValueService = new LocationFieldValueService(getContext());
		switch (locationField.getFieldId()) {
			// Id 0 gets only a label, so its maximum length and numeric flag stay as they were. No
			// case sets numeric to false; the flag can only be turned on here.
			case 0:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.createsNewTask"));
				break;
			case 1:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.alternativeId"));
				locationField.setMaxLength(100);
				break;
			case 2:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.description"));
				locationField.setMaxLength(100);
				break;
			case 3:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.corporateName"));
				locationField.setMaxLength(100);
				break;
			case 4:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.streetType"));
				locationField.setMaxLength(50);
				break;
			case 5:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.street"));
				locationField.setMaxLength(100);
				break;
			case 6:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.addressNumber"));
				locationField.setMaxLength(8);
				locationField.setNumeric(true);
				break;
			case 7:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.streetComplement"));
				locationField.setMaxLength(50);
				break;
			case 8:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.zipCode"));
				locationField.setMaxLength(10);
				break;
			case 9:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.ddiCellphone"));
				locationField.setMaxLength(3);
				locationField.setNumeric(true);
				break;
			case 10:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.dddCellphone"));
				locationField.setMaxLength(3);
				locationField.setNumeric(true);
				break;
			case 11:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.cellphoneNumber"));
				locationField.setMaxLength(12);
				locationField.setNumeric(true);
				break;
			case 12:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.ddiPhone"));
				locationField.setMaxLength(3);
				locationField.setNumeric(true);
				break;
			case 13:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.dddPhone"));
				locationField.setMaxLength(3);
				locationField.setNumeric(true);
				break;
			case 14:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.phoneNumber"));
				locationField.setMaxLength(12);
				locationField.setNumeric(true);
				break;
			case 15:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.email"));
				locationField.setMaxLength(50);
				break;
			case 16:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.neighborhood"));
				locationField.setMaxLength(50);
				break;
			case 17:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.city"));
				locationField.setMaxLength(50);
				break;
			case 18:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.state"));
				locationField.setMaxLength(50);
				break;
			case 19:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.country"));
				locationField.setMaxLength(50);
				break;
			case 20:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.obs"));
				locationField.setMaxLength(1000);
				break;
			case 21:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.number1"));
				locationField.setMaxLength(18);
				locationField.setNumeric(true);
				break;
			case 22:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.number2"));
				locationField.setMaxLength(18);
				locationField.setNumeric(true);
				break;
			case 23:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.number3"));
				locationField.setMaxLength(18);
				locationField.setNumeric(true);
				break;
			case 24:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.number4"));
				locationField.setMaxLength(18);
				locationField.setNumeric(true);
				break;
			case 25:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.number5"));
				locationField.setMaxLength(18);
				locationField.setNumeric(true);
				break;
			case 26:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField1"));
				locationField.setMaxLength(100);
				break;
			case 27:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField2"));
				locationField.setMaxLength(100);
				break;
			case 28:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField3"));
				locationField.setMaxLength(100);
				break;
			case 29:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField4"));
				locationField.setMaxLength(100);
				break;
			case 30:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField5"));
				locationField.setMaxLength(100);
				break;
			// Ids 47 to 51 continue the custom fields after 30. Ids 31 to 40 have no case and fall
			// to the default.
			case 47:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField6"));
				locationField.setMaxLength(100);
				break;
			case 48:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField7"));
				locationField.setMaxLength(100);
				break;
			case 49:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField8"));
				locationField.setMaxLength(100);
				break;
			case 50:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField9"));
				locationField.setMaxLength(100);
				break;
			case 51:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.customField10"));
				locationField.setMaxLength(100);
				break;
			// Ids 41 to 46 are choice fields. Their values list comes from
			// LocationFieldValueService and starts with an empty-selection entry whose id is the
			// empty string.
			case 42:
				locationField.setLabel(LanguageService.getValue(getContext(), "menu.serviceLocalType"));
				locationField.setValuesList(locationFieldValueService.retrieveValuesToLocationField(
						locationField).getQueryResult());
				break;
			case 43:
				locationField.setLabel(LanguageService.getValue(getContext(), "menu.classification"));
				locationField.setValuesList(locationFieldValueService.retrieveValuesToLocationField(
						locationField).getQueryResult());
				break;
			case 44:
				locationField.setLabel(LanguageService.getValue(getContext(), "menu.localGroups"));
				locationField.setValuesList(locationFieldValueService.retrieveValuesToLocationField(
						locationField).getQueryResult());
				break;
			case 45:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.levelA"));
				locationField.setValuesList(locationFieldValueService.retrieveValuesToLocationField(
						locationField).getQueryResult());
				break;
			case 46:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.levelX"));
				locationField.setValuesList(locationFieldValueService.retrieveValuesToLocationField(
						locationField).getQueryResult());
				break;
			case 41:
				locationField.setLabel(LanguageService.getValue(getContext(), "local.level6"));
				locationField.setValuesList(locationFieldValueService.retrieveValuesToLocationField(
						locationField).getQueryResult());
				break;
			// Marks the field invalid for removeInvalidFields. Its label is left unchanged, so it
			// must already be non-null for the upper-casing below.
			default:
				locationField.setFieldId(-1);
				break;
		}

		// Runs after every case, so labels are stored in capitals. Calling this method twice on
		// the same field gives the same label.
		String fieldName = locationField.getLabel();
		locationField.setLabel(fieldName.toUpperCase());
	}

	/**
	 * Fills each field's value from the matching Location property after labelling it, so the form
	 * shows the current data. Fields with id 0 or an unknown id keep their existing value.
	 */
	public void populateFieldsValuesWithLocationValues(List<LocationField> locationFields,
			Location location) {
		for (LocationField locationField : locationFields) {
			loadTransientAttributes(locationField);
			// Cleared first so that only the choice ids 41 to 46 can carry a separate description.
			// For every other id, the null check below copies the value across.
			locationField.setValueDescription(null);
			switch (locationField.getFieldId()) {
				case 1:
					locationField.setValue(location.getAlternativeId());
					break;
				case 2:
					locationField.setValue(location.getDescription());
					break;
				case 3:
					locationField.setValue(location.getCorporateName());
					break;
				case 4:
					locationField.setValue(location.getStreetType());
					break;
				case 5:
					locationField.setValue(location.getStreet());
					break;
				case 6:
					locationField.setValue(location.getStreetNumber());
					break;
				case 7:
					locationField.setValue(location.getStreetComplement());
					break;
				case 8:
					locationField.setValue(location.getZipCode());
					break;
				case 16:
					locationField.setValue(location.getNeighborhood());
					break;
				case 17:
					locationField.setValue(location.getCity());
					break;
				case 18:
					locationField.setValue(location.getState());
					break;
				case 19:
					locationField.setValue(location.getCountry());
					break;
				case 9:
					locationField.setValue(location.getDdiCellphone());
					break;
				case 10:
					locationField.setValue(location.getDddCellphone());
					break;
				case 11:
					locationField.setValue(location.getNumberCellphone());
					break;
				case 12:
					locationField.setValue(location.getDdiPhone());
					break;
				case 13:
					locationField.setValue(location.getDddPhone());
					break;
				case 14:
					locationField.setValue(location.getNumberPhone());
					break;
				case 15:
					locationField.setValue(location.getEmail());
					break;
				case 0:
					break;
				case 20:
					locationField.setValue(location.getObservation());
					break;
				case 21:
					locationField.setValue(location.getNumber1());
					break;
				case 22:
					locationField.setValue(location.getNumber2());
					break;
				case 23:
					locationField.setValue(location.getNumber3());
					break;
				case 24:
					locationField.setValue(location.getNumber4());
					break;
				case 25:
					locationField.setValue(location.getNumber5());
					break;
				case 26:
					locationField.setValue(location.getCustomField1());
					break;
				case 27:
					locationField.setValue(location.getCustomField2());
					break;
				case 28:
					locationField.setValue(location.getCustomField3());
					break;
				case 29:
					locationField.setValue(location.getCustomField4());
					break;
				case 30:
					locationField.setValue(location.getCustomField5());
					break;
				case 47:
					locationField.setValue(location.getCustomField6());
					break;
				case 48:
					locationField.setValue(location.getCustomField7());
					break;
				case 49:
					locationField.setValue(location.getCustomField8());
					break;
				case 50:
					locationField.setValue(location.getCustomField9());
					break;
				case 51:
					locationField.setValue(location.getCustomField10());
					break;
				case 42:
					locationField.setValue(location.getLocationTypeId());
					locationField.setValueDescription(location.getLocationTypeDescription());
					break;
				case 43:
					locationField.setValue(location.getClassificationId());
					locationField.setValueDescription(location.getClassificationDescription());
					break;
				case 44:
					locationField.setValue(location.getDimension3Id());
					locationField.setValueDescription(location.getDimension3Description());
					break;
				case 45:
					locationField.setValue(location.getLevelAId());
					locationField.setValueDescription(location.getLevelADescription());
					break;
				case 46:
					locationField.setValue(location.getLevelXId());
					locationField.setValueDescription(location.getLevelXDescription());
					break;
				case 41:
					locationField.setValue(location.getLevel6Id());
					locationField.setValueDescription(location.getLevel6Description());
					break;
			}
			// Example: a street field with value "Main" gets the description "Main". A choice
			// field keeps the Location's description unless that is null.
			if (locationField.getValueDescription() == null) {
				locationField.setValueDescription(locationField.getValue());
			}
		}
	}

	/**
	 * Reverse of populateFieldsValuesWithLocationValues: writes each field's value into the
	 * matching Location property. Id 0 and unknown ids write nothing.
	 */
	public void populateLocationValuesWithFieldsValues(List<LocationField> locationFields,
			Location location) {
		for (LocationField locationField : locationFields) {
			loadTransientAttributes(locationField);
			switch (locationField.getFieldId()) {
				case 1:
					location.setAlternativeId(locationField.getValue());
					break;
				case 2:
					location.setDescription(locationField.getValue());
					break;
				case 3:
					location.setCorporateName(locationField.getValue());
					break;
				case 4:
					location.setStreetType(locationField.getValue());
					break;
				case 5:
					location.setStreet(locationField.getValue());
					break;
				case 6:
					location.setStreetNumber(locationField.getValue());
					break;
				case 7:
					location.setStreetComplement(locationField.getValue());
					break;
				case 8:
					location.setZipCode(locationField.getValue());
					break;
				case 16:
					location.setNeighborhood(locationField.getValue());
					break;
				case 17:
					location.setCity(locationField.getValue());
					break;
				case 18:
					location.setState(locationField.getValue());
					break;
				case 19:
					location.setCountry(locationField.getValue());
					break;
				case 9:
					location.setDdiCellphone(locationField.getValue());
					break;
				case 10:
					location.setDddCellphone(locationField.getValue());
					break;
				case 11:
					location.setNumberCellphone(locationField.getValue());
					break;
				case 12:
					location.setDdiPhone(locationField.getValue());
					break;
				case 13:
					location.setDddPhone(locationField.getValue());
					break;
				case 14:
					location.setNumberPhone(locationField.getValue());
					break;
				case 15:
					location.setEmail(locationField.getValue());
					break;
				case 0:
					break;
				case 20:
					location.setObservation(locationField.getValue());
					break;
				case 21:
					location.setNumber1(locationField.getValue());
					break;
				case 22:
					location.setNumber2(locationField.getValue());
					break;
				case 23:
					location.setNumber3(locationField.getValue());
					break;
				case 24:
					location.setNumber4(locationField.getValue());
					break;
				case 25:
					location.setNumber5(locationField.getValue());
					break;
				case 26:
					location.setCustomField1(locationField.getValue());
					break;
				case 27:
					location.setCustomField2(locationField.getValue());
					break;
				case 28:
					location.setCustomField3(locationField.getValue());
					break;
				case 29:
					location.setCustomField4(locationField.getValue());
					break;
				case 30:
					location.setCustomField5(locationField.getValue());
					break;
				case 47:
					location.setCustomField6(locationField.getValue());
					break;
				case 48:
					location.setCustomField7(locationField.getValue());
					break;
				case 49:
					location.setCustomField8(locationField.getValue());
					break;
				case 50:
					location.setCustomField9(locationField.getValue());
					break;
				case 51:
					location.setCustomField10(locationField.getValue());
					break;
				case 42:
					location.setLocationTypeId(locationField.getValue());
					// An empty value, which is the id of the empty-selection entry, stores an
					// empty description; otherwise the field's description is copied. The value
					// must be non-null here because its length is read, and the same holds for ids
					// 41 to 46 below.
					location.setLocationTypeDescription(locationField.getValue().length() == 0 ? ""
							: locationField.getValueDescription());
					break;
				case 43:
					location.setClassificationId(locationField.getValue());
					location.setClassificationDescription(locationField.getValue().length() == 0 ? ""
							: locationField.getValueDescription());
					break;
				case 44:
					location.setDimension3Id(locationField.getValue());
					location.setDimension3Description(locationField.getValue().length() == 0 ? ""
							: locationField.getValueDescription());
					break;
				case 45:
					location.setLevelAId(locationField.getValue());
					location.setLevelADescription(locationField.getValue().length() == 0 ? ""
							: locationField.getValueDescription());
					break;
				case 46:
					location.setLevelXId(locationField.getValue());
					location.setLevelXDescription(locationField.getValue().length() == 0 ? ""
							: locationField.getValueDescription());
					break;
				case 41:
					location.setLevel6Id(locationField.getValue());
					location.setLevel6Description(locationField.getValue().length() == 0 ? ""
							: locationField.getValueDescription());
					break;
			}
		}
	}

	/**
	 * Fields for the create form, labelled and sorted but with no values copied from a Location,
	 * so each keeps whatever value the DAO loaded.
	 */
	public DataResult<LocationField> retrieveLocationFieldsToCreateNewLocation() {
		DataResult<LocationField> result = locationFieldDao
				.retrieveVisibleLocationFieldsAndUsedOnCreateNewLocation();
		List<LocationField> locationFields = result.getQueryResult();

		return loadTransientAttributesAndSort(locationFields);
	}

	/**
	 * Fields for the edit form, filled from the given Location. Values are copied while the list
	 * still holds unknown ids, and those fields are removed afterwards.
	 */
	public DataResult<LocationField> retrieveLocationFieldsToEdit(Location location) {
		DataResult<LocationField> result = locationFieldDao
				.retrieveVisibleLocationFieldsAndUsedOnEditLocation();
		List<LocationField> locationFields = result.getQueryResult();
		populateFieldsValuesWithLocationValues(locationFields, location);

		return loadTransientAttributesAndSort(locationFields);
	}

	/**
	 * Same path as editing, but it starts from every visible field rather than only those used on
	 * the edit form.
	 */
	public DataResult<LocationField> retrieveLocationFieldsToShow(Location location) {
		DataResult<LocationField> result = locationFieldDao.retrieveVisibleLocationFields();
		List<LocationField> locationFields = result.getQueryResult();
		populateFieldsValuesWithLocationValues(locationFields, location);

		return loadTransientAttributesAndSort(locationFields);
	}
}
