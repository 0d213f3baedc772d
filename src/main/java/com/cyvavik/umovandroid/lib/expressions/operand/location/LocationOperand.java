/*
 * Resolves a location attribute for formula token "L". Without a relationship field, the retriever
 * reads the current location's attribute by id. With one, non-cadastre ids take the answer of the
 * relationship field and, when it is non-empty and a task is current, resolve the custom field
 * value from the database. The retriever is created lazily and reused unless one is injected. The
 * value then fills placeholderText, and its substring positions are applied.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.location;

import com.cyvavik.umovandroid.expressions.LocationAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.util.StringUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("L")
public class LocationOperand extends Operand {

	@FormulaOperandArg(0)
	private String attributeName;

	@FormulaOperandArg(1)
	private String fieldIdForRelationship;

	/**
	 * Auxiliary class to retrieve location attributes.
	 * It is created on demand by getLocationAttributeRetriever unless one was set.
	 */
	private LocationAttributeRetriever locationAttributeRetriever;

	@Override
	public ExpressionValue calculateValue() {
		
		// This empty default survives when the id is a cadastre field, when no task is current, or
		// when the lookup throws.
		ExpressionValue value = new ExpressionValue(null, "");
		String[] attributeIdDotPositions = getAttributeIdStartAndEndSubstringIndexes(attributeName);
		String id = attributeIdDotPositions[0];
		LocationAttributeRetriever retriever = getLocationAttributeRetriever();

		if (getFieldIdForRelationship() == null){
			value = retriever.getCurrentLocationAttribute(id);
		}else{
			try {
				// cadastre fields have no relationship value
				if (!retriever.isCadastreField(id)){
					String customFieldValue = getAnswerFieldIdRelationship(fieldIdForRelationship);
					if (!StringUtils.isEmpty(customFieldValue)) {
						if (retriever.thereIsCurrentTask()){
							CustomFieldManager customFieldManager = new CustomFieldManager();
							value = customFieldManager.getCustomFieldValueWithRelationshipFromDatabase(retriever.getCustomFields(),id,customFieldValue, getTaskExecutionManager());
						}
					}else{
						// An empty answer for the relationship field becomes the value itself, so
						// the operand reads as empty rather than as the location's own attribute.
						value = new ExpressionValue(null, customFieldValue);
					}
				}
			} catch (Exception e){
				// Failures are only printed, and the value keeps whatever was assigned before the
				// exception.
				e.printStackTrace();
			}
		}
		// The placeholder reads "<location description> - <field description>", followed by "
		// (<value description>)" when that description is non-empty. Whitespace-only text still
		// counts as non-empty here.
		placeholderText = retriever.getCurrentLocationDescription() + " - "+ value.getFieldDescription();

		if ((value.getDescription() != null) && value.getDescription().length() > 0){
			placeholderText += " (" + value.getDescription() + ")";
		}

		// check if we need to do a substring operation on the value
		doSubstringOnValue(value, attributeIdDotPositions);
		
		return value;
	}

	/**
	 * Retrieves the field id to extract the attribute for the operand.
	 */
	public String getAttributeName() {
		return attributeName;
	}

	public String getFieldIdForRelationship() {
		return fieldIdForRelationship;
	}

	/**
	 * The retriever is built from the current context and task execution manager on first use and
	 * then reused. One given through the setter replaces it.
	 */
	public LocationAttributeRetriever getLocationAttributeRetriever() {
		
		if (locationAttributeRetriever == null) {
			locationAttributeRetriever = new LocationAttributeRetriever(getContext(), getTaskExecutionManager());
		}
		
		return locationAttributeRetriever;
	}

	/**
	 * 'placeholderText' field should be set already on 'calculateValue()'
	 */
	@Override
	public String getOperandDescription() {
		if (placeholderText == null)
			getValue();
		return placeholderText;
	}

	/**
	 * Returns null when there is no relationship id or it starts with "$". Otherwise the id must
	 * be numeric: "42" gives [42], and a non-numeric id makes Long.parseLong throw
	 * NumberFormatException.
	 */
	@Override
	public List<Long> getReferencedFieldIds(){

		// LocationOperand is affected by answers with label id = "this" or another item attribute.
		return (getFieldIdForRelationship() == null || getFieldIdForRelationship().startsWith("$")) ? null : Arrays.asList(new Long[]{Long.parseLong(getFieldIdForRelationship())});
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setFieldIdForRelationship(String fieldIdForRelationship) {
		this.fieldIdForRelationship = fieldIdForRelationship;
	}

	public void setLocationAttributeRetriever(LocationAttributeRetriever locationAttributeRetriever) {
		this.locationAttributeRetriever = locationAttributeRetriever;
	}

}
