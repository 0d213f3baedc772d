package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.CustomFieldValueDAO;
import com.cyvavik.umovandroid.expressions.EntitiesAttributeRetrieverForCustomFieldListRelationshipWithCustomEntity;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Values of custom fields (CUSTOMFIELDVALUE) of tasks, locations, items, people and custom
 * entities; a value belongs to a custom field (its central id) and a record of the field's owner
 * entity.
 */
public class CustomFieldValueService extends CrudService<CustomFieldValue> {

    private CustomFieldValueDAO customFieldValueDAO;

    public CustomFieldValueService(Context context) {
        super(new CustomFieldValueDAO(context));
        // getDAO() returns the DAO handed to super, so the cast cannot fail; the typed field
        // reaches the queries that only CustomFieldValueDAO has.
        customFieldValueDAO = (CustomFieldValueDAO) getDAO();
    }

    /**
     * Central ids of the stored values.
     */
    public HashSet<Long> retrieveAllIds() {
        return customFieldValueDAO.retrieveAllIds("centralId");
    }

    /**
     * Values created on the device get negative central ids until the server assigns one.
     */
    public long getNextMinorNegativeCentralId() {
        return customFieldValueDAO.getNextMinorNegativeValue("centralId");
    }

    public DataResult<CustomFieldValue> deleteByCustomEntity(CustomEntity customEntity) {
        return customFieldValueDAO.deleteByCustomEntity(customEntity);
    }

    public DataResult<CustomFieldValue> deleteByCustomFieldIdAndRecordId(long customFieldId, long recordId) {
        return customFieldValueDAO.deleteByCustomFieldIdAndRecordId(customFieldId, recordId);
    }

