/*
 * Reads, writes, shows and hides activity form fields by id for expression evaluation. Each
 * operation first looks for a live component among the task execution manager's current
 * components; without one, values come from or go to stored field historicals for the current item
 * or the section's default item. Results are wrapped as ExpressionValue, and callers set
 * mustReturnFormattedListElementsWithAnswerAsValue before reading to get formatted list-element
 * text instead of plain answers. The last section loaded from the database is cached for reuse.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityFieldManipulator {

	private Context context;
	private SectionService sectionService;
	private TaskExecutionManager taskExecutionManager;
	/**
	 * Last section loaded by getFieldSection, reused while later fields share its id.
	 */
	private Section currentSection;
	private SystemParametersService systemParametersService;
	private FieldHistoricalService fieldHistoricalService;
	private FeatureToggleService featureToggleService;
	
	/**
	 * Switches reads to the formatted list-elements-with-answer text and makes multiple-choice
	 * lists come back as text with the list attached.
	 */
	private boolean mustReturnFormattedListElementsWithAnswerAsValue;
	
	public ActivityFieldManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		this.systemParametersService = new SystemParametersService(context);
		this.fieldHistoricalService = new FieldHistoricalService(context);
		this.context = context;
		this.sectionService = new SectionService(context);
		this.taskExecutionManager = taskExecutionManager;
		this.featureToggleService = new FeatureToggleService();
	}
	
	/**
	 * Multiple-choice lists become a pure list value, a null list turning into an empty one, with
	 * the legacy-mode toggle passed on; with the formatted flag on, or for any other field, the
	 * text answer is used and a non-empty list attached.
	 */
	private ExpressionValue createExpressionValueFromField(String value, List<SimpleModel> listOfModels, Field field) {
		return this.isMultipleListField(field) ? (this.isMustReturnFormattedListElementsWithAnswerAsValue() ? this.createExpressionValueWithValues(value, listOfModels) : 
			new ExpressionValue(listOfModels == null ? new ArrayList<SimpleModel>() : listOfModels, 
									this.featureToggleService.getFeatureToggle().isLegacyModeOnListExpressions())) :
			this.createExpressionValueWithValues(value, listOfModels);
	}
	
	/**
	 * A missing historical reads as an empty answer. Otherwise the value stored by expressions is
	 * parsed from JSON when requested, else the formatted or plain stored value is used, just as
	 * for live components.
	 */
	private ExpressionValue createExpressionValueFromFieldHistorical(FieldHistorical fieldHistorical, Field field, boolean useLastValueSettedByExpressions) {
		return fieldHistorical != null ? (useLastValueSettedByExpressions ? ExpressionValue.createFromJsonString(fieldHistorical.getLastValueSettedByValueExpressions()) : (this.isMustReturnFormattedListElementsWithAnswerAsValue() ? 
			this.createExpressionValueFromField(fieldHistorical.getFormattedListElementsWithAnswer(), fieldHistorical.getListValue(), field) :
			this.createExpressionValueFromField(fieldHistorical.getValue(), fieldHistorical.getListValue(), field))) : 
			this.createExpressionValueFromField("", new ArrayList<SimpleModel>(), field);		
	}

	/**
	 * Null or empty text becomes an empty string; a null or empty list is left off.
	 */
	private ExpressionValue createExpressionValueWithValues(String value, List<SimpleModel> listOfModels) {
		ExpressionValue expressionValue = new ExpressionValue(TextUtils.isEmpty(value) ? "" : value); 
		if (listOfModels != null && !listOfModels.isEmpty()) {
			expressionValue.setListValue(listOfModels);	
		}
		return expressionValue;
	}

	/**
	 * True only with both a current item and a current section, and the field inside that section.
	 */
	private boolean fieldIsOnCurrentSectionAndHasCurrentItem(Field field) {
		Item currentItem = getCurrentItem();
		BaseEntity currentSection = this.taskExecutionManager.getCurrentSection();
		return currentItem != null && currentSection != null && field.getSectionId() == currentSection.getId();
	}

	private Item getCurrentItem() {
			return this.taskExecutionManager.getCurrentItemForExpression();
	}

	/**
	 * Compares item ids; with no current item nothing matches, so the caller keeps the historical.
	 */
	private boolean isFieldHistoricalFromCurrentItem(FieldHistorical fieldHistorical) {
		BaseEntity currentItem = getCurrentItem();
		return  currentItem != null && fieldHistorical.getItemId() == currentItem.getId();
	}

	/**
	 * Both codes compare case-sensitively, unlike the N and A checks in setValueToFieldAndItem.
	 */
	private boolean isMultipleListField(Field field) {
		return field.getFieldType().equals("L") && field.getListType().equals("M");
	}

	/**
	 * Linear scan of the current activity's fields; an unknown id or a null field list throws code
	 * 2.
	 */
	private Field loadField(long id) throws FieldManipulationException {
		List<Field> fields = this.taskExecutionManager.getCurrentActivityFields();
		if (fields != null) {
			for (Field currentField : fields) {
				if (currentField.getId() == id) {
					return currentField;
				}
			}
		}
		throw new FieldManipulationException(2);
	}

	/**
	 * For N and A fields the limit is the field size plus, when it has decimals, the decimal
	 * places and one for the separator: size 5 with 2 decimals allows 8 characters. N values are
	 * reformatted to the field's decimals first, so the formatted text is measured. The value then
	 * reaches storage through a component built for the field; a null component saves nothing.
	 */
	private void setValueToFieldAndItem(ExpressionValue expressionValue, Field field, Item item) throws FieldManipulationException {
		TTComponent component;
		int maxlength;
		if (field.getFieldType().equalsIgnoreCase("N") || field.getFieldType().equalsIgnoreCase("A")) {
			maxlength = field.getFieldSize();
			if (field.hasDecimalSize()) {
				maxlength += (field.getDecimalSize() + 1);
			}
			if (field.getFieldType().equalsIgnoreCase("N")) {
				expressionValue = new ExpressionValue(new NumberFormatter(expressionValue.toString()).toString(field.getDecimalSize(), true));
			}
			if (expressionValue != null && expressionValue.toString().length() > maxlength) {
				throw new FieldManipulationException(3);
			}
			
		}
		component = ComponentsFactory.getInstance().makeComponent(field, this.context, taskExecutionManager);
		if (component != null) {
			component.setExpressionValue(expressionValue);
			this.fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, item, this.getFieldSection(component.getField()), this.taskExecutionManager);
		}
	}

	private void sortHistoricalsByItemDescriptionAndHistoricalId(List<FieldHistorical> fieldHistoricals) {
		new FieldHistoricalService(this.context).sortByItemDescriptionAndLastModification(fieldHistoricals);
	}
	
	/**
	 * Returns the live component's value first, then one value per stored historical of this field
	 * across the section's items, sorted by item description and last modification. An unknown id
	 * prints the stack trace and yields an empty list.
	 */
	public List<ExpressionValue> getAllValuesFromFieldId(long id) {
		List<ExpressionValue> returnedValues = new ArrayList<ExpressionValue>();
		List<FieldHistorical> historicals = new ArrayList<FieldHistorical>();
		Field field;
		TTComponent currentComponent;
		Map<String, Map<Long, FieldHistorical>> currentFieldHistoricals;
		FieldHistorical historical;
		try {
			field = loadField(id);
			currentComponent = this.getComponent(id);
			if (currentComponent != null) {
				returnedValues.add(this.createExpressionValueFromField(currentComponent.getAnswer(), currentComponent.getAnswerListValue(), field));
			}
			currentFieldHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(field.getSectionId(), this.taskExecutionManager);
			if (currentFieldHistoricals != null) {
				for (Map<Long, FieldHistorical> m : currentFieldHistoricals.values()) {
					if (m != null) {
						historical = m.get(id); 
						if (historical != null) {
							//verifica se o último historical não é igual ao item atual (para não adicionar os valores antigos)
							if (currentComponent == null || !isFieldHistoricalFromCurrentItem(historical)) {
								historicals.add(historical);
							} 
						}
					}
				}
			}
			this.sortHistoricalsByItemDescriptionAndHistoricalId(historicals);
			for (FieldHistorical fh : historicals) {
				returnedValues.add(this.createExpressionValueFromFieldHistorical(fh, field, false));
			}		
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
		
		return returnedValues;
	}
	
	/**
	 * Matches on the section field id; null when no component matches or there is no component
	 * list.
	 */
	public TTComponent getComponent(long idField) {
		List<TTComponent> currentComponents = this.taskExecutionManager.getCurrentComponents();
		
		if (currentComponents != null) {
			for (TTComponent component : currentComponents) {
				if (component.getSectionField().getId() == idField) {
					return component;
				}
			}	
		}
		return null;
	}

	/**
	 * Zero for fields that are not multiple-choice lists and for any exception, which is
	 * swallowed; otherwise the list size of getFieldValue without the expression-set value.
	 */
	public int getCountSelectedListElements(long id) {
		Field field;
		int countSelectedListsAnwers = 0;
		try {
			field = loadField(id);
			if (this.isMultipleListField(field)) {
				countSelectedListsAnwers = this.getFieldValue(id, false).toList().size();
			}			
		} catch (Exception e) {
		}
		return countSelectedListsAnwers;
	}

	
	public String getFieldDescription(long id) throws FieldManipulationException {
		return this.loadField(id).getDescription();
	}

	/**
	 * Checks the manager's current section, then the cache, by id; otherwise loads and caches the
	 * section and, when it uses a default item, attaches an Item carrying only the default item id
	 * from system parameters.
	 */
	public Section getFieldSection(Field field) {
		if (this.taskExecutionManager.getCurrentSection() != null && this.taskExecutionManager.getCurrentSection().getId() == field.getSectionId()) {
			return this.taskExecutionManager.getCurrentSection();
		} else if (this.currentSection != null && this.currentSection.getId() == field.getSectionId()) {
			return this.currentSection;
		}
		
		this.currentSection = this.sectionService.retrieveById(field.getSectionId());
		if (this.sectionService.sectionUsesDefaultItem(this.currentSection)) {
			Item defaultItem = new Item();
			defaultItem.setId(this.systemParametersService.getSystemParameters().getDefaultItemId());
			this.currentSection.setUsesDefaultItem(true);
			this.currentSection.setDefaultItem(defaultItem);
		}
		return this.currentSection;
	}
	
	/**
	 * Sources in order: the live component (its expression-set value parsed from JSON when
	 * requested, else formatted or plain answer); the current item's historical, matched also by
	 * grouping duplicate item id, when the field sits in the current section; the default item's
	 * historical when the section uses one; else the current item's historical, or empty text when
	 * there is no current item.
	 */
	public ExpressionValue getFieldValue(long id, boolean useLastValueSettedByExpressions) throws FieldManipulationException {
		Field field;
		Item item;
		TTComponent component;
		FieldHistorical fieldHistorical;
		
		field = this.loadField(id);
		component = getComponent(id);
		
		if (component != null) {
			if (useLastValueSettedByExpressions) {
				return ExpressionValue.createFromJsonString(component.getLastValueSettedByValueExpressions());
			} else if (this.isMustReturnFormattedListElementsWithAnswerAsValue()) {
				return this.createExpressionValueFromField(component.getFormattedListElementsWithAnswer(), component.getAnswerListValue(), field);
			} else { 
				return this.createExpressionValueFromField(component.getAnswer(), component.getAnswerListValue(), field);
			}
		} else {
			if (this.fieldIsOnCurrentSectionAndHasCurrentItem(field)) {
				fieldHistorical = this.fieldHistoricalService.retrieveCurrentFieldHistorical(field.getSectionId(), this.getCurrentItem().getId(), field.getId(), this.getCurrentItem().getGroupingDuplicateItemId(), this.taskExecutionManager);
				return this.createExpressionValueFromFieldHistorical(fieldHistorical, field, useLastValueSettedByExpressions);
			} else if (this.getFieldSection(field).isUsesDefaultItem()) {
				fieldHistorical = this.fieldHistoricalService.retrieveCurrentFieldHistorical(field.getSectionId(), this.systemParametersService.getSystemParameters().getDefaultItemId(), id, 0l, this.taskExecutionManager);
				return this.createExpressionValueFromFieldHistorical(fieldHistorical, field, useLastValueSettedByExpressions);
			} else {
				item = this.getCurrentItem(); 
				if (item == null) {
					return new ExpressionValue("");
				}
				fieldHistorical = this.fieldHistoricalService.retrieveCurrentFieldHistorical(field.getSectionId(), this.getCurrentItem().getId(), id, 0l, this.taskExecutionManager);
				return this.createExpressionValueFromFieldHistorical(fieldHistorical, field, useLastValueSettedByExpressions);
			}	
		}
	}

	/**
	 * Only fields with a live component are affected; the hidden-by-expressions mark is cleared
	 * again by showField or resetFieldHiddenByExpressions.
	 */
	public void hideField(long id) {
		TTComponent component = this.getComponent(id);
			
		if (component != null) {
			component.setVisible(false);
			component.hideView();
			component.setHiddenByExpressions(true);
		}
	}

	
	/**
	 * Fields without a live component count as not visible.
	 */
	public boolean isFieldVisibleForValidations(long idField) {
		TTComponent component = this.getComponent(idField);
		if (component != null) {
			return component.mustShow();
		}
		return false;
	}

	
	public boolean isMustReturnFormattedListElementsWithAnswerAsValue() {
		return mustReturnFormattedListElementsWithAnswerAsValue;
	}
	

	public void resetFieldHiddenByExpressions(long fieldId) {
		TTComponent component;
		
		component = this.getComponent(fieldId);
		if (component != null) {
			component.setHiddenByExpressions(false);
		}
	}

	
	public void setMustReturnFormattedListElementsWithAnswerAsValue(boolean mustReturnFormattedListElementsWithAnswerAsValue) {
		this.mustReturnFormattedListElementsWithAnswerAsValue = mustReturnFormattedListElementsWithAnswerAsValue;
	}
	
	/**
	 * A live component takes the value as is, with no length check; otherwise it is stored for the
	 * current item or the section's default item after the N and A length checks, and code 1 is
	 * thrown when neither applies.
	 */
	public void setValueToField(long id, ExpressionValue expressionValue) throws FieldManipulationException {
		Field field;
		TTComponent component;
		
		field = loadField(id);
		component = getComponent(id);
			
		if (component != null) {
			component.setExpressionValue(expressionValue);
		} else {
			if (this.fieldIsOnCurrentSectionAndHasCurrentItem(field)) {
				this.setValueToFieldAndItem(expressionValue, field, this.getCurrentItem());
			} else if (this.getFieldSection(field).isUsesDefaultItem()) {
				this.setValueToFieldAndItem(expressionValue, field, this.getFieldSection(field).getDefaultItem());
			} else {
				throw new FieldManipulationException(1);
			}
		}
	} 
	
	
	/**
	 * Does nothing unless the section field is configured visible; the view appears only when
	 * mustShow allows, but the hidden-by-expressions mark is cleared either way.
	 */
	public void showField(long id) {
		TTComponent component;
		component = this.getComponent(id);
			
		if (component != null && component.getSectionField().isVisible()) {
			component.setVisible(true);
			if (component.mustShow()) {
				component.showView();
			}
			component.setHiddenByExpressions(false);
		}
	}

}
