/*
 * Service for field definitions that combines DAO queries with in-memory helpers used while a task
 * is being executed. Queries select fields by section, activity task, alternative id or structural
 * function. The function-specific getters all go through retrieveFieldWithStructuralFunction, and
 * the presence checks are built on those getters. The in-memory helpers keep only one section's
 * fields, group fields into sorted pages, and turn fields into UI components linked to a
 * FieldsPagesManager. mustShowButtonToClearEditedFields reads the current section and its fields
 * from the TaskExecutionManager and combines them with isSomeFieldEditableAndVisible.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldsPage;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldService extends CrudService<Field>{
	
	private FieldDAO fieldDao;

	public FieldService(Context context) {
		super(new FieldDAO(context));
		// Typed reference to the DAO given to the superclass, used for every FieldDAO-specific
		// query in this class.
		fieldDao=(FieldDAO)getDAO();
	}
	
	/**
	 * Builds one component per field through the shared ComponentsFactory, passing the service's
	 * context and the TaskExecutionManager singleton. Fields for which the factory returns null
	 * are skipped, so the list can be shorter than the input; it keeps input order.
	 */
	public List<TTComponent> createComponentsForFields(List<Field> fields, FieldsPagesManager fieldPagesManager){
		List<TTComponent> components = new ArrayList<TTComponent>();
		
		for (Field field : fields){
			TTComponent component = ComponentsFactory.getInstance().makeComponent(field, getContext(), TaskExecutionManager.getInstance());
			
			if (component != null){
				component.setValueChangedByUserOrExpressionValue(fieldPagesManager);
				components.add(component);
			}
			
		}
		
		return components;
	}
	
	/**
	 * Keeps, in input order, only the fields whose section id equals the section's id. An empty
	 * input or no match gives an empty list, never null.
	 */
	public List<Field> filterFieldsOfSection(List<Field> fields, Section section) {
		List<Field> fieldsFromSection = new ArrayList<Field>();
		
		for (Field field : fields){
			if (field.getSectionId() == section.getId()){
				fieldsFromSection.add(field);
			}
		}
		
		return fieldsFromSection;
	}
	
	public boolean hasGeocoordinateSectionField(){
		return fieldDao.hasGeorcoordinateSectionField();
	}
	
	public boolean hasLinearDistanceSectionField() {
		return fieldDao.hasLinearDistanceSectionField();
	}

	public boolean isPrintDPLLabelFieldsExists(List<Section> fieldsSections) {
		Field field = retrievePrintDPLLabelFieldStructuralFunctionField(fieldsSections);
		return field != null;
	}
	
	/**
	 * Stops at the first field that is both editable and visible; an empty list gives false.
	 */
	public boolean isSomeFieldEditableAndVisible(List<Field> fields) {
		for (Field field : fields) {
			if(field.isEditable() && field.isVisible()) return true; 
		}
		return false;
	}
	
	/**
	 * Decides whether to show the button that clears edited fields in the current section. The
	 * local named isSomeFieldEditableAndVisible holds the negated result, so the double negation
	 * in the return means at least one field of the section is editable and visible. Example: a
	 * normal section, with no item list and one editable visible field, gives true; with only
	 * read-only fields it gives false.
	 */
	public boolean mustShowButtonToClearEditedFields(
			TaskExecutionManager taskExecutionManager) {
		List<Field> fieldsToLoad = filterFieldsOfSection(taskExecutionManager.getCurrentActivityFields(),taskExecutionManager.getCurrentSection());
		boolean currentSectionOpennedBySectionFieldType = taskExecutionManager.currentSectionOpennedBySectionFieldType();
		boolean isConsultationSection = taskExecutionManager.getCurrentSection().isConsultationSection();
		boolean isUsingItemList = taskExecutionManager.isUsingItemList();
		boolean isSomeFieldEditableAndVisible = ! isSomeFieldEditableAndVisible(fieldsToLoad);
		return !currentSectionOpennedBySectionFieldType && !isConsultationSection && (isUsingItemList || ! isSomeFieldEditableAndVisible);
	}

	public DataResult<Field> retrieveActivityTaskSectionFields(
			final ActivityTask activityTask) {
		return fieldDao.retrieveActivityTaskSectionFields(activityTask.getId());
	}
	
	public DataResult<Field> retrieveByAlternativeIdAndSection(
			final String alternativeId, final long sectionId) {
		return fieldDao.retrieveByAlternativeIdAndSection(alternativeId, sectionId);
	}
	
	/**
	 * Builds a probe Field that carries only the id, runs the inherited retrieve on it, and
	 * returns the first element of the result.
	 */
	public Field retrieveById(long fieldId) {
		Field field = new Field();
		field.setId(fieldId);
		return retrieve(field).getFirstElementFromQueryResult();
	}
	
	public DataResult<Field> retrieveBySection(final Section currentSection) {
		return fieldDao.retrieveFieldsFromSection(currentSection.getId());
	}

	/**
	 * Returns the first matching field across the given sections, or null when none match.
	 */
	public Field retrieveCheckinStartDateStructuralFunctionField(List<Section> sections) {
		DataResult<Field> result = fieldDao.retrieveCheckinStartDateStructuralFunctionField(sections);
		List<Field> fields = result.getQueryResult();
		if (fields.isEmpty())
			return null;
		else
			return fields.get(0);
	}
	
	public Field retrieveCheckinStartTimeStructuralFunctionField(List<Section> sections) {
		DataResult<Field> result = fieldDao.retrieveCheckinStartTimeStructuralFunctionField(sections);
		List<Field> fields = result.getQueryResult();
		if (fields.isEmpty())
			return null;
		else
			return fields.get(0);
	}

	public Field retrieveEditableLogicFieldToShowOnListItems(long sectionId) {
		return fieldDao.retrieveEditableLogicFieldToShowOnListItems(sectionId);
	}

	public Field retrieveEditableNumericTextFieldToShowOnListItems(long sectionId) {
		return fieldDao.retrieveEditableNumericTextFieldToShowOnListItems(sectionId);
	}

	public Field retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(List<Section> sections, String alternativefieldLabelId) {
		DataResult<Field> dataResult = fieldDao.retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(sections,alternativefieldLabelId);
		List<Field> fields = dataResult.getQueryResult();
		if(fields.isEmpty())return null;
		return fields.get(0);
	}

    /**
     * Shared lookup used by every function-specific getter in this class. When several fields
     * match, only the first element of the result is returned.
     */
    public Field retrieveFieldWithStructuralFunction(List<Section> sections, FieldStructuralFunctionsType fieldStructuralFunctionType) {
        DataResult<Field> dataResult = fieldDao.retrieveFieldWithStructuralFunction(sections,fieldStructuralFunctionType);
        return dataResult.getFirstElementFromQueryResult();
    }

	public DataResult<Field> retrieveFieldsEnabledToShowAtItemsListFromSection(final Section section) {
		return fieldDao.retrieveFieldsEnabledToShowAtItemsListFromSection(section.getId());
	}

	public Field retrievePrintDPLLabelFieldStructuralFunctionField(List<Section> sections) {
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.PRINT_LABEL_STRUCTURAL_FUNCTION);
	}

	public Field retrieveReadOnlySectionFieldToShowOnListItems(long sectionIdFromActivity) {
		return fieldDao.retrieveReadOnlySectionFieldToShowOnListItems(sectionIdFromActivity);
	}
	
	public Field retrieveSendSmsBodyFieldStructuralFunctionField(List<Section> sections){
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_SMS_BODY_FIELD_STRUCTURAL_FUNCTION);
	}
	
	public Field retrieveSendSmsToFieldStructuralFunctionField(List<Section> sections){
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_SMS_TO_FIELD_STRUCTURAL_FUNCTION);
	}

	public Field retrieveSendWhatsAppContentStructuralFunctionField(List<Section> sections){
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_WHATSAPP_CONTENT);
	}
	
	public Field retrieveSendWhatsAppRecipientStructuralFunctionField(List<Section> sections) {
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_WHATSAPP_RECIPIENT);
	}

	public DataResult<Field> retrieveShowAtCheckDataFromSection(final Section section) {
		return fieldDao.retrieveShowAtCheckDataFromSection(section.getId());
	}

	public Field retrieveStructuralFunctionField(List<Section> sections,FieldStructuralFunctionsType type) {
		return retrieveFieldWithStructuralFunction(sections, type);
	}

	/**
	 * Groups fields by page number, keeping input order inside each page, then sorts the pages.
	 * Example: fields on pages 2, 1, 2 give two FieldsPage objects, page 1 with one field and page
	 * 2 with two.
	 */
	public List<FieldsPage> separateFieldsIntoPages(List<Field> fields){
		Map<Integer,FieldsPage> mapPages = new HashMap<Integer,FieldsPage>();
		
		for (Field field : fields){
			int page = field.getPage();
			
			if (!mapPages.containsKey(page)){
				FieldsPage fieldsPage = new FieldsPage();
				fieldsPage.setPage(page);
				fieldsPage.setFields(new ArrayList<Field>());
				mapPages.put(page, fieldsPage);
			}
			
			// The entry always exists here, because a missing page was added just above.
			mapPages.get(page).getFields().add(field);
		}
		
		/**
		 * Sort by page
		 */
		
		List<FieldsPage> pages = new ArrayList<FieldsPage>(mapPages.values());
		
		// Needed because HashMap values come back in no fixed order; the resulting order is the
		// natural ordering of FieldsPage.
		Collections.sort(pages);
		
		return pages;
		
	}

	/**
	 * Runs two separate queries and returns true only when both the recipient field and the
	 * content field exist.
	 */
	public boolean thereAreAllWhatsAppFields(List<Section> sections) {
		Field recipientField = retrieveSendWhatsAppRecipientStructuralFunctionField(sections);
		Field contentField = retrieveSendWhatsAppContentStructuralFunctionField(sections);
		return recipientField!=null && contentField!=null;
	}
	
	public boolean thereAreAudioRecorderFieldsOnActivityTask(long activityTaskId) {
		return fieldDao.thereAreAudioRecorderFieldsOnActivityTask(activityTaskId);
	}

	public void transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType() {
		fieldDao.transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType();
	}

}
