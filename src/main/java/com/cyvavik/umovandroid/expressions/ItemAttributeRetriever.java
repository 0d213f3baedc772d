/*
 * Resolves attributes of the current item of the task being executed, for use in expressions.
 * getCurrentItemFieldValue first checks the fixed attributes: ten built-in custom fields,
 * description, alternative id and icon. Next it tries the item's custom fields received as JSON,
 * when the feature toggle allows it. Last, it treats the attribute as a numeric custom field id,
 * picks the item, task-item or location-item record id, and reads the value through the
 * custom-entity link or from the database. All item access goes through getCurrentItem, which
 * rejects both a missing item and the system's default item.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.operand.item.NoCurrentItemException;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationItemService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskItemService;

import java.util.Hashtable;

/**
 * Obtém atributos do item atual para as expressões.
 *
 */
public class ItemAttributeRetriever extends DefaultEntitiesAttributeRetriever {
	
	/**
	 * Starts as ITEM and can be replaced through setCustomFieldEntityType;
	 * getCustomFieldEntityType reports whatever is currently set.
	 */
	private CustomFieldEntityType customFieldEntityType;
	private CustomFieldService customFieldService2;
	private TaskItemService taskItemService;
	private LocationItemService locationItemService;
	/**
	 * Read once in the constructor, so this instance does not see a toggle change made after
	 * construction.
	 */
	private FeatureToggle featureToggle;

