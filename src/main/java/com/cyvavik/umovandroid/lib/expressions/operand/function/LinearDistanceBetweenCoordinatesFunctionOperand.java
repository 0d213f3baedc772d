/*
 * Computes the straight-line distance between two coordinates given by two operand arguments. Each
 * operand is evaluated to text and parsed as a GeoPosition; only when both are valid does
 * GeoCoordinateCalculator compute the distance, in miles when the system parameter asks for
 * conversion. Any invalid coordinate or a null distance leaves the result as an empty string.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.GeoPosition;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

@FormulaOperandFirstArgFilter("LINEAR_DISTANCE_BETWEEN_COORDINATES")
@FormulaOperandToken("M")
public class LinearDistanceBetweenCoordinatesFunctionOperand extends Operand {

	@FormulaOperandArg(1)
	private Operand coordinatesSource1;
	@FormulaOperandArg(2)
	private Operand coordinatesSource2;

	@Override
	public ExpressionValue calculateValue() {

		// Returned empty in case any problem occur
		ExpressionValue expValue = new ExpressionValue("");
		
		// Read on every evaluation, before the coordinates are checked, so the unit always follows
		// the current system parameters.
		boolean convertKilometersToMiles = new SystemParametersService(getContext()).getSystemParameters().isConvertKilometersToMiles();

		// Getting the geo coordinates (make sure they are valid)
		GeoPosition geo1 = new GeoPosition(coordinatesSource1.getValue().toString());
		GeoPosition geo2 = new GeoPosition(coordinatesSource2.getValue().toString());

		if (geo1.isValid() && geo2.isValid()) {

			GeoCoordinateCalculator calculator = new GeoCoordinateCalculator();

			// Arguments go as latitude then longitude of the first point, then of the second,
			// followed by the unit flag.
			Double distance = calculator.calculateDistance(geo1.getLatitute(), geo1.getLongitude(), geo2.getLatitute(), geo2.getLongitude(), convertKilometersToMiles);
			
			if (distance != null) {

				// Double.toString gives text such as "12.5", but values below 0.001 come out in
				// exponent form, such as "1.0E-4".
				expValue = new ExpressionValue(distance.toString());

			}

		}

		return expValue;

	}

	public Operand getCoordinatesSource1() {
		return coordinatesSource1;
	}

	public Operand getCoordinatesSource2() {
		return coordinatesSource2;
	}

	/**
	 * The setters let the source operands be supplied directly instead of through argument
	 * positions 1 and 2.
	 */
	public void setCoordinatesSource1(Operand coordinatesSource1) {
		this.coordinatesSource1 = coordinatesSource1;
	}

	public void setCoordinatesSource2(Operand coordinatesSource2) {
		this.coordinatesSource2 = coordinatesSource2;
	}
	
	@Override
	public String getOperandDescription() {		
		return "LINEAR_DISTANCE_BETWEEN_COORDINATES";
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		// No fields
		return null;
	}


}
