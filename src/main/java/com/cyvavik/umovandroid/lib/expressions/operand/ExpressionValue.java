package com.cyvavik.umovandroid.lib.expressions.operand;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Contains a generic, non-type-safe value.
 *
 */
public class ExpressionValue {
	/**
	 * A list of objects that, along with the string values, allows the
	 * interface to display codes via its descriptors.
	 */
	private List<SimpleModel> listValue;

	/** Object responsible for formatting and converting values between formats. */
	private DateFormatter dateFormatter;

	/** A value that directly represents its type, which should ALWAYS be a string. */
	private String stringValue;

	/**
	 * The description of the field from which this value was obtained, where
	 * applicable.
	 */
	private String customFieldDescription;

	private boolean valueFromCustomEntity;

	// Cached results of the type checks on the value.
	private Boolean isTimeValue;
	private Boolean isYearMonthDayValue;
	private Boolean isIntegerValue;
	private Boolean isDecimalValue;

	/**
	 * Class constructor with the simplest value : a string.
	 *
	 * @param myStringValue
	 *            A text string containing the value to be stored.
	 */
	public ExpressionValue(String myStringValue) {
		stringValue = myStringValue;

		if (stringValue != null) {
			listValue = new ArrayList<>();
			listValue.add(new SimpleModel(stringValue, stringValue, ""));
		}
	}

	/**
	 * Class constructor using a list of values separated by commas.
	 *
	 * @param myListValue
	 *            A list containing the value to be stored.
	 */
	public ExpressionValue(List<SimpleModel> myListValue) {
		this(myListValue, false);
	}

	/**
	 * Class constructor using a list of values.
	 * 
	 * @param myListValue
	 *            A list containing the value to be stored.
	 * @param useAtSeparator
	 *            Indicates whether or not to use the '@' character to separate
	 *            values.
	 */
	public ExpressionValue(List<SimpleModel> myListValue, boolean useAtSeparator) {
		// A null list keeps stringValue null (an invalid value); any other list first sets
		// stringValue to "" so an empty list yields a blank value.
		this(myListValue == null ? null : "");

		listValue = myListValue;

		// With the '@' separator every element, the last included, is followed by '@'; with commas
		// the trailing one is cut off, so ids "1","2" give "1@2@" or "1,2".
		if (myListValue != null && myListValue.size() > 0) {
			StringBuilder l_fieldValue = new StringBuilder();

			for (SimpleModel a_SimpleModel : myListValue) {
				l_fieldValue.append(a_SimpleModel.getAlternativeId());
				if (useAtSeparator) {
					l_fieldValue.append('@');
				} else {
					l_fieldValue.append(',');
				}
			}

			if (useAtSeparator) {
				stringValue = l_fieldValue.toString();
			} else {
				stringValue = l_fieldValue.toString().substring(0, l_fieldValue.length() - 1);
			}
		}
	}

	public ExpressionValue(SimpleModel mySimpleModel) {
		this(mySimpleModel, false);
	}

	public ExpressionValue(SimpleModel mySimpleModel, boolean useDescription) {
		// With useDescription the list keeps the model, but stringValue becomes its description
		// instead of its alternative id.
		this(createListWithSimpleModel(mySimpleModel));
		if (useDescription && mySimpleModel != null) {
			stringValue = mySimpleModel.getDescription();
		}
	}

	public ExpressionValue(String myCustomFieldDescription, String myStringValue) {
		this(myStringValue);
		customFieldDescription = myCustomFieldDescription;
	}

	public static ExpressionValue createFromJsonString(String jsonStr) {
		String l_stringValue = "";
		List<SimpleModel> l_listValues = new ArrayList<SimpleModel>();

		try {
			// On a parse error the values read up to that point are kept, so a failure after
			// "stringValue" still returns that string with an empty list.
			JSONObject l_expressionJson = new JSONObject(jsonStr);
			l_stringValue = l_expressionJson.getString("stringValue");
			JSONArray l_listValueJson = l_expressionJson.getJSONArray("listValue");

			for (int i = 0; i < l_listValueJson.length(); i++) {
				SimpleModel l_simpleModel = new SimpleModel();
				l_simpleModel.fromJsonObject(l_listValueJson.getJSONObject(i));
				l_listValues.add(l_simpleModel);
			}
		} catch (JSONException exception) {
			// Error when parsing JSON for expression, the values read so far are kept.
		}

		// The list constructor writes stringValue from the alternative ids; it is then replaced by
		// the value from the JSON, so the two may differ.
		ExpressionValue l_expressionValue = new ExpressionValue(l_listValues);
		l_expressionValue.stringValue = l_stringValue;

		return l_expressionValue;
	}

