/*
 * Copies the address parts of the current task's location into a UMovAddress and serializes it
 * with Gson, so the expression value is a JSON object string. The JSON has the same shape as the
 * one built from the agent's address.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Location;

import com.google.gson.Gson;

import java.util.List;

/**
 * Returns a json string representing the location address fields.
 */
@FormulaOperandFirstArgFilter("FULL_LOCATION_ADDRESS")
@FormulaOperandToken("M")
public class FullLocationAddressOperand extends Operand {
	
	@Override
	public ExpressionValue calculateValue() {
		
		Location location = getTaskExecutionManager().getCurrentTask().getLocation();
		
		UMovAddress umovAddress = new UMovAddress();
		
		umovAddress.setStreet(location.getStreet());
		umovAddress.setStreetNumber(location.getStreetNumber());
		// The location's street complement fills the address's plain complement property.
		umovAddress.setComplement(location.getStreetComplement());
		umovAddress.setNeighborhood(location.getNeighborhood());
		umovAddress.setZipCode(location.getZipCode());
		umovAddress.setState(location.getState());
		umovAddress.setCity(location.getCity());
		umovAddress.setCountry(location.getCountry());
		// The geocoordinate is copied as the location holds it, with no parsing or validation
		// here.
		umovAddress.setGeocoordinate(location.getGeoCoordinate());
		
		Gson serializer = new Gson();
		// Passing UMovAddress as the declared type fixes the serialized fields; with Gson's
		// default settings, properties left null are omitted from the JSON.
		String json = serializer.toJson(umovAddress, UMovAddress.class);
		
		return new ExpressionValue(json);

	}
	
	@Override
	public List<Long> getReferencedFieldIds() {

		// No fields
		return null;

	}
	
	@Override
	public String getOperandDescription() {
		return "";
	}


}
