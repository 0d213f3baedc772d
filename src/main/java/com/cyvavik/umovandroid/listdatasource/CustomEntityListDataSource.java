/*
 * Supplies list content for a custom entity list field. getData reads the custom entity id from
 * the first argument, loads the entity, and fetches its entries filtered by the first validation
 * expression registered for the list field. Filtering runs as a SQL query when a feature toggle
 * allows it and the expression can be converted, otherwise by evaluating the list values filter
 * for each entry in memory. The entries are then wrapped in ActivityListContent and, when another
 * toggle is on, duplicate elements are removed.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.expressions.CustomEntityEntryManipulator;
import com.cyvavik.umovandroid.lib.expressions.ExpressionToSqlConverter;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.ActivityListContentElement;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomEntityService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CustomEntityListDataSource extends ListDataSource {

	private CustomEntityEntryService customEntityEntryService;
	private Context context;
	private ExpressionToSqlConverter expressionToSqlConverter;
	private TaskExecutionManager taskExecutionManager;
	private FeatureToggle featureToggle;

	public CustomEntityListDataSource(Context context,
			TaskExecutionManager taskExecutionManager) {
		super();
		
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		customEntityEntryService = new CustomEntityEntryService(context);
		expressionToSqlConverter = new ExpressionToSqlConverter(context, taskExecutionManager);
		// The toggles are read once here, so a toggle change after construction is not seen by
		// this instance.
		featureToggle = new FeatureToggleService().getFeatureToggle();
	}

	public CustomEntity getCustomEntityById(long centralId) {
		CustomEntity customEntity = new CustomEntity();
		customEntity.setId(centralId);

		CustomEntityService customEntityService = new CustomEntityService(context);
		DataResult<CustomEntity> result = customEntityService.retrieve(customEntity);

		// Returns null when the query fails or finds nothing; getData then answers with empty
		// content instead of going on.
		return (result.isOkAndNotEmpty() ? result.getQueryResult().get(0) : null);
	}
	
	public List<CustomEntityEntry> getCustomEntityEntriesByCustomEntityForField(CustomEntity customEntity, long fieldId) {
		ValidationExpressionService validationExpressionService = new ValidationExpressionService(context);
		List<ValidationExpressionVO> foundExpressions = validationExpressionService.retrieveExpressionsToFilterByFieldId(fieldId).getQueryResult();
		// Only the first expression found decides whether the SQL path is taken.
		ValidationExpressionVO expressionToFilter = foundExpressions.isEmpty() ? null : foundExpressions.get(0);

		if (mustFilterValidationExpressionBySQL(expressionToFilter)) {
			DataResult<CustomEntityEntry> queryResult = customEntityEntryService.retrieveByCustomEntityAndFilterWithFormula(customEntity, expressionToFilter, taskExecutionManager);
			// The result is copied into a new ArrayList, so the caller gets a list separate from
			// the DataResult.
			return new ArrayList<CustomEntityEntry>(queryResult.getQueryResult());
		} else {
			DataResult<CustomEntityEntry> queryResult = customEntityEntryService.retrieveByCustomEntity(customEntity);
			List<CustomEntityEntry> foundEntries = queryResult.getQueryResult();
			// Without SQL filtering, all entries of the entity are loaded and each one is
			// evaluated separately.
			return filterUsingFormulas(foundEntries, fieldId);
		}
	}

	private boolean mustFilterValidationExpressionBySQL(ValidationExpressionVO expressionToFilter) {
		// The null check comes first, so the toggle and the converter are never consulted when the
		// field has no filtering expression.
		return expressionToFilter != null
		       && featureToggle.isEnableValidationExpressionOnShowListByCustomEntityBySql()
		       && expressionToSqlConverter.canConvertExpressionToSQLWhereClause(expressionToFilter, ExpressionToSqlDynamicDataType.CUSTOMENTITY);
	}

	private List<CustomEntityEntry> filterUsingFormulas(List<CustomEntityEntry> foundEntries, long fieldId) {
		List<CustomEntityEntry> foundEntriesFiltered = new ArrayList<CustomEntityEntry>(foundEntries.size());
		for (CustomEntityEntry customEntityEntry : foundEntries) {
			// The entry is placed on CustomEntityEntryManipulator through a static call before its
			// filter runs and reset to null right after, so the slot holds an entry only while
			// that entry is evaluated.
			CustomEntityEntryManipulator.setCurrentCustomEntityEntry(customEntityEntry);
			ExpressionsController expressionsController = ExpressionsController.getInstance(context);
			// Flow 5 means the entry was filtered out by the list values filter
			if (expressionsController.executeListValuesFilter(fieldId, taskExecutionManager).getFlow() != 5) {
				// Any flow other than 5 keeps the entry, and kept entries stay in their original
				// order.
				foundEntriesFiltered.add(customEntityEntry);
			}
			CustomEntityEntryManipulator.setCurrentCustomEntityEntry(null);
		}
		return foundEntriesFiltered;
	}
	
	/**
	 * Retrieve customEntity ID from args
	 * @return
	 */
	@Override
	public long getCustomEntityId() {
		
		// The first argument must be a String holding a number, or Long.parseLong throws
		// NumberFormatException.
		long customEntityId = Long.parseLong((String) this.getArgs().elementAt(0));
		
		return customEntityId;
		
	}
	
	/**
	 * Returns a list with custom entities
	 * @return
	 */
	@Override
	public ActivityListContent getData() {
		
		CustomEntity customEntity = getCustomEntityById(getCustomEntityId());
		if (customEntity == null) {
			return new ActivityListContent();
		}

		// getListFieldId is the field whose validation expressions are used to filter the entries.
		List<CustomEntityEntry> customEntityEntries = getCustomEntityEntriesByCustomEntityForField(customEntity, getListFieldId());

		ActivityListContent content = new ActivityListContent(context, customEntity, customEntityEntries, this);
		if (featureToggle.isEnableRemoveDuplicateDataOnCustomEntityListField()) {
			// Duplicate removal relies on the equals and hashCode of ActivityListContentElement.
			content.setElements(getElementsWithoutDuplicateData(content.getElements()));
		}

		return content;
	}

	protected List<ActivityListContentElement> getElementsWithoutDuplicateData(List<ActivityListContentElement> elements) {
		// Passing through a HashSet drops the original order: elements A, B, A come back as two
		// elements in no guaranteed order.
		HashSet<ActivityListContentElement> listWithoutDuplicateData = new HashSet<>(elements);
		return Lists.newArrayList(listWithoutDuplicateData);
	}

    
}
