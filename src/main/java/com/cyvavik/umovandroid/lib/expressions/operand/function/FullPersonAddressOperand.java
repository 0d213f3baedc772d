/*
 * Reads the logged-in agent through AgentService and copies its address parts into a UMovAddress,
 * then serializes it with Gson into a JSON object string. The property names match the location
 * address JSON, so formulas can treat both alike.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import com.google.gson.Gson;

import java.util.List;

/**
 * Returns a json string representing the logged in agent address fields.
 */
@FormulaOperandFirstArgFilter("FULL_PERSON_ADDRESS")
@FormulaOperandToken("M")
public class FullPersonAddressOperand extends Operand {
	
	@Override
	public ExpressionValue calculateValue() {
		
		AgentService agentService = new AgentService(getContext());
		// A new service is created on each evaluation, so the agent is looked up again every time
		// the expression is calculated.
		Agent person = agentService.getCurrentAgent();
		
		UMovAddress umovAddress = new UMovAddress();
		
		umovAddress.setStreet(person.getStreet());
		umovAddress.setStreetNumber(person.getStreetNumber());
		// The agent's address complement and address geocoordinate map onto the generic complement
		// and geocoordinate properties.
		umovAddress.setComplement(person.getAddressComplement());
		umovAddress.setNeighborhood(person.getNeighborhood());
		umovAddress.setZipCode(person.getZipCode());
		umovAddress.setState(person.getState());
		umovAddress.setCity(person.getCity());
		umovAddress.setCountry(person.getCountry());
		umovAddress.setGeocoordinate(person.getAddressGeocoordinate());
		
		Gson serializer = new Gson();
		// With Gson's default settings, agent fields left null do not appear in the JSON at all.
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
