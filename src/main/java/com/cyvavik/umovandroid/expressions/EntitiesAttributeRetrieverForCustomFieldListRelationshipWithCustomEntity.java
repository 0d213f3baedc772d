/*
 * Turns a list-type custom field that is linked to a custom entity into an expression value
 * holding the linked entity entries. getValue parses the field's central id and loads the field.
 * It then fetches the field's stored values through the task execution manager, resolves each
 * value to a CustomEntityEntry by id, and hands the list to getExpressionValue. getExpressionValue
 * wraps the entries as SimpleModel items flagged as coming from a custom entity. A failure at any
 * step yields an ExpressionValue built from an empty string instead of an exception.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Obtém valores de expressão a partir de campos personalizados do tipo lista
 * com vínculo a entidade personalizada (CustomEntity).
 *
 */
public class EntitiesAttributeRetrieverForCustomFieldListRelationshipWithCustomEntity {

	private TaskExecutionManager taskExecutionManager;
	private CustomFieldService customFieldService;
	private CustomFieldValueService customFieldValueService;
	private CustomEntityEntryService customEntityEntryService;
	
	/**
	 * Each instance creates its own three services from the context; the task execution manager is
	 * kept only to pass to the value lookup.
	 */
	public EntitiesAttributeRetrieverForCustomFieldListRelationshipWithCustomEntity(Context context, TaskExecutionManager taskExecutionManager) {
		customFieldService = new CustomFieldService(context);
		customFieldValueService = new CustomFieldValueService(context);
		customEntityEntryService = new CustomEntityEntryService(context);
		this.taskExecutionManager = taskExecutionManager;
	}
	
	private ExpressionValue getExpressionValue(List<CustomEntityEntry> customEntityEntryList) {
		// Keeps the order of the input list; each SimpleModel gets the alternative id, the
		// description and the numeric id as text, so id 42 becomes "42".
		Vector<SimpleModel> vector = new Vector<SimpleModel>();
		for (CustomEntityEntry customEntityEntry : customEntityEntryList) {
			vector.add(new SimpleModel(customEntityEntry.getAlternativeId(), customEntityEntry.getDescription(), 
					String.valueOf(customEntityEntry.getId())));
		}
		ExpressionValue expressionValue = new ExpressionValue(vector);
		expressionValue.setValueFromCustomEntity(true);
		return expressionValue;
	}
	
	public ExpressionValue getValue(String attributeInternalId) {
		long customFieldInternalId;
		// A null or non-numeric id such as "abc" makes parseLong throw, and any such failure
		// returns the empty value.
		try {
			customFieldInternalId = Long.parseLong(attributeInternalId);
		} catch (Exception e) {
			return new ExpressionValue("");
		}
		
		CustomField customField = customFieldService.retrieveByCentralId(customFieldInternalId);
		if (customField == null) {
			return new ExpressionValue("");
		}
		// Only list fields ("L") that reference a custom entity (id above zero) are resolved;
		// every other field falls through to the final empty value.
		if (customField.getType().equals("L") && customField.getCustomEntityId() > 0) {
			DataResult<CustomFieldValue> dataResultCustomFieldValue = customFieldValueService.retrieveByCustomField(customField, taskExecutionManager);
			// An empty or failed query gives the empty value, not an empty list.
			if (dataResultCustomFieldValue.isOkAndNotEmpty()) {
				List<CustomEntityEntry> customEntityEntryList = new ArrayList<CustomEntityEntry>();
				for (CustomFieldValue customFieldValue : dataResultCustomFieldValue.getQueryResult()) {
					try {
						// Each stored internal value must be an entry id. A non-numeric value, or
						// a lookup with no rows (get(0) then throws), discards every entry
						// gathered so far and returns the empty value.
						long customEntityEntryId = Long.parseLong(customFieldValue.getInternalValue());
						CustomEntityEntry customEntityEntry = new CustomEntityEntry();
						customEntityEntry.setId(customEntityEntryId);
						DataResult dataResultCustomEntityEntry = customEntityEntryService.retrieve(customEntityEntry);
						customEntityEntry = (CustomEntityEntry) dataResultCustomEntityEntry.getQueryResult().get(0);
						customEntityEntryList.add(customEntityEntry);
					} catch (Exception e) {
						return new ExpressionValue("");
					}
				}
				return getExpressionValue(customEntityEntryList);
			} else {
				return new ExpressionValue("");	
			}
		} else {
			return new ExpressionValue("");	
		}
	}

}
