/*
 * Runs a section's pre-field expressions for one item of an items list and reports what they did
 * to up to three given fields. cloneTaskExecutionManager builds a separate TaskExecutionManager in
 * several steps. It copies the current selections, field historicals and activity fields, builds
 * components only for fields of the current section, and gives the copy a new
 * ExpressionsController. getFieldAnswerAfterToRunExpressions then works on such a manager: it
 * resets component status, sets the item for expressions, marks the editable field ids, runs the
 * expressions and reads answers back from the components. The manager passed in is changed in
 * place by these calls.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.AnswersFromValueExpressionsToSectionFieldsOnItemsList;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.FieldsPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExecutionExpressionsFromItemsListService {
	
	/**
	 * Used to build both services and every component that setSectionComponents creates.
	 */
	private Context context;
	private FieldService fieldService;
	private ItemService itemService;
	
	public ExecutionExpressionsFromItemsListService(Context context){
		this.context = context;
		this.fieldService = new FieldService(context);
		this.itemService = new ItemService(this.context);
	}
	
	/**
	 * Makes one pass over the manager's current components and matches each one by field id
	 * against the three fields, skipping any field that is null. The checks run in the order
	 * read-only, edit text, logic, so a component matching more than one given field fills only
	 * the first. For a match it copies the last value set by value expressions, the answer and the
	 * hidden-by-expressions flag. A field with no matching component leaves its part of the result
	 * unset.
	 */
	private AnswersFromValueExpressionsToSectionFieldsOnItemsList getComponentAnswers(Field readOnlyField,
			   																			Field editTextField,
			   																			Field logicField,
			   																			TaskExecutionManager taskExecutionManager){
		
		AnswersFromValueExpressionsToSectionFieldsOnItemsList answersArray =
			new AnswersFromValueExpressionsToSectionFieldsOnItemsList();
		
		// The manager must already hold a component list, such as the one setSectionComponents
		// builds; this loop does not check for null.
		List<TTComponent> components = taskExecutionManager.getCurrentComponents();
		
		for(TTComponent component : components){
			
			if(readOnlyField!=null && component.getField().getId()==readOnlyField.getId()){
								
				answersArray.setReadOnlyComponentLastValueSettedByValueExpressions(
						component.getLastValueSettedByValueExpressions());
				answersArray.setReadOnlyComponentAnswerFromValueExpression(component.getAnswer());
				answersArray.setReadOnlyComponentHiddenAfterValidationExpression(component.isHiddenByExpressions());
				
			}else if(editTextField!=null && component.getField().getId()==editTextField.getId()){
				
				answersArray.setEditTextComponentLastValueSettedByValueExpressions(
						component.getLastValueSettedByValueExpressions());
				answersArray.setEditTextComponentAnswerFromValueExpression(component.getAnswer());
				answersArray.setEditTextComponentHiddenAfterValidationExpression(component.isHiddenByExpressions());
				
			}else if(logicField!=null && component.getField().getId()==logicField.getId()){
				
				answersArray.setLogicComponentLastValueSettedByValueExpressions(
						component.getLastValueSettedByValueExpressions());
				answersArray.setLogicComponentAnswerFromValueExpression(component.getAnswer());
				answersArray.setLogicComponentHiddenAfterValidationExpression(component.isHiddenByExpressions());				
			}
		}
		
		return answersArray;
	}
	
	/**
	 * Gathers, in page order and then field order, the ids of fields flagged with
	 * isExecuteExpressionsFromSectionFieldOnItemsList. For example, two pages whose flagged fields
	 * are 5 and 9 give {5, 9}. With no flagged fields the result is an empty array.
	 */
	private long[] getFieldIdsFromPages(List<FieldsPage> pages){
		
		List<Long> fieldIds = new ArrayList<Long>();
		
		for(FieldsPage page : pages){
			for(Field field : page.getFields()){
				if(field.isExecuteExpressionsFromSectionFieldOnItemsList()){
					fieldIds.add(field.getId());
				}
			}
		}
		
		// The boxed list is copied into a primitive long array, the form in which the ids are
		// handed to setCurrentEditableFieldsIds.
		long [] ids = new long[fieldIds.size()];
		
		int i = 0;
		for(long id : fieldIds){
			ids[i] = id;
			i++;
		}
		
		return ids;
	}
	
	/**
	 * Runs before each expression run, so every current component starts from a reset status
	 * instead of one left by the previous item. A manager with no component list is skipped.
	 */
	private void resetComponentsStatus(TaskExecutionManager taskExecutionManager){
		if(taskExecutionManager.getCurrentComponents()!=null){
			for(TTComponent component : taskExecutionManager.getCurrentComponents()){
				component.resetComponentStatus();
			}
		}		
	}
	
	/**
	 * Makes a new component for each activity field whose section id equals the current section's
	 * id, keeping field order. The list replaces any components the manager already held. Both
	 * getCurrentActivityFields and getCurrentSection must be non-null here.
	 */
	private void setSectionComponents(TaskExecutionManager taskExecutionManager){
		List<Field> fields = taskExecutionManager.getCurrentActivityFields();
		// The capacity is the total field count, an upper bound, because only fields of the
		// current section are added.
		List<TTComponent> components = new ArrayList<TTComponent>(fields.size());
		TTComponent component;
		for(Field field : fields){
			if(field.getSectionId()==taskExecutionManager.getCurrentSection().getId()){
				component = ComponentsFactory.getInstance().makeComponent(field, context, taskExecutionManager);
				components.add(component);	
			}					
		}
		
		taskExecutionManager.setCurrentComponents(components);
	}
	
	/**
	 * The order matters because setSectionComponents reads the current section and the activity
	 * fields, so both must be copied first. The expressions controller is a new instance built on
	 * this service's context and is not shared with the source manager.
	 */
	public TaskExecutionManager cloneTaskExecutionManager(TaskExecutionManager taskExecutionManager){
		
		TaskExecutionManager clone = new TaskExecutionManager();
		
		copyCurrentSelections(taskExecutionManager, clone);
		copyFieldHistoricals(taskExecutionManager, clone);
		copyActivityFields(taskExecutionManager, clone);
		
		setSectionComponents(clone);
		clone.setExpressionsController(new ExpressionsController(this.context));		
		
		return clone;
		
	}
	
	/**
	 * Clones each activity field into a new list in the same order. If the source list is null or
	 * empty, nothing is set on the clone. A field whose clone throws is left out without any
	 * report, so the copy can be shorter than the source.
	 */
	public void copyActivityFields(TaskExecutionManager taskExecutionManager,
			TaskExecutionManager clone) {
		List<Field> currentActivityFields = taskExecutionManager.getCurrentActivityFields();
		
		if(currentActivityFields!=null && !currentActivityFields.isEmpty()){
			
			List<Field> fieldsClone = new ArrayList<Field>(currentActivityFields.size());
			Field clonedField;
			
			for(Field field : currentActivityFields){
				try {
					clonedField = field.clone();
					fieldsClone.add(clonedField);
				} catch (Exception e) {
				}
			}
			
			clone.setCurrentActivityFields(fieldsClone);
		}
	}

	/**
	 * Copies eight selections: agent, task, activity type, activity task, section, activity
	 * historical, master group and item group. Each non-null value is cloned and null stays null.
	 * All eight run inside one try block, so if one clone throws, the later ones are not copied
	 * and only the stack trace is printed.
	 */
	public void copyCurrentSelections(
			TaskExecutionManager taskExecutionManager, TaskExecutionManager clone) {
		try {
			
			clone.setCurrentAgent(taskExecutionManager.getCurrentAgent()==null?null:taskExecutionManager.getCurrentAgent().clone());
			clone.setCurrentTask(taskExecutionManager.getCurrentTask()==null?null:taskExecutionManager.getCurrentTask().clone());
			clone.setCurrentActivityType(taskExecutionManager.getCurrentActivityType()==null?null:taskExecutionManager.getCurrentActivityType().clone());
			clone.setCurrentActivityTask(taskExecutionManager.getCurrentActivityTask()==null?null:taskExecutionManager.getCurrentActivityTask().clone());
			clone.setCurrentSection(taskExecutionManager.getCurrentSection()==null?null:taskExecutionManager.getCurrentSection().clone());
			clone.setCurrentActivityHistorical(taskExecutionManager.getCurrentActivityHistorical()==null?null:taskExecutionManager.getCurrentActivityHistorical().clone());
			clone.setCurrentMasterGroup(taskExecutionManager.getCurrentMasterGroup()==null?null:taskExecutionManager.getCurrentMasterGroup().clone());
			clone.setCurrentItemGroup(taskExecutionManager.getCurrentItemGroup()==null?null:taskExecutionManager.getCurrentItemGroup().clone());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies a three-level map, keyed by Long, then String, then Long field id, down to a clone of
	 * each FieldHistorical. The result is set on the clone only when the source map is non-null
	 * and non-empty.
	 */
	public void copyFieldHistoricals(TaskExecutionManager taskExecutionManager,
			TaskExecutionManager clone) {
		HashMap<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals = taskExecutionManager.getCurrentFieldHistoricals();
		
		if(currentFieldHistoricals!=null && !currentFieldHistoricals.isEmpty()){
			Iterator<Long> currentFieldHistoricalsIterator = currentFieldHistoricals.keySet().iterator();			
			HashMap<Long, Map<String, Map<Long, FieldHistorical>>> fieldHistoricalsClone = new HashMap<Long, Map<String, Map<Long, FieldHistorical>>>();
			long currentFieldHistoricalsId;
			
			while(currentFieldHistoricalsIterator.hasNext()){
				
				currentFieldHistoricalsId = currentFieldHistoricalsIterator.next();
				
				if(currentFieldHistoricals.containsKey(currentFieldHistoricalsId)){
					
					Map<String, Map<Long, FieldHistorical>> currentMap = currentFieldHistoricals.get(currentFieldHistoricalsId);
					
					if(currentMap!=null && !currentMap.isEmpty()){
						
						Iterator<String> currentMapIterator = currentMap.keySet().iterator();						
						Map<String, Map<Long, FieldHistorical>> currentMapClone = new HashMap<String, Map<Long, FieldHistorical>>();
						Map<Long, FieldHistorical> currentMapChildClone;
						String currentMapKey;
						
						while(currentMapIterator.hasNext()){
							
							// A new inner map is made for every middle key, but it is stored only
							// when the source inner map is non-null and non-empty; otherwise that
							// key is left out.
							currentMapChildClone = new HashMap<Long, FieldHistorical>();					
							currentMapKey = currentMapIterator.next();
							
							if(currentMap.containsKey(currentMapKey)){
								
								Map<Long, FieldHistorical> fieldHistoricals = currentMap.get(currentMapKey);
								
								if(fieldHistoricals!=null && !fieldHistoricals.isEmpty()){									
									
									for(long fieldId : fieldHistoricals.keySet()){									
										if(fieldHistoricals.containsKey(fieldId)){											
											try {
												// A historical whose clone throws is left out of the
												// inner copy.
												currentMapChildClone.put(fieldId, fieldHistoricals.get(fieldId).clone());
											} catch (Exception e) {
											}																				
										}										
									}
									
									currentMapClone.put(currentMapKey, currentMapChildClone);									
								}							
							}
							
							// The middle-level copy is put into the outer result once its key
							// iterator is exhausted, so an outer key appears only when its middle
							// map was non-null and non-empty. For example, {7: {"a": {3: h}}}
							// becomes {7: {"a": {3: clone of h}}}, while {8: {}} gives no entry
							// for key 8.
							if(!currentMapIterator.hasNext()){
								fieldHistoricalsClone.put(currentFieldHistoricalsId, currentMapClone);
							}
							
						}
					}
				}
			}
			
			clone.setCurrentFieldHistoricals(fieldHistoricalsClone);
		}
	}
	
	/**
	 * Synchronized on this service instance so that two runs through it do not interleave their
	 * steps. The section's fields are filtered out of the activity fields and split into pages,
	 * and the flagged ids from all pages become the controller's editable field ids. The manager
	 * must already have an expressions controller, which cloneTaskExecutionManager provides.
	 */
	public synchronized AnswersFromValueExpressionsToSectionFieldsOnItemsList getFieldAnswerAfterToRunExpressions(
		long itemIdFromItemsList, Field readOnlyField, Field editTextField, Field logicField, TaskExecutionManager taskExecutionManager){
		
		resetComponentsStatus(taskExecutionManager);
		
		// The item for the expressions is loaded by its id through ItemService before any
		// expression runs.
		taskExecutionManager.setCurrentItemForExpression(this.itemService.retrieveById(itemIdFromItemsList));
		
		List<Field> sectionFields =
			fieldService.filterFieldsOfSection(taskExecutionManager.getCurrentActivityFields(),
                                               taskExecutionManager.getCurrentSection());		

		List<FieldsPage> fieldsPage =
			this.fieldService.separateFieldsIntoPages(sectionFields);

		taskExecutionManager.getExpressionsController().setCurrentEditableFieldsIds(getFieldIdsFromPages(fieldsPage), taskExecutionManager);

		taskExecutionManager.getExpressionsController().executePreFieldExpressions(taskExecutionManager);		
		
		return getComponentAnswers(readOnlyField, editTextField, logicField, taskExecutionManager);

	}
	

}