	public static ExpressionValue createInvalidValue() {
		return new ExpressionValue((String) null);
	}

	private static List<SimpleModel> createListWithSimpleModel(SimpleModel mySimpleModel) {
		List<SimpleModel> l_listValue = null;
		if (mySimpleModel != null) {
			l_listValue = new ArrayList<SimpleModel>();
			l_listValue.add(mySimpleModel);
		}

		return l_listValue;
	}

	private DateFormatter getDateFormatter() {
		if (dateFormatter == null) {
			dateFormatter = new DateFormatter();
		}
		return dateFormatter;
	}

	/**
	 * Determines whether to compare using contains instead of equals.
	 *
	 * @param valueList
	 *            The list of values to compare.
	 * @return <code>true</code> if both lists have exactly one element.
	 */
	private boolean mustCompareAsContainsWhenHasOneElementOnBothLists(List<SimpleModel> valueList) {
		boolean result = false;

		// Only when both sides hold exactly one element is a case-insensitive substring test used;
		// otherwise every element here must equal some element of the other list.
		if (valueList != null && valueList.size() == 1 && listValue != null && listValue.size() == 1) {
			result = true;
		}

		return result;
	}

	/**
	 * Compares this value with another, returning a boolean reflecting the
	 * outcome.
	 * 
	 * @param myValue2
	 *            The value with which this one will be compared.
	 * @return A Boolean reflecting the result of the comparison.
	 */
	public boolean contains(ExpressionValue myValue2, FeatureToggle featureToggle) {
		List<SimpleModel> valueToCompare = myValue2.toList();
		boolean wasContains = true;

		if (mustCompareAsContainsWhenHasOneElementOnBothLists(valueToCompare)) {
			// An empty or null internal value on this side always gives false, even though "" is a
			// substring of anything.
			if (listValue != null && !TextUtils.isEmpty(listValue.get(0).getInternalValue())) {
				// The legacy toggle swaps which side must contain the other: the other value must
				// contain this one, rather than this one containing the other.
				if (featureToggle.isEnableContainsLegacyMode()) {
					wasContains = valueToCompare.get(0).getInternalValue()
							.toLowerCase()
							.contains(listValue.get(0).getInternalValue().toLowerCase());
				} else {
					wasContains = listValue.get(0)
							.getInternalValue().toLowerCase()
							.contains(valueToCompare.get(0).getInternalValue().toLowerCase());
				}
			} else {
				wasContains = false;
			}
		} else {

			// With no elements here the result is false, not the vacuous true of an empty loop.
			if (listValue == null || listValue.isEmpty()) {
				wasContains = false;
			} else {
				for (SimpleModel simple : listValue) {
					wasContains = contains(simple.getInternalValue(), valueToCompare);
					if (!wasContains) {
						break;
					}
				}
			}
		}

		return wasContains;
	}

	/**
	 * Returns a String value containing a descriptive text.
	 * 
	 * @return A String containing a descriptive text about the value.
	 */
	public String getDescription() {
		String result = "";
		List<SimpleModel> valueList = toList();

		if (valueList != null) {
			StringBuffer text = new StringBuffer();

			for (int i = 0; i < valueList.size(); i++) {
				SimpleModel simpleModel = valueList.get(i);

				if (text.length() > 0) {
					text.append(", ");
				}

				text.append(simpleModel.getDescription());
			}

			result = text.toString();
		}

		return result;
	}

	public String getFieldDescription() {
		return customFieldDescription;
	}

	public boolean hasValueFromCustomEntity() {
		return valueFromCustomEntity;
	}

	public boolean isBlankValue() {
		boolean result;

		// Only whitespace counts as blank; a null (invalid) value is not blank.
		result = (stringValue != null) && (stringValue.trim().length() == 0);

		return result;
	}

	public boolean isDecimalValue() {
		if (isDecimalValue == null) {
			// The type checks are cached on first call; setStringValue and setListValue do not
			// clear the caches, so later changes are not reflected.
			isDecimalValue = toDecimal() != null;
		}

		return isDecimalValue;
	}

	public boolean isIntegerValue() {
		if (isIntegerValue == null) {
			isIntegerValue = toInteger() != null;
		}

		return isIntegerValue;
	}

	public boolean isInvalid() {
		boolean result;

		result = (stringValue == null);

		return result;
	}

	public boolean isTimeValue() {
		if (isTimeValue == null) {
			// A value counts as a time only if it parses as a date and also matches the time
			// pattern of the formatter.
			isTimeValue = toDate() != null && getDateFormatter().matchesWithTimePattern(toString());
		}

		return isTimeValue;
	}

	public boolean isValid() {
		boolean result;

		result = (stringValue != null);

		return result;
	}

