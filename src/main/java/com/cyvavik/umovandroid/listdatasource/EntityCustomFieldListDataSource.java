/*
 * Supplies list content for a custom field whose options come from a custom entity. setArgs must
 * run first: it parses the first argument as the field's central id and loads that field into
 * customField, which every later call reads. getData then loads the entity, adds one SimpleModel
 * per entity entry, and fetches the values already chosen for the field. In grid mode those values
 * are mapped to entry ids and the matching entry records are returned whole. Otherwise the entity
 * is cut down to the entries whose ids match a chosen value.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomEntityService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EntityCustomFieldListDataSource extends ListDataSource {

    /**
     * Kept to build the per-call entry service and to pass into the grid content built in getData.
     */
    private final Context context;
    /**
     * Store the related custom field object to the buffered data
     */

    private CustomField customField;

    /**
     * Services to access database
     */

    private CustomEntityEntryService customEntityEntryService;
    private CustomEntityService customEntityService;
    private CustomFieldValueService customFieldValueService;
    private CustomFieldService customFieldService;

    /**
     * Passed to the value service when the field's chosen values are read; nothing else in this
     * class uses it.
     */
    private TaskExecutionManager taskExecutionManager;

    public EntityCustomFieldListDataSource(Context context, TaskExecutionManager taskExecutionManager){
        super();
        this.context = context;
        customFieldValueService     = new CustomFieldValueService(context);
        customFieldService          = new CustomFieldService(context);
        customEntityService         = new CustomEntityService(context);
        customEntityEntryService    = new CustomEntityEntryService(context);
        this.taskExecutionManager = taskExecutionManager;
    }

    /**
     * Verifies if a given array has already an object with a id same as given
     *
     * @param idToVerify
     * @param list
     * @return
     */

    private boolean contains(String idToVerify, Vector list){
        // Linear scan over the vector: each value's getValueAsLong is turned into its decimal
        // string and compared, so id "42" matches a value of 42 but "042" does not; an element
        // that is not a CustomFieldValue throws ClassCastException.
        boolean contains = false;
        for (int i = 0; i < list.size(); i++){
            CustomFieldValue object = (CustomFieldValue)list.elementAt(i);
            String currentId = String.valueOf(object.getValueAsLong());
            if (currentId.equals(idToVerify)){
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Remove all object that must not be into a list. The decision is based on id.
     */

    private void filterCustomEntityBySelectedCustomEntityEntries(CustomEntity customEntity, Vector listOfItensToPreserve){
        // The values, identifiers and object ids are handled as parallel lists, index i naming one
        // entry in each, so a dropped entry leaves all three at once to keep them aligned.
        for (int i = 0; i < customEntity.getListObjectIds().size(); i++){

            String idOfObject = customEntity.getListObjectIds().get(i);
            boolean preserve  = contains(idOfObject, listOfItensToPreserve);

            // Example: object ids 5, 7, 9 with a single chosen value 7; 5 goes at i=0, the step
            // back re-checks index 0, now 7, which is kept, and 9 goes next, leaving only 7.
            if (!preserve){
                customEntity.getListValues().remove(i);
                customEntity.getListIdentifiers().remove(i);
                customEntity.getListObjectIds().remove(i);
                i--; // Are removed a element so we must reorganize the array
            }
        }
    }

    /**
     * Returns null when no entity row has this id. For each entry, the id comes from the entry
     * itself, the alternative id from its value for the field's internal list field, and the
     * description from its value for the external list field.
     */
    private CustomEntity getCustomEntity(long customEntityId, CustomField customField) {
        CustomEntity customEntity = getCustomEntityById(customEntityId);

        if (customEntity != null) {
            Vector<CustomEntityEntry> customEntityEntries = getCustomEntityEntriesByCustomEntityId(customEntityId);
            for (int i = 0; i < customEntityEntries.size(); i++) {
                CustomEntityEntry customEntityEntry = customEntityEntries.elementAt(i);
                SimpleModel model = new SimpleModel();
                model.setId(customEntityEntry.getId());
                model.setAlternativeId(customEntityEntryService.getEntryValueToFieldIdentifier(customField.getInternalListField(), customEntityEntry));
                model.setDescription(customEntityEntryService.getEntryValueToFieldIdentifier(customField.getExternalListField(), customEntityEntry));
                customEntity.add(model);
            }
        }
        return customEntity;
    }

    /**
     * Queries with an example object that carries only the id and takes the first row, or null if
     * the query fails or finds nothing.
     */
    private CustomEntity getCustomEntityById(long customEntityId) {
        CustomEntity customEntity = new CustomEntity();
        customEntity.setId(customEntityId);
        DataResult<CustomEntity> customEntities = customEntityService.retrieve(customEntity);
        CustomEntity customEntityResult = null;
        if (customEntities.isOkAndNotEmpty()) {
            customEntityResult = customEntities.getQueryResult().get(0);
        }
        return customEntityResult;
    }

    /**
     * Uses a service built here rather than the field; the results are wrapped in a Vector so
     * callers can index them with elementAt.
     */
    private Vector getCustomEntityEntriesByCustomEntityId(long customEntityId) {
        CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(context);
        DataResult<CustomEntityEntry> entries = customEntityEntryService.retrieveByCustomEntityId(customEntityId);
        return new Vector(entries.getQueryResult());
    }

    private List<Long> getCustomEntityEntriesIdsFromCustomFieldValues(Vector customFieldValues) {
        List<Long> entriesId = new ArrayList<Long>();
        for (CustomFieldValue customFieldValue : (Vector<CustomFieldValue>)customFieldValues) {
            // Grid mode takes entry ids from each value's alternative id, while the list filter
            // uses getValueAsLong; a non-numeric alternative id throws NumberFormatException.
            entriesId.add(Long.valueOf(Long.parseLong(customFieldValue.getAlternativeId())));
        }
        return entriesId;
    }

    /**
     * Gets a custom field record by its central id
     *
     * @param centralId
     * @return
     */

    private CustomField getCustomFieldById(long centralId){
        // Same lookup pattern as getCustomEntityById, but keyed by central id; the example object
        // is then discarded, so null means no match.
        CustomField customField = new CustomField();
        customField.setCentralId(centralId);

        DataResult<CustomField> result = customFieldService.retrieve(customField);

        customField = null;
        if (result.isOkAndNotEmpty()){
            customField = result.getQueryResult().get(0);
        }
        return customField;
    }

    private long getCustomFieldId() {
        // The first argument must be a String holding a decimal long; an empty args vector, a
        // non-String or a non-numeric value throws.
        String customerFieldId = (String) getArgs().elementAt(0);
        return Long.parseLong(customerFieldId);
    }

    /**
     * Retrieves all selected values to a custom field given
     *
     * @param customField
     * @return
     */

    private Vector getSelectedCustomCustomFieldValues(CustomField customField) {
        List<CustomFieldValue> customFieldValues = getCustomFieldValues(customField);
        return new Vector<CustomFieldValue>(customFieldValues);
    }

    /**
     * Loads the custom field to property {@link #customField}
     */

    private void loadCustomField(){
        long customFieldId = getCustomFieldId();
        customField = getCustomFieldById(customFieldId);
    }

    @Override
    public long getCustomEntityId() {
        if(customField == null) {
            // 0 when setArgs found no matching field.
            return 0l;
        }
        return customField.getCustomEntityId();
    }

    public List<CustomFieldValue> getCustomFieldValues(CustomField customField){
        DataResult<CustomFieldValue> customFieldValues = customFieldValueService.retrieveByCustomField(customField, taskExecutionManager);
        return customFieldValues.getQueryResult();
    }

    @Override
    public ActivityListContent getData() {

        // Empty content is returned both when no field was loaded and when its entity is missing.
        if (customField == null){
            return new ActivityListContent();
        }

        long entityId = customField.getCustomEntityId();

        CustomEntity customEntity = getCustomEntity(entityId, customField);

        if (customEntity == null){
            return new ActivityListContent();
        }

        Vector customFieldValuesSelected = getSelectedCustomCustomFieldValues(customField);

        // Grid mode means the third argument lists more than one space-separated field id, for
        // example "description id". The grid then gets the full entry records of the chosen values
        // instead of the cut-down entity.
        if (mustShowListAsGrid()) {
            List<Long> entriesIds = getCustomEntityEntriesIdsFromCustomFieldValues(customFieldValuesSelected);
            DataResult<CustomEntityEntry> dataResult = customEntityEntryService.retrieveByIds(entriesIds);
            Vector<CustomEntityEntry> entries = new Vector<CustomEntityEntry>(dataResult.getQueryResult());

            return new ActivityListContent(context, customEntity, entries, this);
        }

        if (customFieldValuesSelected != null){
            filterCustomEntityBySelectedCustomEntityEntries(customEntity, customFieldValuesSelected);
        }
        return new ActivityListContent(customEntity);
    }

    @Override
    public void setArgs(Vector args) {
        // The arguments must be stored first, because getCustomFieldId reads them back through
        // getArgs.
        super.setArgs(args);
        loadCustomField();
    }

}
