/*
 * Holds per-component flags for an address form. For each of nine parts (street, number,
 * complement, neighborhood, zipcode, city, state, country, geocoordinate) it stores whether the
 * part is visible, editable and mandatory, plus one flag that asks for geocoding on save. Every
 * flag is a plain boolean with a field default and a matching getter and setter, and no flag reads
 * or constrains another. ActionConfirmAddress obtains an instance from AdditionalSettingsFactory
 * by class and tag, checks the mandatory flags in order, and uses the geocoding flag to decide
 * whether to look up coordinates.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

import com.google.gson.Gson;

public class AdditionalSettingsAddressField implements AdditionalSettings {

	/**
	 * Street is the only part among the first five that starts mandatory. When the factory keeps
	 * these defaults, an empty street is rejected at the very first check in
	 * ActionConfirmAddress.doAction, even if other mandatory parts are empty too.
	 */
	private boolean visibleStreet = true;
	private boolean editableStreet = true;
	private boolean mandatoryStreet = true;
	
	/**
	 * Number, complement, neighborhood and zipcode default to shown and editable but optional, so
	 * blank values pass the confirm-time checks unless the settings turn mandatory on.
	 */
	private boolean visibleNumber = true;
	private boolean editableNumber = true;
	private boolean mandatoryNumber = false;
	
	private boolean visibleComplement = true;
	private boolean editableComplement = true;
	private boolean mandatoryComplement = false;
	
	private boolean visibleNeighborhood = true;
	private boolean editableNeighborhood = true;
	private boolean mandatoryNeighborhood = false;
	
	private boolean visibleZipcode = true;
	private boolean editableZipcode = true;
	private boolean mandatoryZipcode = false;
	
	/**
	 * City, state and country start mandatory. They are also the three values both address actions
	 * store as context once an address is accepted.
	 */
	private boolean visibleCity = true;
	private boolean editableCity = true;
	private boolean mandatoryCity = true;
	
	private boolean visibleState = true;
	private boolean editableState = true;
	private boolean mandatoryState = true;
	
	private boolean visibleCountry = true;
	private boolean editableCountry = true;
	private boolean mandatoryCountry = true;
	
	/**
	 * The geocoordinate starts hidden, read-only and optional, so by default it is neither entered
	 * nor required.
	 */
	private boolean visibleGeocoordinate = false;
	private boolean editableGeocoordinate = false;
	private boolean mandatoryGeocoordinate = false;
	
	/**
	 * When true, ActionConfirmAddress geocodes the assembled address after the mandatory checks
	 * pass. It accepts the address only if a match with nonzero latitude and longitude comes back,
	 * and that match overwrites any typed geocoordinate.
	 */
	private boolean getAndValidateGecoordinatesOnSave = false;

	/**
	 * Builds a new settings object of settingsClass through Gson.fromJson with an empty first argument.
	 * Nothing is read from this instance, so the result never carries these defaults.
	 */
	public AdditionalSettings createSettings(Class<?> settingsClass) {
		
		Gson additionalSettingsCreator = new Gson();
		AdditionalSettings additionalSettingsObject;
		
		// A non-null result whose class does not implement AdditionalSettings makes this cast
		// throw ClassCastException.
		additionalSettingsObject = (AdditionalSettings) additionalSettingsCreator.fromJson("", settingsClass);
		
		return additionalSettingsObject;
		
	}
	
	/**
	 * Each is* getter returns its stored flag as is. Visible, editable and mandatory are
	 * independent, so a part can be mandatory while hidden or read-only.
	 */
	public boolean isEditableCity() {
		return editableCity;
	}

	public boolean isEditableComplement() {
		return editableComplement;
	}

	public boolean isEditableCountry() {
		return editableCountry;
	}

	public boolean isEditableGeocoordinate() {
		return editableGeocoordinate;
	}

	public boolean isEditableNeighborhood() {
		return editableNeighborhood;
	}

	public boolean isEditableNumber() {
		return editableNumber;
	}

	public boolean isEditableState() {
		return editableState;
	}

	public boolean isEditableStreet() {
		return editableStreet;
	}

	public boolean isEditableZipcode() {
		return editableZipcode;
	}

	/**
	 * Read by ActionConfirmAddress.doAction only after every mandatory check has passed.
	 */
	public boolean isGetAndValidateGecoordinatesOnSave() {
		return getAndValidateGecoordinatesOnSave;
	}

	public boolean isMandatoryCity() {
		return mandatoryCity;
	}

	public boolean isMandatoryComplement() {
		return mandatoryComplement;
	}

	public boolean isMandatoryCountry() {
		return mandatoryCountry;
	}

	public boolean isMandatoryGeocoordinate() {
		return mandatoryGeocoordinate;
	}

	public boolean isMandatoryNeighborhood() {
		return mandatoryNeighborhood;
	}

	public boolean isMandatoryNumber() {
		return mandatoryNumber;
	}

	public boolean isMandatoryState() {
		return mandatoryState;
	}

	public boolean isMandatoryStreet() {
		return mandatoryStreet;
	}

	public boolean isMandatoryZipcode() {
		return mandatoryZipcode;
	}

	public boolean isVisibleCity() {
		return visibleCity;
	}

	public boolean isVisibleComplement() {
		return visibleComplement;
	}

	public boolean isVisibleCountry() {
		return visibleCountry;
	}

	public boolean isVisibleGeocoordinate() {
		return visibleGeocoordinate;
	}

	public boolean isVisibleNeighborhood() {
		return visibleNeighborhood;
	}

	public boolean isVisibleNumber() {
		return visibleNumber;
	}

	public boolean isVisibleState() {
		return visibleState;
	}

	public boolean isVisibleStreet() {
		return visibleStreet;
	}

	public boolean isVisibleZipcode() {
		return visibleZipcode;
	}

	public void setEditableCity(boolean editableCity) {
		this.editableCity = editableCity;
	}

	public void setEditableComplement(boolean editableComplement) {
		this.editableComplement = editableComplement;
	}

	public void setEditableCountry(boolean editableCountry) {
		this.editableCountry = editableCountry;
	}

	public void setEditableGeocoordinate(boolean editableGeocoordinate) {
		this.editableGeocoordinate = editableGeocoordinate;
	}

	public void setEditableNeighborhood(boolean editableNeighborhood) {
		this.editableNeighborhood = editableNeighborhood;
	}

	public void setEditableNumber(boolean editableNumber) {
		this.editableNumber = editableNumber;
	}

	public void setEditableState(boolean editableState) {
		this.editableState = editableState;
	}

	public void setEditableStreet(boolean editableStreet) {
		this.editableStreet = editableStreet;
	}

	public void setEditableZipcode(boolean editableZipcode) {
		this.editableZipcode = editableZipcode;
	}

	/**
	 * Turning this on makes confirmation depend on the platform Geocoder. A lookup that throws or
	 * returns no match leaves a message on the action result instead of returning the address.
	 */
	public void setGetAndValidateGecoordinatesOnSave(
			boolean getAndValidateGecoordinatesOnSave) {
		this.getAndValidateGecoordinatesOnSave = getAndValidateGecoordinatesOnSave;
	}

	public void setMandatoryCity(boolean mandatoryCity) {
		this.mandatoryCity = mandatoryCity;
	}

	public void setMandatoryComplement(boolean mandatoryComplement) {
		this.mandatoryComplement = mandatoryComplement;
	}

	public void setMandatoryCountry(boolean mandatoryCountry) {
		this.mandatoryCountry = mandatoryCountry;
	}

	public void setMandatoryGeocoordinate(boolean mandatoryGeocoordinate) {
		this.mandatoryGeocoordinate = mandatoryGeocoordinate;
	}

	public void setMandatoryNeighborhood(boolean mandatoryNeighborhood) {
		this.mandatoryNeighborhood = mandatoryNeighborhood;
	}

	public void setMandatoryNumber(boolean mandatoryNumber) {
		this.mandatoryNumber = mandatoryNumber;
	}

	public void setMandatoryState(boolean mandatoryState) {
		this.mandatoryState = mandatoryState;
	}

	public void setMandatoryStreet(boolean mandatoryStreet) {
		this.mandatoryStreet = mandatoryStreet;
	}

	public void setMandatoryZipcode(boolean mandatoryZipcode) {
		this.mandatoryZipcode = mandatoryZipcode;
	}

	public void setVisibleCity(boolean visibleCity) {
		this.visibleCity = visibleCity;
	}

	public void setVisibleComplement(boolean visibleComplement) {
		this.visibleComplement = visibleComplement;
	}

	public void setVisibleCountry(boolean visibleCountry) {
		this.visibleCountry = visibleCountry;
	}

	public void setVisibleGeocoordinate(boolean visibleGeocoordinate) {
		this.visibleGeocoordinate = visibleGeocoordinate;
	}

	public void setVisibleNeighborhood(boolean visibleNeighborhood) {
		this.visibleNeighborhood = visibleNeighborhood;
	}

	public void setVisibleNumber(boolean visibleNumber) {
		this.visibleNumber = visibleNumber;
	}

	public void setVisibleState(boolean visibleState) {
		this.visibleState = visibleState;
	}

	public void setVisibleStreet(boolean visibleStreet) {
		this.visibleStreet = visibleStreet;
	}

	public void setVisibleZipcode(boolean visibleZipcode) {
		// Changing visibility leaves the mandatory flag alone. ActionConfirmAddress checks only
		// mandatory flags, so a hidden part that is still mandatory and empty still blocks
		// confirmation.
		this.visibleZipcode = visibleZipcode;
	} 
}
