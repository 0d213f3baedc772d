package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.CustomEntityMultipleFilter;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.HashMap;
import java.util.List;

/**
 * Operand function that returns the field alternative identifier or description from the CustomEntity related items,
 * filtering by up to three fields and their respective values.
 * 
 */
@FormulaOperandFirstArgFilter("CUSTOMENTITY_MULTIPLE_FILTER")
@FormulaOperandToken("M")
public class CustomEntityMultipleFilterFunctionOperand extends Operand {
	
	/**
	 * Index of the last value returned for each key.
	 * 
	 * The key is fieldIdToBeReturned_currentItemId, and the value is the index (0, 1, 2, ...) of the value
	 * returned for that key, incremented each time the key is found again.
	 */
	private static final HashMap<String, Integer> darcyPachecoFieldItemAndIndex = new HashMap<>();
	
	/**
	 * Empties the per-field, per-item counters so the next lookup for every key starts again at
	 * index 0; the map is static, so it holds across all instances until this is called.
	 */
	public static void clearDarcyPachecoFieldItemAndIndex() {
		darcyPachecoFieldItemAndIndex.clear();
	}
	
	/**
	 * Returns the value at the next index stored for the current field and item,
	 * or an empty string when there is no current item or the list has no value at that index.
	 * 
	 */
	private String getDarcyPachecoValue(List<String> customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity) {
		
		BaseEntity currentItem = getTaskExecutionManager().getCurrentItemForExpression();
		if (currentItem == null) {
			return "";
		}
		
		// Key example: fieldIdToBeReturned "12" and item id 7 give "12_7", so each field of each
		// item keeps its own position.
		String currentFieldIdAndCurrentItemIdKey = fieldIdToBeReturned + "_" + currentItem.getId();
		
		// The first lookup of a key stores 0 and returns the first value; each later lookup of the
		// same key advances by one, e.g. 0, 1, 2 across three calls.
		int darcyPachecoIndex = 0;
		if (darcyPachecoFieldItemAndIndex.containsKey(currentFieldIdAndCurrentItemIdKey)) {
			
			darcyPachecoIndex = darcyPachecoFieldItemAndIndex.get(currentFieldIdAndCurrentItemIdKey) + 1;
			darcyPachecoFieldItemAndIndex.put(currentFieldIdAndCurrentItemIdKey, darcyPachecoIndex);
		}
		else {
			
			darcyPachecoFieldItemAndIndex.put(currentFieldIdAndCurrentItemIdKey, 0);
			
		}
		
		// Once the counter passes the end of the list, the result is empty rather than wrapping
		// around, and the counter keeps growing.
		if (darcyPachecoIndex < customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity.size()) {
			return customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity.get(darcyPachecoIndex);
		}
		else {
			return "";
		}
		
	}
	
	/**
	 * Attribute 1: the customEntity id.
	 */
	@FormulaOperandArg(1)
	private String customEntityId;
	
	/**
	 * Attribute 2: the field id whose value is returned from the filtered customEntity item.
	 */
	@FormulaOperandArg(2)
	private String fieldIdToBeReturned;

	/**
	 * Attribute 3: the first filter clause, written as the field id, "eq" and the operand giving the value
	 * the field must have.
	 */
	@FormulaOperandArg(3)
	private String whereClause1;
	
	/**
	 * Attribute 4: the second filter clause, in the same form as attribute 3.
	 */
	@FormulaOperandArg(4)
	private String whereClause2;
	/**
	 * Attribute 5: the third filter clause, in the same form as attribute 3.
	 */
	@FormulaOperandArg(5)
	private String whereClause3;
	
	private String getValue(OperandParser parser, String whereClause) {
		
		if (TextUtils.isEmpty(whereClause)) {
			return "";
		}
		
		// The operand text is parsed as a full operand of the owner expression, so it may itself
		// be a field or function, and its value is taken as text.
		Operand op = parser.parseOperand(whereClause,  getOwnerExpression());
		ExpressionValue res = op.getValue();
		return res.toString();
	}
	
	private String getWhereClauseField(String whereClause) {
		
		if (TextUtils.isEmpty(whereClause)) {
			return "";
		}
		
		// The field is the text before the first "eq"; a non-empty clause without "eq" makes
		// indexOf return -1 and substring throw.
		String clauseField = whereClause.substring(0, whereClause.indexOf("eq"));
		return clauseField;
	}
	
