/*
 * Extracts one component of an address stored as JSON in a form field. calculateValue fetches the
 * field named by formula argument 1 and parses its internal value with Gson into a UMovAddress. It
 * then picks the component whose name matches formula argument 2, ignoring case. Finding no
 * address, no matching name or a null component yields an empty string value. The operand reports
 * that same field as its only reference and uses its description, falling back to a localized
 * label when that lookup fails.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("ADDRESS")
@FormulaOperandToken("M")
public class AddressFunctionOperand extends Operand {

	/**
	 * Component names are compared case-insensitively against partOfAddress, so "city" and "CITY"
	 * both select the city.
	 */
	protected static String streetPart = "STREET";
	protected static String numberPart = "NUMBER";
	protected static String complementPart = "COMPLEMENT";
	protected static String neighborhoodPart = "NEIGHBORHOOD";
	protected static String zipCodePart = "ZIPCODE";
	protected static String cityPart = "CITY";
	protected static String statePart = "STATE";
	protected static String countryPart = "COUNTRY";
	protected static String geocoordinatePart = "GEOCOORDINATE";
	/**
	 * Replaced by a new instance on every parseJsonToAddress call.
	 */
	private Gson gson;
	@FormulaOperandArg(1)
	private long fieldId;
	@FormulaOperandArg(2)
	private String partOfAddress;

	private boolean isCityToPartToAddress(String partOfAddress) {

		return cityPart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isComplementToPartToAddress(String partOfAddress) {

		return complementPart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isCountryToPartToAddress(String partOfAddress) {

		return countryPart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isGeocoordinateToPartToAddress(String partOfAddress) {

		return geocoordinatePart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isNeighborhoodToPartToAddress(String partOfAddress) {

		return neighborhoodPart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isNumberToPartToAddress(String partOfAddress) {

		return numberPart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isStateToPartToAddress(String partOfAddress) {

		return statePart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isStreetToPartToAddress(String partOfAddress) {

		return streetPart.equalsIgnoreCase(partOfAddress);
	}

	private boolean isZipCodeToPartToAddress(String partOfAddress) {

		return zipCodePart.equalsIgnoreCase(partOfAddress);
	}

	@Override
	public ExpressionValue calculateValue() {
		ExpressionValue result = null;
		ExpressionValue jsonStringExpValue = null;
		try {
			// A lookup failure is only logged; the value stays null and the result falls through
			// to the empty string.
			jsonStringExpValue = getActivityFieldManipulator().getFieldValue(fieldId, false);
		} catch (FieldManipulationException e) {

			e.printStackTrace();
		}

		if (jsonStringExpValue != null) {
			SimpleModel valueSimple = jsonStringExpValue.toSimpleModel();
			// The field's internal value is what gets parsed as JSON.
			String jsonString = valueSimple.getInternalValue();
			UMovAddress uMovAddressToParse = parseJsonToAddress(jsonString);

			// Gson returns null for a null or empty JSON string, which leads to the empty result;
			// malformed JSON makes fromJson throw, and that is not caught here.
			if (uMovAddressToParse != null) {
				// Each name is distinct, so at most one branch matches; a null or unknown
				// partOfAddress matches none.
				if (isCityToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getCity() != null ? uMovAddressToParse.getCity()
							: "");
				} else if (isCountryToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getCountry() != null ? uMovAddressToParse
							.getCountry() : "");

				} else if (isNeighborhoodToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getNeighborhood() != null ? uMovAddressToParse
							.getNeighborhood() : "");
				} else if (isStateToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getState() != null ? uMovAddressToParse
							.getState() : "");
				} else if (isStreetToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getStreet() != null ? uMovAddressToParse
							.getStreet() : "");
				} else if (isZipCodeToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getZipCode() != null ? uMovAddressToParse
							.getZipCode() : "");

				} else if (isNumberToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getStreetNumber() != null ? uMovAddressToParse
							.getStreetNumber() : "");
				} else if (isComplementToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getComplement() != null ? uMovAddressToParse
							.getComplement() : "");

				}

				else if (isGeocoordinateToPartToAddress(partOfAddress)) {
					result = new ExpressionValue(uMovAddressToParse.getGeocoordinate() != null
							? uMovAddressToParse.getGeocoordinate() : "");

				}
			}
		}

		// Reached when no address was parsed or no component name matched.
		if (result == null)
			result = new ExpressionValue("");

		return result;
	}

	public long getFieldId() {
		return fieldId;
	}

	@Override
	public String getOperandDescription() {
		String result;
		try {
			result = getActivityFieldManipulator().getFieldDescription(fieldId);
		} catch (FieldManipulationException e) {
			e.printStackTrace();
			result = getMessage("expressions.fieldOperand.unknowFieldLabel", null);
		}

		return result;
	}

	public String getPartOfAddress() {
		return partOfAddress;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		// Always a one-element list, since fieldId is a primitive long that defaults to 0 when
		// unset.
		return Arrays.asList(fieldId);
	}

	/**
	 * Maps JSON keys onto UMovAddress fields by Gson's default field naming; returns null for null
	 * or empty input.
	 */
	public UMovAddress parseJsonToAddress(String jsonString) {
		gson = new Gson();
		return gson.fromJson(jsonString, UMovAddress.class);
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	public void setPartOfAddress(String partOfAddress) {
		this.partOfAddress = partOfAddress;
	}

}