    public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Set<Long> customFieldIds) {
        return customFieldValueDAO.deleteByCustomFieldIdIn(customFieldIds);
    }

    public DataResult<CustomFieldValue> deleteByEntityTypeAndRecordIdIn(CustomFieldEntityType entityType, Set<Long> recordIds) {
        return customFieldValueDAO.deleteByEntityTypeAndRecordIdIn(entityType, recordIds);
    }

    public DataResult<CustomFieldValue> deleteByLocal(Location location) {
        // A location's values are keyed by its central id, the same record id that
        // populateCustomFieldValuesWithDefaultValuesOrOwnValues gives them.
        return customFieldValueDAO.deleteByEntityTypeAndId(CustomFieldEntityType.LOCATION, location.getCentralId());
    }

    public DataResult<CustomFieldValue> retrieveByRecordIdAndCustomFieldId(long recordId, long customFieldId) {
        return customFieldValueDAO.retrieveByRecordIdAndCustomFieldId(recordId, customFieldId);
    }

    public List<CustomFieldValue> retrieveCustomFieldIdAndEntityIdAndCentralId() {
        return customFieldValueDAO.retrieveCustomFieldIdAndEntityIdAndCentralId().getQueryResult();
    }

    public DataResult<CustomFieldValue> updateByCustomFieldIdAndRecordId(CustomFieldValue customFieldValue) {
        return customFieldValueDAO.updateByCustomFieldIdAndRecordId(customFieldValue);
    }

    /**
     * The record of the field's owner entity in the current execution: the task, its location,
     * the current item or the agent.
     */
    private long currentRecordId(CustomFieldEntityType entityType, TaskExecutionManager taskExecutionManager) {
        Task task = taskExecutionManager.getCurrentTask();
        // 0 stands for "no record" whenever the owner is missing from the current execution. Owner
        // types not listed here, such as custom entities, always get 0.
        switch (entityType) {
            case TASK:
                return task == null ? 0 : task.getId();
            case LOCATION:
                return task == null || task.getLocation() == null ? 0 : task.getLocation().getCentralId();
            case ITEM:
                return taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getId();
            case PERSON:
                // The person record is the current agent from AgentService, not anything held by
                // the TaskExecutionManager.
                Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
                return agent == null ? 0 : agent.getCentralId();
            default:
                return 0;
        }
    }

    public DataResult<CustomFieldValue> retrieveByCustomField(CustomField customField, TaskExecutionManager taskExecutionManager) {
        // When no owner record is current, the lookup runs with record id 0.
        return retrieveByRecordIdAndCustomFieldId(currentRecordId(customField.getOwnerEntityType(), taskExecutionManager), customField.getCentralId());
    }

    /**
     * The whole number stored in the record's custom field with the structural function, or null
     * when there is no such field, value or number.
     */
    public Integer retrieveIntStructuralCustomFieldValue(CustomFieldEntityType entityType, CustomFieldStructuralFunctionType structuralFunction, long recordId) {
        CustomField customField = getServiceProvider().getService(CustomFieldService.class).retrieveStructuralCustomField(entityType, structuralFunction);
        if (customField == null) {
            return null;
        }
        CustomFieldValue value = retrieveByRecordIdAndCustomFieldId(recordId, customField.getCentralId()).getFirstElementFromQueryResult();
        if (value == null) {
            return null;
        }
        // The internal value wins and the external value is only the fallback. For example, " 12 "
        // gives 12, while "12.5" or "abc" give null through the catch.
        String text = !TextUtils.isEmpty(value.getInternalValue()) ? value.getInternalValue() : value.getExternalValue();
        try {
            return TextUtils.isEmpty(text) ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * One value per custom field of the location: a new location gets the fields' default values,
     * an existing one its stored values (the default where it has none).
     */
    public ArrayList<CustomFieldValue> populateCustomFieldValuesWithDefaultValuesOrOwnValues(Location location, List<CustomField> customFields,
                                                                                        boolean isCreatingNewLocation) {
        ArrayList<CustomFieldValue> values = new ArrayList<>();
        for (CustomField customField : customFields) {
            // A new location skips the lookup entirely, so each of its fields gets the default
            // value.
            CustomFieldValue value = isCreatingNewLocation ? null
                    : retrieveByRecordIdAndCustomFieldId(location.getCentralId(), customField.getCentralId()).getFirstElementFromQueryResult();
            if (value == null) {
                value = new CustomFieldValue();
                value.setCustomFieldId(customField.getCentralId());
                value.setEntityType(CustomFieldEntityType.LOCATION);
                value.setRecordId(location.getCentralId());
                value.setCustomEntityId(customField.getCustomEntityId());
                // A default value fills both the internal and the external value with the same
                // text.
                value.setInternalValue(customField.getDefaultValue());
                value.setExternalValue(customField.getDefaultValue());
            }
            values.add(value);
        }
        return values;
    }

    /* ################################ expressions ################################ */

    private ExpressionValue toExpressionValue(String label, List<CustomFieldValue> values, boolean internalValue, boolean asList) {
        if (values == null || values.isEmpty()) {
            // The label is kept even though the value is empty.
            return new ExpressionValue(label, "");
        }
        // The list form applies when it is asked for, when there are several values, or when the
        // value belongs to a custom entity (id > 0). In list form the internalValue flag is
        // ignored.
        if (asList || values.size() > 1 || values.get(0).getCustomEntityId() > 0) {
            List<SimpleModel> list = new ArrayList<>();
            for (CustomFieldValue value : values) {
                // Each entry passes the internal value as the first and third argument and the
                // external value as the second.
                list.add(new SimpleModel(value.getInternalValue(), value.getExternalValue(), value.getInternalValue()));
            }
            return new ExpressionValue(list);
        }
        CustomFieldValue value = values.get(0);
        return new ExpressionValue(label, internalValue ? value.getInternalValue() : value.getExternalValue());
    }

    private CustomField findCustomField(String reference) {
        // All custom fields are read again on every call, and the first match in that order wins.
        for (CustomField customField : getServiceProvider().getService(CustomFieldService.class).retrieveAll().getQueryResult()) {
            // Alternative ids match ignoring case. Central ids must match the exact decimal text,
            // so "012" does not match 12.
            if (reference.equalsIgnoreCase(customField.getAlternativeId()) || reference.equals(String.valueOf(customField.getCentralId()))) {
                return customField;
            }
        }
        return null;
    }

    /**
     * The value of the custom field named by reference (alternative id or central id) for the
     * record. Custom fields received with the record are read from there first.
     */
    public ExpressionValue retrieveExpressionValue(long recordId, String reference, Hashtable<String, CustomFieldImpl> customFields,
                                                   TaskExecutionManager taskExecutionManager, boolean internalValue, boolean asList) {
        // A value that came with the record is returned as plain text, and the internalValue and
        // asList flags do not apply to it.
        if (customFields != null && customFields.get(reference) != null) {
            return new ExpressionValue(reference, customFields.get(reference).getValue());
        }
        CustomField customField = findCustomField(reference);
        if (customField == null) {
            // An unknown reference yields an empty value with no label.
            return new ExpressionValue("");
        }
        return toExpressionValue(customField.getDescription(), retrieveByRecordIdAndCustomFieldId(recordId, customField.getCentralId()).getQueryResult(),
                internalValue, asList);
    }

    public ExpressionValue getExpressionValueFromDatabase(long recordId, long customFieldId) {
        CustomField customField = getServiceProvider().getService(CustomFieldService.class).retrieveByCentralId(customFieldId);
        // The values are still read when the field is unknown; only the label is then null.
        String label = customField == null ? null : customField.getDescription();
        // This always uses the external value, and the list form only when there are several
        // values or a custom entity value.
        return toExpressionValue(label, retrieveByRecordIdAndCustomFieldId(recordId, customFieldId).getQueryResult(), false, false);
    }

    /**
     * List custom fields linked to a custom entity resolve to the entity's entries.
     */
    public ExpressionValue getExpressionValueFromCustomFieldListRelationshipWithCustomEntity(String customFieldId, TaskExecutionManager taskExecutionManager) {
        return new EntitiesAttributeRetrieverForCustomFieldListRelationshipWithCustomEntity(getContext(), taskExecutionManager).getValue(customFieldId);
    }
}
