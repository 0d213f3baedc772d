package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.ServiceProvider;

import java.util.List;

/**
 * Wraps custom entity entry lookups. The "current entry" lives in a static field.
 */
public class CustomEntityEntryManipulator {
	
	/**
	 * Static, so it is shared by every instance and stays set until it is replaced.
	 */
	private static CustomEntityEntry currentCustomEntityEntry;
	private CustomEntityEntryService customEntityEntryService;
	private CustomFieldValueService customFieldValueService;
	private Context context;
	private TaskExecutionManager taskExecutionManager;
	
	public CustomEntityEntryManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		this.customEntityEntryService = new ServiceProvider(context).getService(CustomEntityEntryService.class);
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		this.customFieldValueService = new ServiceProvider(context).getService(CustomFieldValueService.class);
	}
	
	public static CustomEntityEntry getCurrentCustomEntityEntry() {
		return CustomEntityEntryManipulator.currentCustomEntityEntry;
	}
	
	/**
	 * Replaces the current entry for all instances. Passing null clears it.
	 */
	public static void setCurrentCustomEntityEntry(CustomEntityEntry currentCustomEntityEntry) {
		CustomEntityEntryManipulator.currentCustomEntityEntry = currentCustomEntityEntry;
	}
	
	/**
	 * Reads the same static entry as getCurrentCustomEntityEntry.
	 */
	public CustomEntityEntry getCurrent() {
		return CustomEntityEntryManipulator.getCurrentCustomEntityEntry();
	}
	
	/**
	 * Obtém uma lista de valores de um campo a partir dos valores de outro campo especificado como critério para pesquisar a entidade personalizada.
	 * @param customEntityId  - ID da entidade personalizada
	 * @param fieldIdentifierToRetrieveValues - Identificador do campo para obter valores
	 * @param fieldIdentifierForCriteria - Identificador do campo que será filtrado pelo critério para pesquisar entidade personalizada
	 * @param criteriaValue - Valor a ser pesquisado para o campo filtrado na busca da entidade personalizada 
	 * @return Lista de valores do campo informado para as entradas que atendem ao critério
	 */
	public List<String> getValueOfFieldOfEntry(String customEntityId, String fieldIdentifierToRetrieveValues, String fieldIdentifierForCriteria, String criteriaValue) {
		
		// The lookup is delegated directly to the service, and its result is returned unchanged.
		List<String> fieldValues = customEntityEntryService.retrieveByCustomEntityIdAndValueOfField(customEntityId, fieldIdentifierToRetrieveValues, fieldIdentifierForCriteria, criteriaValue);
		
		return fieldValues;
	} 
}
