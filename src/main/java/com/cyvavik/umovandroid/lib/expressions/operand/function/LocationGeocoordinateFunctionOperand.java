/*
 * Returns the current location's coordinates as "latitude,longitude" text, read through a
 * LocationActivityExecutionGeocoordinatesManipulator. The manipulator is created lazily from the
 * context and task execution manager unless one was set first. A missing or zero latitude or
 * longitude gives an empty string.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.expressions.LocationActivityExecutionGeocoordinatesManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandFirstArgFilter("LINEAR_DISTANCE")
@FormulaOperandToken("M")
public class LocationGeocoordinateFunctionOperand extends Operand {

	private LocationActivityExecutionGeocoordinatesManipulator locationActivityExecutionGeocoordinatesManipulator;

	private String getLocationGeocoordinate() {

		LocationActivityExecutionGeocoordinatesManipulator manipulator = getLocationActivityExecutionGeocoordinatesManipulator();

		Double latitude = manipulator.getLocationLatitude();
		Double longitude = manipulator.getLocationLongitude();
		// Missing values become 0 so the single zero test below covers both the null and the zero
		// case.
		latitude = latitude != null ? latitude : 0;
		longitude = longitude != null ? longitude : 0;

		// A coordinate of exactly 0 counts as missing, so a point on the equator or the prime
		// meridian also yields an empty string.
		if (latitude == 0 || longitude == 0) {
			return "";
		}

		// Doubles are concatenated with their default text, so -30.03 and -51.22 give
		// "-30.03,-51.22".
		return latitude + "," + longitude;

	}

	@Override
	public ExpressionValue calculateValue() {

		String locationGeocoordinates = getLocationGeocoordinate();

		return new ExpressionValue(locationGeocoordinates);

	}

	public LocationActivityExecutionGeocoordinatesManipulator getLocationActivityExecutionGeocoordinatesManipulator() {

		// Built once per operand instance; calling the setter beforehand makes this getter return
		// the supplied manipulator instead.
		if (locationActivityExecutionGeocoordinatesManipulator == null) {
			locationActivityExecutionGeocoordinatesManipulator = new LocationActivityExecutionGeocoordinatesManipulator(getContext(), getTaskExecutionManager());
		}

		return locationActivityExecutionGeocoordinatesManipulator;

	}

	@Override
	public String getOperandDescription() {
		// The description comes from the message resources under this key, with no arguments.
		return getMessage("expr.macro.linearDistance", null);
	}

	public void setLocationActivityExecutionGeocoordinatesManipulator(LocationActivityExecutionGeocoordinatesManipulator locationActivityExecutionGeocoordinatesManipulator) {
		this.locationActivityExecutionGeocoordinatesManipulator = locationActivityExecutionGeocoordinatesManipulator;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}


}