	public boolean isYearMonthDayValue() {
		if (isYearMonthDayValue == null) {
			isYearMonthDayValue = toDate() != null && getDateFormatter().matchesWithDatePattern(toString());
		}

		return isYearMonthDayValue;
	}

	public void setFieldDescription(String newFiedDescription) {
		customFieldDescription = newFiedDescription;
	}

	public void setListValue(List<SimpleModel> newListValue) {
		listValue = newListValue;
	}

	public void setStringValue(String newStringValue) {
		stringValue = newStringValue;
	}

	public void setValueFromCustomEntity(boolean fromCustomEntity) {
		valueFromCustomEntity = fromCustomEntity;
	}

	/**
	 * Converts the value to a <code>Date</code>.
	 * 
	 * @return The <code>Date</code> representation of the value, or
	 *         <code>null</code> if not applicable.
	 */
	public Date toDate() {
		Date resultDate = null;
		String stringValue = toString();
		SectionFieldValuesConverter sectionFieldValuesConverter = new SectionFieldValuesConverter();

		if (stringValue != null) {
			resultDate = sectionFieldValuesConverter.convertFormatedTextToDate(stringValue);
		}

		return resultDate;
	}

	/**
	 * Converts the value to a <code>BigDecimal</code>.
	 * 
	 * @return The <code>BigDecimal</code> representation of the value, or
	 *         <code>null</code> if not applicable.
	 */
	public BigDecimal toDecimal() {
		BigDecimal resultBigDecimal = null;
		String value = toString();

		if (value != null) {
			try {
				// A comma is read as the decimal point, so "3,5" gives 3.5; a second attempt with
				// DECIMAL128 follows if the unlimited context throws.
				resultBigDecimal = new BigDecimal(value.replace(',', '.'), MathContext.UNLIMITED);
			} catch (Exception e) {
				try {
					resultBigDecimal = new BigDecimal(value.replace(',', '.'), MathContext.DECIMAL128);
				} catch (Exception exception) {
					resultBigDecimal = null;
				}
			}
		}

		return resultBigDecimal;
	}

	/**
	 * Converts the value to a <code>BigInteger</code>.
	 * 
	 * @return The <code>BigInteger</code> representation of the value, or
	 *         <code>null</code> if not applicable.
	 */
	public BigInteger toInteger() {
		BigInteger resultBigDecimal = null;
		String value = toString();

		if (value != null) {
			try {
				// Commas become dots, so any value with a comma or point, such as "3,0", fails and
				// yields null.
				resultBigDecimal = new BigInteger(value.replace(',', '.'));
			} catch (Exception exception) {
				resultBigDecimal = null;
			}
		}

		return resultBigDecimal;
	}

	public String toJsonString() {
		try {
			JSONObject l_expressionJson = new JSONObject();

			if (stringValue != null) {
				l_expressionJson.put("stringValue", stringValue);
			}

			if (listValue != null) {
				Vector l_listValueJson = new Vector();

				for (int i = 0; i < listValue.size(); i++) {
					l_listValueJson.add(listValue.get(i).toJsonObject());
				}

				l_expressionJson.put("listValue", new JSONArray(l_listValueJson));
			}

			return l_expressionJson.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Converts a value to a list.
	 * 
	 * @return The list representation of the value.
	 */
	public List<SimpleModel> toList() {
		return listValue;
	}

	/**
	 * Copies the value into a new list.
	 *
	 * @return A new list with the elements of the value.
	 */
	public List<SimpleModel> toModelList() {
		List<SimpleModel> returnList = new ArrayList<SimpleModel>();

		// Throws NullPointerException when the list is null; the elements are the same objects,
		// only the list is new.
		for (int i = 0; i < listValue.size(); i++) {
			returnList.add(listValue.get(i));
		}

		return returnList;
	}

	/**
	 * Converts the value to a <code>SimpleModel</code>.
	 * 
	 * @return The <code>SimpleModel</code> representation of the value, or
	 *         <code>null</code> if not applicable.
	 */
	public SimpleModel toSimpleModel() {
		SimpleModel resultSimpleModel = null;

		if (listValue != null) {
			if (listValue.size() > 0) {
				resultSimpleModel = listValue.get(0);
			} else {
				// An empty list yields a new blank model rather than null; only a null list yields
				// null.
				resultSimpleModel = new SimpleModel("", "", "");
			}
		}

		return resultSimpleModel;
	}

	@Override
	public String toString() {
		return stringValue;
	}

	private boolean contains(String value1, List<SimpleModel> valueList2) {
		boolean result = false;

		if (valueList2 != null && !valueList2.isEmpty()) {
			for (SimpleModel la : valueList2) {
				if (la.getInternalValue().equalsIgnoreCase(value1)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}
}