	public ItemAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
		customFieldEntityType = CustomFieldEntityType.ITEM;
		featureToggle = new FeatureToggleService().getFeatureToggle();
		customFieldService2 = new CustomFieldService(context);
		taskItemService = new TaskItemService(context);
		locationItemService = new LocationItemService(context);
	}

	/**
	 * Throws NoCurrentItemException when no item is set, and also when the item's id equals the
	 * default item id from system parameters, so the default item counts as no item. An item that
	 * is returned is never null.
	 */
	private Item getCurrentItem() throws NoCurrentItemException {
		Item item = getTaskExecutionManager().getCurrentItemForExpression();
		if (item != null) {
			if (item.getId() == new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId()) {
				throw new NoCurrentItemException();
			}
		} else {
			throw new NoCurrentItemException();
		}
		return item;
	}
	
    /**
     * Tenta obter o valor pelo vínculo do campo lista com entidade personalizada;
     * se o valor vier vazio, obtém direto dos valores de campos personalizados no banco.
     */
	private ExpressionValue getExpressionValueByCustomEntityOrFromDatabase(long customFieldId, long itemId) {
		// The custom-entity lookup uses only the field id; the record id matters only in the
		// database fallback, so even a record id of 0 can still get a custom-entity result.
		ExpressionValue expressionValue = getCustomFieldValueService().getExpressionValueFromCustomFieldListRelationshipWithCustomEntity(String.valueOf(customFieldId), getTaskExecutionManager());
		if (expressionValue.isBlankValue()) {
			expressionValue = getCustomFieldValueService().getExpressionValueFromDatabase(itemId, customFieldId);
		}
		return expressionValue;
	}

    private ExpressionValue getExpressionValueFromCustomFieldsFromJson(Item item, String referral) {
        ExpressionValue value = new ExpressionValue("");
        // With the toggle off this returns the blank value, which makes the caller move on to the
        // numeric custom field path.
        if (featureToggle.isEnableReceiveCustomFieldItemAsJson()) {
            // Reads from the item's own custom-field hashtable.
            value = getCustomFieldValueService().retrieveExpressionValue(item.getId(), referral, item.getCustomFields(), getTaskExecutionManager(), false, false);
        }
        return value;
    }

	public String getCurrentItemDescription() throws NoCurrentItemException {
		Item item = getCurrentItem();
		if (item != null) {
			return item.getDescription();
		} else {
			throw new NoCurrentItemException();
		}
	}
	
	public ExpressionValue getCurrentItemFieldValue(String attribute) throws NoCurrentItemException {
		Item currentItem = getCurrentItem();
		// The label key is built before any matching, so attribute "5" gives "item.customField5";
		// the description and alternative id branches swap in their own keys below.
		String attributeLabelTranslated = LanguageService.getValue(getContext(), "item.customField" + attribute);

		if(attribute.equals(ItemOperandFieldType.CUSTOM_FIELD1.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField1());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD2.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField2());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD3.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField3());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD4.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField4());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD5.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField5());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD6.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField6());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD7.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField7());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD8.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField8());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD9.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField9());
		} else if (attribute.equals(ItemOperandFieldType.CUSTOM_FIELD10.getIdentifier())) {
			return new ExpressionValue(attributeLabelTranslated, currentItem.getCustomField10());
		} else if(attribute.equals(ItemOperandFieldType.DESCRIPTION.getIdentifier())) {
			attributeLabelTranslated = LanguageService.getValue(getContext(), "item.description");
			return new ExpressionValue(attributeLabelTranslated, currentItem.getDescription());
		} else if (attribute.equals(ItemOperandFieldType.ALTERNATIVEID.getIdentifier())){
			attributeLabelTranslated = LanguageService.getValue(getContext(), "item.alternativeId");
			return new ExpressionValue(attributeLabelTranslated, currentItem.getAlternativeId());
		} else if(attribute.equals("icon")) {
			if (TextUtils.isEmpty(currentItem.getUrlIconDownload())) {
				return new ExpressionValue("");
			} else {
				return new ExpressionValue(new SimpleModel(currentItem.getUrlIconDownload()));
			}
		}

		// A non-blank value from the JSON fields takes priority over the lookup by custom field
		// id.
		ExpressionValue expressionValueFromJson = getExpressionValueFromCustomFieldsFromJson(currentItem, attribute);
		if (!expressionValueFromJson.isBlankValue()) {
			return expressionValueFromJson;
		}

		// o ID da entidade depende do tipo do campo personalizado (item, tarefa-item ou local-item).
		long id = 0;

		long customFieldId;
		// a partir daqui o referencial "attribute" deve ser o id numérico de um campo personalizado;
		// caso contrário, Long.parseLong lança exceção.
		customFieldId = Long.parseLong(attribute);
		// The checks run in the order item, task-item, location-item. If none matches, id stays 0
		// and is still passed on.
		if (isCustomFieldFromItem(customFieldId)) {
			id = currentItem.getId();
		} else if (isCustomFieldFromTaskItem(customFieldId)) {
			// Both the task-item and location-item branches need a current task: task-item pairs
			// the task id with the item id, and location-item pairs the task's location id with
			// the item id.
			id = taskItemService.getIdByTaskAndItem(getTaskExecutionManager().getCurrentTask().getId(), currentItem.getId());
		} else if (isCustomFieldFromLocationItem(customFieldId)) {
			id = locationItemService.getIdByLocationAndItem(getTaskExecutionManager().getCurrentTask().getLocationId(), currentItem.getId());
		}

		ExpressionValue expressionValue = getExpressionValueByCustomEntityOrFromDatabase(customFieldId, id);
		return expressionValue;
	}
	
	@Override
	public CustomFieldEntityType getCustomFieldEntityType() {
		return customFieldEntityType;
	}
	
	/**
	 * Exposes the same toggle that enables the JSON path in getCurrentItemFieldValue.
	 */
	public boolean getCustomFieldsFromJson() {
        return featureToggle.isEnableReceiveCustomFieldItemAsJson();
	}

    /**
     * Throws under the same conditions as getCurrentItem when there is no real current item.
     */
    public Hashtable getCustomFieldsItem() throws NoCurrentItemException {
        Item item =  getCurrentItem();
        return item.getCustomFields();
    }
	
	/**
	 * These three checks ask the custom field service whether the field id belongs to the given
	 * entity type.
	 */
	public boolean isCustomFieldFromItem(long customFieldId) {
		return customFieldService2.isCustomFieldFromEntityType(customFieldId, CustomFieldEntityType.ITEM);
	}
	
	public boolean isCustomFieldFromLocationItem(long customFieldId) {
		return customFieldService2.isCustomFieldFromEntityType(customFieldId, CustomFieldEntityType.LOCATION_ITEM);
	}

	public boolean isCustomFieldFromTaskItem(long customFieldId) {
		return customFieldService2.isCustomFieldFromEntityType(customFieldId, CustomFieldEntityType.TASK_ITEM);
	}
	
	public void setCustomFieldEntityType(CustomFieldEntityType customFieldEntityType) {
		this.customFieldEntityType = customFieldEntityType;
	}
}
