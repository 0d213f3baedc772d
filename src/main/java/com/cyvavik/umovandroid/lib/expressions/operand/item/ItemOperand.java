package com.cyvavik.umovandroid.lib.expressions.operand.item;

import com.cyvavik.umovandroid.expressions.ItemAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.util.StringUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("I")
public class ItemOperand extends Operand {

	@FormulaOperandArg(0)
	private String attributeName;

	@FormulaOperandArg(1)
	private String fieldIdForRelationship;

	/**
	 * Auxiliary class to retrieve item attributes. It is created on demand by
	 * getItemAttributeRetriever method, unless one was set by calling
	 * setItemAttributeRetriever method.
	 */
	private ItemAttributeRetriever itemAttributeRetriever;

	@Override
	public ExpressionValue calculateValue() {
		
		// resolve the item field referenced by the attribute name
		ItemOperandField operandField = getItemField();
		
		// retrieve if there is substring operation (positions separated by dot)
		String[] attributeIdDotPositions = getAttributeIdStartAndEndSubstringIndexes(attributeName);
		ExpressionValue value = new ExpressionValue("");
		ItemAttributeRetriever retriever = getItemAttributeRetriever();
		try {

			// Without a relationship field the attribute is read straight from the current item;
			// with one, the value is looked up through the answer of that field.
			if (getFieldIdForRelationship() == null) {
				value = retriever.getCurrentItemFieldValue(operandField.getIdentifier());
			} else {
				try {
					String customFieldValue = getAnswerFieldIdRelationship(fieldIdForRelationship);
					if (!StringUtils.isEmpty(customFieldValue)) {

						// The JSON custom fields are tried first; the database is only consulted
						// when that gives a blank value.
						if (retriever.getCustomFieldsFromJson()) {
							value = new CustomFieldManager().getCustomFieldValueWithRelationshipFromJSON(retriever.getCustomFieldsItem(), operandField.getIdentifier(), customFieldValue);
						}

						if (value.isBlankValue()) {
							// Throws if the identifier is not numeric; the surrounding catch then
							// leaves the value as it stood.
							long id = Long.parseLong(operandField.getIdentifier());
							// The entity type must be set on the retriever before the database
							// lookup so the custom fields come from the right entity.
							if (retriever.isCustomFieldFromItem(id)) {
								retriever.setCustomFieldEntityType(CustomFieldEntityType.ITEM);
							} else if (retriever.isCustomFieldFromTaskItem(id)) {
								retriever.setCustomFieldEntityType(CustomFieldEntityType.TASK_ITEM);
							} else if (retriever.isCustomFieldFromLocationItem(id)) {
								retriever.setCustomFieldEntityType(CustomFieldEntityType.LOCATION_ITEM);
							}
							value = new CustomFieldManager().getCustomFieldValueWithRelationshipFromDatabase(retriever.getCustomFields(), operandField.getIdentifier(), customFieldValue, getTaskExecutionManager());
						}

					} else {
						// An empty relationship answer gives a value holding that empty answer
						// rather than a lookup result.
						value = new ExpressionValue(null, customFieldValue);
					}
				} catch (Exception ignored) {
				}
			}

			placeholderText = retriever.getCurrentItemDescription() + " - " + value.getFieldDescription();

			if ((value.getDescription() != null) && value.getDescription().length() > 0) {
				placeholderText += " (" + value.getDescription() + ")";
			}
		} catch (NoCurrentItemException ex) {
			placeholderText = getMessage("expr.itemOperand.noCurrent", null);
			value = ExpressionValue.createInvalidValue();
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

	public ItemAttributeRetriever getItemAttributeRetriever() {
		if (itemAttributeRetriever == null) {
			itemAttributeRetriever = new ItemAttributeRetriever(getContext(), getTaskExecutionManager());
		}
		return itemAttributeRetriever;
	}

	public ItemOperandField getItemField() {
		// The first element is the attribute id with any substring positions removed.
		String[] substringOperationIndexes = getAttributeIdStartAndEndSubstringIndexes(attributeName);
		String id = substringOperationIndexes[0];

		// Built-in item fields take precedence; any other id is treated as a custom field id.
		for (ItemOperandFieldType fieldType : ItemOperandFieldType.values()) {
			if (fieldType.getIdentifier().equals(id)) {
				return new ItemOperandField(fieldType, id);
			}
		}
		return new ItemOperandField(ItemOperandFieldType.CUSTOMFIELD, id);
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

	@Override
	public List<Long> getReferencedFieldIds() {

		// ItemOperand is affected by answers with label id = "this" or another
		// item attribute.
		return (getFieldIdForRelationship() == null || getFieldIdForRelationship().startsWith("$")) ? null : Arrays.asList(new Long[]{Long.parseLong(getFieldIdForRelationship())});
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setFieldIdForRelationship(String fieldIdForRelationship) {
		this.fieldIdForRelationship = fieldIdForRelationship;
	}

	public void setItemAttributeRetriever(ItemAttributeRetriever itemAttributeRetriever) {
		this.itemAttributeRetriever = itemAttributeRetriever;
	}

	/**
	 * Check if ItemOperand can be transformed to a SQL clause
	 */
	@Override
	public boolean canBeConvertedToSQLClause(boolean isPrefixOperandForExpression) {
		
		// is it necessary to transform a substring (positions separated by dot) from the value?
		String[] attributeIdDotPositions = getAttributeIdStartAndEndSubstringIndexes(attributeName);
		boolean hasSubstringIndexes = attributeIdDotPositions != null && attributeIdDotPositions[1] != null;
		
		// is it necessary to transform by relationship
		boolean hasRelationship = this.fieldIdForRelationship != null && !fieldIdForRelationship.isEmpty();
		
		// Substring or relationship handling is done in memory, so such operands cannot become a
		// SQL clause.
		return !hasSubstringIndexes && !hasRelationship;  
	}

	@Override
	public String convertToSQLClause(boolean postfixOfOperatorForSQLConversion) 
	{
		return "";
	}

}
