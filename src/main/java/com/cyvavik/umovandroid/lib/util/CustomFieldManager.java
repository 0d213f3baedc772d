package com.cyvavik.umovandroid.lib.util;

import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.CustomFieldValueDAO;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads the custom fields an entity carries as text and the values of custom fields reached
 * through a relationship.
 * <p>
 * The text is a JSON object with one entry per custom field, keyed by the field identifier (its
 * central id or alternative id). An entry is either the value itself, a list, or an object
 * {"description", "type", "value", "list"}; a list holds plain values or {"id", "value"} pairs,
 * for example {"12": "blue", "size": {"description": "Size", "list": [{"id": "P", "value": "Small"}]}}.
 */
public class CustomFieldManager {

	/**
	 * A relationship made through another operand ("$...") instead of a section field id.
	 */
	public static boolean isEntityCustomField(String fieldId) {
		// Leading blanks are ignored, so " $x" counts as an entity custom field.
		return fieldId != null && fieldId.trim().startsWith("$");
	}

	/**
	 * Custom fields keyed by their identifiers; an empty table when the text is not a JSON object.
	 */
	public Hashtable<String, CustomField> getCustomFields(String customFieldsAsString) {
		Hashtable<String, CustomField> customFields = new Hashtable<String, CustomField>();
		// Blank text returns the empty table without being parsed.
		if (customFieldsAsString == null || customFieldsAsString.trim().length() == 0) {
			return customFields;
		}
		try {
			JSONObject jsonObject = new JSONObject(customFieldsAsString);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				customFields.put(key, readCustomField(key, jsonObject.get(key)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return customFields;
	}

	private CustomField readCustomField(String key, Object entry) throws JSONException {
		CustomField customField = new CustomField();
		// The key stands as the alternative id and as the description when none is given.
		customField.setAlternativeId(key);
		customField.setDescription(key);
		if (entry instanceof JSONObject) {
			JSONObject fieldObject = (JSONObject) entry;
			customField.setDescription(fieldObject.optString("description", key));
			customField.setType(fieldObject.optString("type", ""));
			// optString turns a non-string value, such as a number, into its text.
			customField.setValue(fieldObject.optString("value", ""));
			if (fieldObject.has("list")) {
				readList(customField, fieldObject.getJSONArray("list"));
			}
		} else if (entry instanceof JSONArray) {
			readList(customField, (JSONArray) entry);
		} else if (entry != JSONObject.NULL) {
			customField.setValue(String.valueOf(entry));
		}
		return customField;
	}

	private void readList(CustomField customField, JSONArray list) throws JSONException {
		Vector<String> identifiers = new Vector<String>();
		Vector<String> values = new Vector<String>();
		for (int i = 0; i < list.length(); i++) {
			Object element = list.get(i);
			if (element instanceof JSONObject) {
				JSONObject pair = (JSONObject) element;
				String value = pair.optString("value", "");
				// A pair without "id" is identified by its value.
				identifiers.add(pair.optString("id", value));
				values.add(value);
			} else {
				identifiers.add(String.valueOf(element));
				values.add(String.valueOf(element));
			}
		}
		customField.setIdentifiers(identifiers);
		customField.setValues(values);
		// Only a field without a value of its own takes the joined list; for example, ["a","b"]
		// gives "a,b".
		if (customField.getValue().length() == 0) {
			customField.setValue(TextUtils.join(",", values));
		}
	}

	/**
	 * Value of a list custom field of the current item (its JSON custom fields) for the element
	 * whose identifier is the answer of the relationship field; a blank value when the field or the
	 * element is missing.
	 */
	public ExpressionValue getCustomFieldValueWithRelationshipFromJSON(Hashtable customFields, String customFieldIdentifier, String relationshipAnswer) {
		CustomField customField = customFields != null ? (CustomField) customFields.get(customFieldIdentifier) : null;
		if (customField == null) {
			return new ExpressionValue("");
		}
		// identifiers and values are filled in parallel, so the same index picks the value. The
		// match is exact, by equals.
		int index = customField.getIdentifiers().indexOf(relationshipAnswer);
		if (index < 0 || index >= customField.getValues().size()) {
			// A missing element keeps the description and gives an empty value.
			return new ExpressionValue(customField.getDescription(), "");
		}
		return new ExpressionValue(customField.getDescription(), String.valueOf(customField.getValues().get(index)));
	}

	/**
	 * Value of the custom field for the record chosen in the relationship field, whose answer is the
	 * record id; a list value when the record holds several values for the field. The description
	 * comes from the entity's custom fields, keyed by central id.
	 */
	public ExpressionValue getCustomFieldValueWithRelationshipFromDatabase(Hashtable customFields, String customFieldId, String relationshipAnswer,
																		 TaskExecutionManager taskExecutionManager) {
		CustomField customField = customFields != null ? (CustomField) customFields.get(customFieldId) : null;
		String description = customField != null ? customField.getDescription() : null;
		long recordId;
		long centralCustomFieldId;
		try {
			// A non-numeric answer or field id gives an empty value instead of a query.
			recordId = Long.parseLong(relationshipAnswer.trim());
			centralCustomFieldId = Long.parseLong(customFieldId.trim());
		} catch (NumberFormatException e) {
			return new ExpressionValue(description, "");
		}

		CustomFieldValueDAO customFieldValueDAO = new CustomFieldValueDAO(UMovApplication.getInstance().getApplicationContext());
		List<CustomFieldValue> values = customFieldValueDAO.retrieveByRecordIdAndCustomFieldId(recordId, centralCustomFieldId).getQueryResult();
		if (values == null || values.isEmpty()) {
			return new ExpressionValue(description, "");
		}
		// One value comes back as plain text; several come back as a list value.
		if (values.size() == 1) {
			return new ExpressionValue(description, values.get(0).getExternalValue());
		}
		ExpressionValue expressionValue = new ExpressionValue(new ArrayList<SimpleModel>(values));
		expressionValue.setFieldDescription(description);
		return expressionValue;
	}
}
