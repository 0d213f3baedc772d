/*
 * Fills in an address by capturing the device position and reverse-geocoding it. doAction starts
 * GettingGeocoordinate, which was built with this action as its callback. onCaptureProgress shows
 * a processing dialog, while error, low precision and fake GPS dismiss it and show a message. On
 * success, a GeocoderAsyncTaskByGeocoordinate turns the coordinates into a UMovAddress. Its
 * onPostExecute stores city, state and country as context in AppRuntime and the suggestion adapter
 * and, if fillAddressFields is set, copies the address into the hosting
 * ActivityAddressSectionField.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.location.Location;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeocoordinate;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActionLoadAddressFromGeocoordinates extends LinkedAction implements GeocoordinateCaptureCallback {

	private GettingGeocoordinate gettingGeocoordinate;
	private ProcessingDialog processingDialog;
	private MaterialDesignShowMessageService materialDesignShowMessageService;
	/**
	 * When false, a successful capture only updates the city, state and country context and leaves
	 * the form fields untouched.
	 */
	private boolean fillAddressFields;
	private SuggestedAddressAdapter suggestedAddressAdapter;
	private AppRuntime appRuntime = new AppRuntime(getActivity());
	
	public ActionLoadAddressFromGeocoordinates(Activity activity, boolean fillAddressFields, SuggestedAddressAdapter suggestedAddressAdapter) {
		super(activity, true);
		
		this.fillAddressFields = fillAddressFields;
		gettingGeocoordinate = new GettingGeocoordinate(getActivity(), this);
		processingDialog = new ProcessingDialog(getActivity());
		materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance(getActivity());
		this.suggestedAddressAdapter = suggestedAddressAdapter;
		
	}

	
	/**
	 * Unlike the version in ActionConfirmAddress, this one does not catch exceptions. A failure
	 * propagates to the catch in onCaptureSuccess's onPostExecute, which shows the capture-error message.
	 */
	private void storeAddressContextPreferences(UMovAddress uMovAddress) {
		
		appRuntime.setAddressSectionFieldCityContext(uMovAddress.getCity());
		appRuntime.setAddressSectionFieldStateContext(uMovAddress.getState());
		appRuntime.setAddressSectionFieldCountryContext(uMovAddress.getCountry());
		
		suggestedAddressAdapter.setCityContext(uMovAddress.getCity());
		suggestedAddressAdapter.setStateContext(uMovAddress.getState());
		suggestedAddressAdapter.setCountryContext(uMovAddress.getCountry());

	}
	
	@Override
	public void doAction() {
		
		gettingGeocoordinate.getGeocoordinate(true);
		
	}

	@Override
	public void undoAction() {
		// no implementation needed
	}

	public void flowOnCaptureFail(String geolocation) {
		// no implementation needed
	}

	@Override
	public void onCaptureError() {

		processingDialog.dismiss();
		// The title comes from LanguageService by key and the body from Android string resources.
		// The trailing null, false, null arguments are the same in every message this class shows.
		materialDesignShowMessageService.showSimpleMessage(
				LanguageService.getValue(getActivity(),
				"general.message"), 
				getActivity().getResources().getString(R.string.onCaptureError),
				null,
				false,
				null);
	}

	@Override
	public void onCaptureOutOfPrecision() {

		processingDialog.dismiss();
		materialDesignShowMessageService.showSimpleMessage(
				LanguageService.getValue(getActivity(),
				"general.message"), 
				getActivity().getResources().getString(R.string.geocoordinateOutOfPreciosionMessage),
				null,
				false,
				null);		
	}

	@Override
	public void onCaptureProgress() {
		
		// The dialog shown here is dismissed by onCaptureError, onCaptureOutOfPrecision,
		// onCaptureUsingFakeGps and the success task's onPostExecute.
		processingDialog.setMode((byte) 0, getActivity().getResources().getString(R.string.onCaptureProgress));
		processingDialog.show();
		
	}

	@Override
	public void onCaptureSuccess(Location location) {
		
		// The reverse geocoding runs off the UI thread and its address arrives in onPostExecute,
		// on it.
		new GeocoderAsyncTaskByGeocoordinate(getActivity()) {
			@Override
			protected void onPostExecute(UMovAddress uMovAddress) {

				try {

					// Dismissed before any step that can throw, so the dialog closes whichever
					// branch follows.
					processingDialog.dismiss();
					
					// A null uMovAddress would make getCity() throw NullPointerException, which
					// sends control to the catch and shows the capture-error message.
					storeAddressContextPreferences(uMovAddress);
					
					if (fillAddressFields) {
						
						// The cast requires this action to run inside an
						// ActivityAddressSectionField. Any other activity throws
						// ClassCastException, which the catch reports as a capture error after the
						// context has already been stored.
						ActivityAddressSectionField activityAddressSectionField = (ActivityAddressSectionField) getActivity();
						activityAddressSectionField.fillFieldsFromUMovAddress(uMovAddress, false);
						
					}
					
				} catch (Exception e) {
					
					processingDialog.dismiss();
					materialDesignShowMessageService.showSimpleMessage(
							LanguageService.getValue(getActivity(),
							"general.message"), 
							getActivity().getResources().getString(R.string.onCaptureError),
							null,
							false,
							null);
				}
			}
		}.execute(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onCaptureUsingFakeGps() {
		
		processingDialog.dismiss();
		// Unlike the other messages, whose title is general.message, this one uses the fake-GPS
		// text as the title and the generic capture-error text as the body.
		materialDesignShowMessageService.showSimpleMessage(
				LanguageService.getValue(getActivity(),
				"gps.message.fakeGps"), 
				getActivity().getResources().getString(R.string.onCaptureError),
				null,
				false,
				null);
		
	}

	@Override
	public void saveStateForRestore() {
		// no implementation needed
	}

}