	private String getWhereClauseOperand(String whereClause) {
		
		if (TextUtils.isEmpty(whereClause)) {
			return "";
		}
		
		// The operand starts two characters after the first "eq", so "5eqX" yields "X"; any later
		// "eq" stays part of the operand.
		String clauseOperand = whereClause.substring(whereClause.indexOf("eq") + 2);
		return clauseOperand;
	}
	/**
	 * Filters the customEntity items by the given where clauses and returns the value found for the fieldIdToBeReturned.
	 */
	@Override
	public ExpressionValue calculateValue() {
		
		final OperandParser parser = new OperandParser(getContext(), getTaskExecutionManager());
		
		// Fields and operands are split before evaluation; an empty or null clause gives empty
		// field and value, which are passed to the filter as they are.
		String whereClauseField1 = getWhereClauseField(whereClause1);
		String whereClauseField2 = getWhereClauseField(whereClause2);
		String whereClauseField3 = getWhereClauseField(whereClause3);
		String whereClauseOperand1 = getWhereClauseOperand(whereClause1);
		String whereClauseOperand2 = getWhereClauseOperand(whereClause2);
		String whereClauseOperand3 = getWhereClauseOperand(whereClause3);
		
		String whereClauseValue1 = this.getValue(parser, whereClauseOperand1);
		String whereClauseValue2 = this.getValue(parser, whereClauseOperand2);
		String whereClauseValue3 = this.getValue(parser, whereClauseOperand3);
		
		final CustomEntityMultipleFilter customEntityFilter = new CustomEntityMultipleFilter();
		customEntityFilter.setCustomEntityId(customEntityId);
		customEntityFilter.setFieldIdToBeReturned(fieldIdToBeReturned);
		customEntityFilter.setWhereClauseField1(whereClauseField1);
		customEntityFilter.setWhereClauseField2(whereClauseField2);
		customEntityFilter.setWhereClauseField3(whereClauseField3);
		customEntityFilter.setWhereClauseValue1(whereClauseValue1);
		customEntityFilter.setWhereClauseValue2(whereClauseValue2);
		customEntityFilter.setWhereClauseValue3(whereClauseValue3);
		
		
		FeatureToggleService featureToggleService = new FeatureToggleService(getContext());
		FeatureToggle featureToggle = featureToggleService.getFeatureToggle();
		
		CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(getContext());
		List<String> customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity = customEntityEntryService
				.getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(customEntityFilter);
		
		// An empty result list gives an empty value without reading the feature toggle flags or
		// the current section.
		if (customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity.size()  > 0) {
			
			String customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal;
			
			// Stepping through several matches only happens when there is more than one, both the
			// toggle and this section alternative id match, and the section allows duplicate
			// items; otherwise the first match is used.
			if (customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity.size()  > 1
					&& featureToggle.isEnableDarcyPachecoRules()
					&& this.getTaskExecutionManager().getCurrentSection().getAlternativeId().equalsIgnoreCase("SAMPLECLIENT1")
					&& this.getTaskExecutionManager().getCurrentSection().isAllowDuplicateItems()) {
				
				//if the current section has this alternative id and allows duplicate items:
				//return the next value for the current item.
				customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal = this.getDarcyPachecoValue(customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity);
			}
			else {
				
				customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal = customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity.get(0);
		
			}
			
			// The returned field id and the found value are parsed as longs here, so both must be
			// numeric when this toggle is on and the value is not empty.
			if (!TextUtils.isEmpty(customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal)
					&& featureToggle.isCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction()
					&& new CustomFieldService(getContext()).isCustomFieldWithCustomEntityRelationship(Long.parseLong(this.fieldIdToBeReturned))) {
				
				//if the feature toggle is true
				//and the customField returned by customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity 
				//has a reference to another custom entity,
				//then the returned custom entity entry id, should be replaced by the custom entity entry alternative id.
				
				//get the custom entity entry by customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal (id)
				CustomEntityEntryService customEntityEntryServiceCopy = new CustomEntityEntryService(getContext());
				CustomEntityEntry customEntityEntry = customEntityEntryServiceCopy.retrieveById(Long.parseLong(customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal));
				
				// A related entry id that no longer resolves yields an empty value instead of the
				// raw id.
				if (customEntityEntry == null) {
					return new ExpressionValue("");
				}
				
				return new ExpressionValue(customEntityEntry.getAlternativeId());
			}
			else {
				return new ExpressionValue(customFieldValueAlternativeIdentifierOrDescriptionFromCustomEntityVal);
			}
		}
		else {
			return new ExpressionValue("");
		}
		
		
	}
	
	/**
	 * Returns null, so this function declares no field dependencies even though its clauses may
	 * reference fields.
	 */
	@Override
	public List<Long> getReferencedFieldIds() {
		// This function returns the value from a field of a custom entity item.
		return null;
	}
	
	@Override
	public String getOperandDescription() {
		return "CUSTOMENTITY_MULTIPLE_FILTER";
	}
}
