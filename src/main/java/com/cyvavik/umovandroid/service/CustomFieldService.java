/*
 * Reads custom field definitions through CustomFieldDAO and turns visible fields into
 * CustomFieldImpl objects carrying their stored values for display.
 * getCustomFieldsAllTypesWithValues drives that path. It fetches each field's values from
 * CustomFieldValueService, then either copies their external values onto the field or, for fields
 * linked to a custom entity, resolves the internal values to entry descriptions through
 * CustomEntityEntryService. Both routes write values into the passed CustomField before wrapping
 * it, so callers see their field objects changed.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomFieldDAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class CustomFieldService extends CrudService<CustomField> {

    /**
     * Own instances built from the same context, not taken from the service provider; the value
     * service feeds field values and the entry service resolves linked entries.
     */
    private CustomFieldValueService customFieldValueService;
    private CustomEntityEntryService customEntityEntryService;
    private CustomFieldDAO customFieldDao;

    public CustomFieldService(Context applicationContext) {
        super(new CustomFieldDAO(applicationContext));
        customFieldValueService = new CustomFieldValueService(applicationContext);
        customEntityEntryService = new CustomEntityEntryService(applicationContext);
        // The cast holds because a CustomFieldDAO was passed to super.
        customFieldDao = (CustomFieldDAO) getDAO();
    }

    public HashSet<Long> retrieveAllIds(){
        // Ids come from the centralId column, unlike the entry and entity services which read id.
        return customFieldDao.retrieveAllIds("centralId");
    }

    public boolean isCustomFieldFromEntityType(long customFieldId, CustomFieldEntityType entityType){
        return customFieldDao.isCustomFieldFromEntityType(customFieldId, entityType);
    }

    public long getCustomEntityIdFromCustomFieldWithEntityRelationship(long customFieldId){
        return customFieldDao.getCustomEntityIdFromCustomFieldWithEntityRelationship(customFieldId);
    }

    public boolean isCustomFieldWithCustomEntityRelationship(long customFieldId){
        return customFieldDao.isCustomFieldWithCustomEntityRelationship(customFieldId);
    }

    public DataResult<CustomField> retrieveLocalCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.LOCATION);
    }

    public DataResult<CustomField> retrieveTaskCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.TASK);
    }

    public DataResult<CustomField> retrieveItemCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.ITEM);
    }

    public DataResult<CustomField> retrieveAgentCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.PERSON);
    }

    /**
     * Returns the first matching field, or null when the DAO finds none; further matches are
     * ignored.
     */
    public CustomField retrieveStructuralCustomField(CustomFieldEntityType customFieldEntityType, CustomFieldStructuralFunctionType customFieldStructuralFunctionType) {
        DataResult<CustomField> result = customFieldDao.retrieveStructuralCustomField(customFieldEntityType, customFieldStructuralFunctionType);
        if(result.getQueryResult().size() > 0) {
            return result.getQueryResult().get(0);
        }
        return null;
    }

    public DataResult<CustomField> retrieveStructuralAndStructuralItemMixFunction(CustomFieldEntityType customFieldEntityType) {
        return customFieldDao.retrieveStructuralAndStructuralItemMixFunction(customFieldEntityType);
    }

    public DataResult<CustomField> retrieveLocationItemCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.LOCATION_ITEM);
    }

    public DataResult<CustomField> retrieveTaskItemCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.TASK_ITEM);
    }

    public DataResult<CustomField> deleteByCustomEntity(CustomEntity customEntity) {
        return customFieldDao.deleteByCustomEntity(customEntity);
    }

    public List<CustomField> retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch() {
        return customFieldDao.retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch().getQueryResult();
    }

    public List<CustomField> retrieveByEntityTypeItemAndAlowedToViewTrue() {
        return customFieldDao.retrieveByEntityTypeItemAndAlowedToViewTrue().getQueryResult();
    }

    private List<String> getCustomFieldValuesAsListString(List<CustomFieldValue> customFieldValues) {
        List<String> values = new ArrayList<>();
        for(CustomFieldValue customFieldValue : customFieldValues) {
            values.add(customFieldValue.getExternalValue());
        }
        return values;
    }

    private List<String> getCustomFieldValuesAsListStringByCustomEntityEntry(List<CustomEntityEntry> customEntityEntries) {
        List<String> values = new ArrayList<>();
        for (CustomEntityEntry customEntityEntry : customEntityEntries)
            values.add(customEntityEntry.getDescription());
        return values;
    }

    /**
     * For fields linked to a custom entity, the stored internal values are treated as entry ids
     * and replaced by those entries' descriptions. Returns null when no entry matches, and the
     * caller drops that field.
     */
    private CustomFieldImpl createCustomFieldImplWithValuesByCustomEntityEntry(CustomField customField, List<CustomFieldValue> customFieldValues) {
        List<CustomEntityEntry> customEntityEntries = customEntityEntryService.retrieveCustomEntityEntryByCustomFieldValue
                (generateClauseInForRetrieveCustomEntityEntryByCustomFieldValue(customFieldValues));
        if(!customEntityEntries.isEmpty()) {
            List<String> values = getCustomFieldValuesAsListStringByCustomEntityEntry(customEntityEntries);
            // With several entries only values is set and value keeps whatever it held; with
            // exactly one, value and values both take its description, so a lone entry described
            // "Red" gives value "Red" and values ["Red"].
            if(values.size() > 1) {
                Vector<String> valuesWithDistinctValueAndExternalValue = new Vector<>(values);
                customField.setValues(valuesWithDistinctValueAndExternalValue);
            } else {
                customField.setValue(customEntityEntries.get(0).getDescription());
                customField.setValues(new Vector<>(Arrays.asList(customEntityEntries.get(0).getDescription())));
            }

            return createCustomFieldImpl(customField);
        }
        return null;
    }

    private CustomFieldImpl createCustomFieldImplWithValues(CustomField customField, List<CustomFieldValue> customFieldValues) {
        // External values are copied in stored order and duplicates are kept; value is set only
        // when there is exactly one, so a field with values A and B keeps its previous value.
        Vector<String> valuesWithDistinctValueAndExternalValue = new Vector<>(getCustomFieldValuesAsListString(customFieldValues));

        customField.setValues(valuesWithDistinctValueAndExternalValue);

        if(valuesWithDistinctValueAndExternalValue.size() == 1) {
            customField.setValue(valuesWithDistinctValueAndExternalValue.get(0));
        }
        return createCustomFieldImpl(customField);
    }

    private CustomFieldImpl createCustomFieldImpl(CustomField customField) {
        CustomFieldImpl customFieldImpl = new CustomFieldImpl(customField);
        return customFieldImpl;
    }

    public List<CustomFieldImpl> getCustomFieldsLocationWithValues(boolean showEmptyField) {
        List<CustomField> customField = retrieveLocalCustomFields().getQueryResult();
        List<CustomFieldImpl> customFieldImplList = getCustomFieldsAllTypesWithValues
                (customField, showEmptyField);
        return customFieldImplList;
    }

    /**
     * Task fields never include empty ones, unlike the location variant where the caller chooses.
     */
    public List<CustomFieldImpl> getCustomFieldsTaskWithValues(){
        List<CustomField> customField = retrieveTaskCustomFields().getQueryResult();
        List<CustomFieldImpl> customFieldImplList = getCustomFieldsAllTypesWithValues
                (customField, false);
        return customFieldImplList;
    }

    private CustomFieldImpl getCustomFieldImplByCustomFieldEntityTypeOrCustomFieldValueSizeBiggerThanOne(CustomField customField, List<CustomFieldValue> customFieldValues) {
        // A positive custom entity id sends the field through entry lookup; zero or negative uses
        // plain external values.
        if(customField.getCustomEntityId() > 0) {
            return createCustomFieldImplWithValuesByCustomEntityEntry(customField, customFieldValues);
        } else {
            return createCustomFieldImplWithValues(customField, customFieldValues);
        }
    }

    /**
     * Joins internal values with commas, so values 3 and 7 give "3,7". The list must be non-empty
     * because deleteCharAt(-1) throws on an empty builder; this method is reached only after
     * getCustomFieldsAllTypesWithValues has skipped empty lists.
     */
    private String generateClauseInForRetrieveCustomEntityEntryByCustomFieldValue(List<CustomFieldValue> customFieldValues) {
        StringBuilder clauseIn = new StringBuilder();
        for(CustomFieldValue customFieldValue : customFieldValues) {
            clauseIn.append(customFieldValue.getInternalValue()).append(",");
        }
        clauseIn.deleteCharAt(clauseIn.length() - 1);
        return clauseIn.toString();
    }

    /**
     * Returns one CustomFieldImpl per viewable field that has values and resolves to something.
     * Fields not allowed to view are always skipped, and fields with no values are included bare
     * only when showEmptyField is true.
     */
    public List<CustomFieldImpl> getCustomFieldsAllTypesWithValues
            (List<CustomField> customField, boolean showEmptyField) {
        List<CustomFieldImpl> customFieldImplList = new ArrayList<>();

        for(CustomField customField1 : customField) {
            if(customField1.isAllowedToView()) {
                // Values are fetched one field at a time with the shared TaskExecutionManager
                // instance.
                List<CustomFieldValue> customFieldValues = customFieldValueService.retrieveByCustomField
                        (customField1, TaskExecutionManager.getInstance()).getQueryResult();
                if(customFieldValues.isEmpty()) {
                    if(showEmptyField) {
                        CustomFieldImpl customFieldImpl = new CustomFieldImpl(customField1);
                        customFieldImplList.add(customFieldImpl);
                        continue;
                    }
                    continue;
                }

                CustomFieldImpl customFieldImpl = getCustomFieldImplByCustomFieldEntityTypeOrCustomFieldValueSizeBiggerThanOne
                        (customField1, customFieldValues);

                // Null comes only from the custom entity route when no entry matched, and such
                // fields are left out even when showEmptyField is true.
                if(customFieldImpl != null) {
                    customFieldImplList.add(customFieldImpl);
                }
            }
        }

        return customFieldImplList;
    }

    /**
     * First row for the central id, or null when there is none.
     */
    public CustomField retrieveByCentralId(long customFieldCentralId) {
        DataResult<CustomField> result = customFieldDao.retrieveByCentralId(customFieldCentralId);
        if(result.getQueryResult().size() > 0) {
            return result.getQueryResult().get(0);
        } else {
            return null;
        }
    }
}
