/*
 * Exposes queries and deletions over custom entity entries, mostly by passing each call straight
 * to CustomEntityEntryDAO, which the constructor recovers from the CRUD base class. The one method
 * with its own logic resolves a field identifier against an entry. Three fixed names read the
 * entry's own properties, and any other identifier is treated as a numeric custom field id and
 * looked up through this instance's CustomFieldValueService.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomEntityEntryDAO;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomEntityMultipleFilter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationCriteria;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CustomEntityEntryService extends CrudService<CustomEntityEntry> {

    /**
     * Same object the base class holds, kept with its concrete type so DAO-specific queries need
     * no cast at each call.
     */
    private CustomEntityEntryDAO customEntityEntryDao;
    private CustomFieldValueService customFieldValueService;

    public CustomEntityEntryService (Context applicationContext) {
        super(new CustomEntityEntryDAO(applicationContext));
        // The cast holds because a CustomEntityEntryDAO was passed to super on the line above.
        customEntityEntryDao = (CustomEntityEntryDAO) getDAO();
        customFieldValueService = new CustomFieldValueService(applicationContext);
    }

    public DataResult<CustomEntityEntry> retrieveByIds(List<Long> entryIds) {
        return customEntityEntryDao.retrieveByIds(entryIds);
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntityId(long customEntityId) {
        return customEntityEntryDao.retrieveByCustomEntity(customEntityId);
    }

    public DataResult<CustomEntityEntry> deleteByCustomEntity(CustomEntity customEntity) {
        return customEntityEntryDao.deleteByCustomEntity(customEntity);
    }

    public String convertEntryAlternativeIdToSQLClauseWithCustomEntityId(long customEntityId, boolean isExternalId) {
        return customEntityEntryDao.convertEntryAlternativeIdToSQLClauseWithCustomEntityId(customEntityId, isExternalId);
    }

    public String convertEntryDescriptionToSQLClauseWithCustomEntityId(long customEntityId, boolean isExternalId) {
        return customEntityEntryDao.convertEntryDescriptionToSQLClauseWithCustomEntityId(customEntityId, isExternalId);
    }

    public String convertEntryCustomFieldToSQLClause(CustomField customField, boolean isExternalId) {
        return customEntityEntryDao.convertEntryCustomFieldToSQLClause(customField, isExternalId);
    }

    /**
     * Collects values of the id column, while CustomFieldService reads centralId for its own ids.
     */
    public HashSet<Long> retrieveAllIds() {
        return customEntityEntryDao.retrieveAllIds("id");
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntityIdAndAlternativeIdentifier(long customEntityId, String alternativeIdentifier) {
        return customEntityEntryDao.retrieveByCustomEntityIdAndAlternativeIdentifier(customEntityId, alternativeIdentifier);
    }

    public List<String> getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(CustomEntityMultipleFilter customEntityMultipleFilter) {
        return this.customEntityEntryDao.getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(customEntityMultipleFilter);
    }

    public DataResult<CustomEntityEntry> retrieveByRetroalimentationCriterias(long customEntityId, HashMap<RetroalimentationCriteria, FieldHistorical> values){
       return this.customEntityEntryDao.retrieveByRetroalimentationCriterias(customEntityId, values);
    }

    public List<String> retrieveByCustomEntityIdAndValueOfField(String fieldId, String customEntityId, String value, String descriptionValueOfField){
        return this.customEntityEntryDao.retrieveByCustomEntityIdAndValueOfField(fieldId, customEntityId, value, descriptionValueOfField);
    }

    public long getNextMinorNegativeId(){
        return customEntityEntryDao.getNextMinorNegativeValue("id");
    }

    /**
     * Reads the entity id first, so customEntity must not be null.
     */
    public DataResult<CustomEntityEntry> retrieveByCustomEntity(CustomEntity customEntity) {
        return this.retrieveByCustomEntityId(customEntity.getId());
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntityAndFilterWithFormula(CustomEntity customEntity, ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
        // Without an expression there is nothing to filter by, so all entries of the entity come
        // back as from retrieveByCustomEntity.
        if(validationExpressionVO == null){
            return this.retrieveByCustomEntity(customEntity);
        }
        return this.customEntityEntryDao.retrieveByCustomEntityAndFilterWithFormula(customEntity.getId(), validationExpressionVO, taskExecutionManager);
    }

    public List<CustomEntityEntry> retrieveCustomEntityEntryByCustomFieldValue(String valueStatement){
       // Returns only the list inside the DataResult; CustomFieldService passes a comma-separated
       // list of internal values here.
       return customEntityEntryDao.retrieveCustomEntityEntryByCustomFieldValue(valueStatement).getQueryResult();
    }

    /**
     * Returns null when the identifier is null, names no stored value, or the lookup throws.
     */
    public String getEntryValueToFieldIdentifier(String fieldIdentifier, CustomEntityEntry entry) {
        if(fieldIdentifier == null) {
            return null;
        }
        // Each matched branch returns at once, so the chained ifs act as one if-else chain; names
        // are compared case-sensitively.
        if(fieldIdentifier.equals("description")) {
            return entry.getDescription();
        } if(fieldIdentifier.equals("alternativeId")) {
            return entry.getAlternativeId();
        } if(fieldIdentifier.equals("id")) {
            // The numeric id becomes text, so entry id 15 yields "15".
            return String.valueOf(entry.getId());
        } else {
            try {
                // Other identifiers must parse as a long: "42" fetches the value stored for this
                // entry's id and custom field 42, while "code" makes Long.valueOf throw and the
                // catch returns null.
                DataResult<CustomFieldValue> result = customFieldValueService.retrieveByRecordIdAndCustomFieldId(entry.getId(), Long.valueOf(fieldIdentifier));
                // Only the first row's external value is used; no rows means no value for this
                // entry.
                return result.getQueryResult().isEmpty() ? null : result.getQueryResult().get(0).getExternalValue();
            } catch (Exception exception) {
                return null;
            }
        }
    }
}
