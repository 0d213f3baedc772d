/*
 * Validates an address entered in the address form and, when it is accepted, returns it to the
 * calling activity. doAction checks the nine parts in a fixed order against the mandatory flags
 * loaded for the component's tag, and it stops at the first empty mandatory part with a result
 * message. If every check passes, it builds a UMovAddress and, when the settings ask for it,
 * geocodes the address to fill the geocoordinate. It then stores city, state and country as
 * context, which sets success. onActionFinishAfterRunOnBackgroundThread puts the address in the
 * result intent and finishes the activity only when success is set.
 */
package com.cyvavik.umovandroid.component.address;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsAddressField;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionConfirmAddress extends LinkedAction {

	/**
	 * Set to true only by storeAddressContextPreferences and never cleared here. While it is
	 * false, the finish callback does nothing.
	 */
	private boolean success;

	private String street;
	private String number;
	private String complement;
	private String neighborhood;
	private String zipcode;
	private String city;
	private String state;
	private String country;
	private String geocoordinate;
	private UMovAddress uMovAddress;
	private SuggestedAddressAdapter suggestedAddressAdapter;
	/**
	 * Field initializers run after super(activity, true) returns, so getActivity() is read after
	 * LinkedAction's constructor has run.
	 */
	private AppRuntime appRuntime = new AppRuntime(getActivity());
	private Geocoder geocoder;
	private AdditionalSettingsAddressField additionalSettingsAddressField;

	public ActionConfirmAddress(Activity activity, String street,
			String number, String complement, String neighborhood,
			String zipcode, String city, String state, String country,
			String geocoordinate, SuggestedAddressAdapter suggestedAddressAdapter, String tag) {
		super(activity, true);

		this.street = street;
		this.number = number;
		this.complement = complement;
		this.neighborhood = neighborhood;
		this.zipcode = zipcode;
		this.city = city;
		this.state = state;
		this.country = country;
		this.geocoordinate = geocoordinate;
		this.suggestedAddressAdapter = suggestedAddressAdapter;
		
		geocoder = new Geocoder(getActivity());
		
		// The tag selects which stored settings the factory builds. The cast assumes the factory
		// returns an AdditionalSettingsAddressField for this class argument.
		additionalSettingsAddressField = (AdditionalSettingsAddressField) AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsAddressField.class, tag);
		
	}

	/**
	 * Copies the raw constructor values into a new UMovAddress, and optional parts left blank pass
	 * through unchanged.
	 */
	private void createUmovAddress() {
		uMovAddress = new UMovAddress();
		uMovAddress.setStreet(street);
		uMovAddress.setStreetNumber(number);
		uMovAddress.setComplement(complement);
		uMovAddress.setNeighborhood(neighborhood);
		uMovAddress.setZipCode(zipcode);
		uMovAddress.setCity(city);
		uMovAddress.setState(state);
		uMovAddress.setCountry(country);
		uMovAddress.setGeocoordinate(geocoordinate);
		
	}

	private void storeAddressContextPreferences(UMovAddress uMovAddress) {
		
		// A failure in any of the six context updates is only logged, and the updates after the
		// failing one are skipped.
		try {
			appRuntime.setAddressSectionFieldCityContext(uMovAddress.getCity());
			appRuntime.setAddressSectionFieldStateContext(uMovAddress.getState());
			appRuntime.setAddressSectionFieldCountryContext(uMovAddress.getCountry());
			
			suggestedAddressAdapter.setCityContext(uMovAddress.getCity());
			suggestedAddressAdapter.setStateContext(uMovAddress.getState());
			suggestedAddressAdapter.setCountryContext(uMovAddress.getCountry());
			
		} catch (Exception e) {
			
			Log.i("FieldApp", e.toString());
			
		}
		
		// Reached even when the try block failed, so a logged context error still lets the address
		// be returned.
		success = true;
		
	}
	
	@Override
	public void doAction() {

		// TextUtils.isEmpty treats null and "" alike. The checks run street, number, complement,
		// neighborhood, zipcode, city, state, country, geocoordinate, and only the first empty
		// mandatory part sets the shared message. For example, with default flags, an empty street
		// and an empty city yield a single message from the street check.
		if (TextUtils.isEmpty(street) && (additionalSettingsAddressField.isMandatoryStreet()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(number) && (additionalSettingsAddressField.isMandatoryNumber()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(complement) && (additionalSettingsAddressField.isMandatoryComplement()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(neighborhood) && (additionalSettingsAddressField.isMandatoryNeighborhood()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(zipcode) && (additionalSettingsAddressField.isMandatoryZipcode()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(city) && (additionalSettingsAddressField.isMandatoryCity()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(state) && (additionalSettingsAddressField.isMandatoryState()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(country) && (additionalSettingsAddressField.isMandatoryCountry()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else if (TextUtils.isEmpty(geocoordinate) && (additionalSettingsAddressField.isMandatoryGeocoordinate()))
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.mandatoryFieldsNotFilled));

		else {
			createUmovAddress();
			
			// With the flag off, the typed geocoordinate is kept as is and the address is accepted
			// at once.
			if (additionalSettingsAddressField.isGetAndValidateGecoordinatesOnSave()) {
				
				String address = uMovAddress.toString();
				
				try {
					
					// Asks for at most one match for uMovAddress.toString(). An empty list makes
					// get(0) throw IndexOutOfBoundsException, and a lookup failure throws too;
					// both reach the catch below with success still false.
					List<Address> listAddress = geocoder.getFromLocationName(address, 1);
					
					Address addressMaped = listAddress.get(0);
					
					// A latitude or longitude of exactly 0 counts as no usable match. A match at
					// -23.5, -46.6 is stored as the string "-23.5,-46.6".
					if (addressMaped.getLatitude() != 0 && addressMaped.getLongitude() != 0) {
						
						uMovAddress.setGeocoordinate(addressMaped.getLatitude() + "," + addressMaped.getLongitude());
						
						storeAddressContextPreferences(uMovAddress);						
						
					} else
						getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryGeocoordinatesOnAddressField));


				} catch (Exception e) {

					getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryGeocoordinatesOnAddressField));
					
				}
				
			} else
				storeAddressContextPreferences(uMovAddress);
		}
	}

	@Override
	public void undoAction() {
		// no implementation needed
	}

	@Override
	public void onActionFinishAfterRunOnBackgroundThread() {

		if (success) {
			Intent resultIntent = new Intent();
			// The address travels under this exact key, which any receiver of the result must use
			// as written.
			resultIntent.putExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD", uMovAddress);
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			getActivity().finish();
		}

	}

	@Override
	public void saveStateForRestore() {
		// no implementation needed
	}
}
