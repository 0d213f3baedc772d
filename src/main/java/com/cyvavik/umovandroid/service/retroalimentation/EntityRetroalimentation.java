/*
 * Abstract base that writes values captured during task execution back onto entity records as
 * custom field values. createOrUpdateCustomFieldValue asks the subclass, through EntityUpdater,
 * for the record and item targets. For each target it either creates new values or updates
 * existing ones from the matching field historical, and the operation string chooses between
 * overlap, increase and subtraction. Increase and decrease writes can log rollback records, which
 * doRollbackBeforeStartRetroalimentationOnFinalizeItem later asks the rollback service to reverse.
 * The task execution manager and the Retroalimentation must be set through their setters first,
 * because the current item, section and execution moment are read from them.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.RetroalimentationRollbackService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

public abstract class EntityRetroalimentation implements EntityUpdater {

    private final CustomFieldService customFieldService;
    private final CustomFieldValueService customFieldValueService;
    private final MediaHistoricalService mediaHistoricalService;
    /**
     * The only service that subclasses can reach directly; the other services are private to this
     * class.
     */
    protected FieldHistoricalService fieldHistoricalService;
    /**
     * Chooses which item getCurrentItem returns: the expression item when true, the regular
     * current item otherwise.
     */
    private boolean runningFromSectionValueExpressions;
    /**
     * Supplies the execution moment that gates rollback logging and rollback. The rollback checks
     * dereference it, so it must be set before any increase or decrease write.
     */
    private Retroalimentation retroalimentation;
    /**
     * Set after construction. Every getCurrent accessor reads from it, so it must be set before
     * any target or property is resolved.
     */
    private TaskExecutionManager taskExecutionManager;
    private final MultimediaLinksService multimediaLinksService;
    /**
     * Loaded eagerly in the constructor; getDefaultItemId reads the default item id from it.
     */
    private final SystemParameters systemParameters;
    private final RetroalimentationRollbackService retroalimentationRollbackService;
    /**
     * Subclasses set this when updateProperty applies a value. ItemRetroalimentation reads it at
     * the end of the field pass to decide whether to persist the item.
     */
    private boolean somePropertyWasUpdated;


    /**
     * Builds each service from the same Context and reads the system parameters once, when the
     * instance is created.
     */
    public EntityRetroalimentation(Context context) {
        this.fieldHistoricalService = new FieldHistoricalService(context);
        this.customFieldService = new CustomFieldService(context);
        this.customFieldValueService = new CustomFieldValueService(context);
        this.mediaHistoricalService = new MediaHistoricalService(context);
        this.multimediaLinksService = new MultimediaLinksService(context);
        SystemParametersService systemParametersService = new SystemParametersService(context);
        this.systemParameters = systemParametersService.getSystemParameters();
        this.retroalimentationRollbackService = new RetroalimentationRollbackService(context);
    }

    /**
     * Acts only for image subtypes whose field historical leads to a media historical. It creates
     * a new value holding a fresh link path and then hands that path, together with the media, to
     * the multimedia service.
     */
    private void createCustomFieldMultimediaImage(CustomField customField, RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem, FieldHistorical fieldHistorical, ActivityHistorical activityHistorical) {
        if (customField.getSubType() == CustomFieldSubType.MULTIMEDIA_IMAGE) {
            MediaHistorical mediaHistorical = getMediaHistorical(fieldHistorical);
            if (mediaHistorical != null) {

                // The current time in milliseconds and the field historical id are concatenated as
                // text with no separator; for example, 1000 and 42 give "/media/show/100042?".
                String videoURIValue = "/media/show/" + System.currentTimeMillis() + fieldHistorical.getId() + "?";
                // Overlap is used so the operator check always allows the create, and the path is
                // stored as both internal and external value.
                createCustomFieldValue(customField, 0, videoURIValue, videoURIValue, recordIdAndItemIdWithGroupingDuplicateItem, "overlap", fieldHistorical.getSectionId(), activityHistorical);
                multimediaLinksService.doImageRetroalimentation(videoURIValue, mediaHistorical);
            }
        }
    }

    /**
     * Create path for a record that has no values yet for this field. The field historical is
     * looked up by activity, the target's item and grouping ids, and the id passed in as
     * centralId; when none matches, nothing is created. Type M goes to the image path and L to the
     * list path. Any other type writes the historical's single value with the caller's operation.
     */
    private void createCustomFieldValue(CustomField customField, long centralId, ActivityHistorical activityHistorical, RecordIdAndItemIdWithGroupingDuplicateItem recorIdAndItemIdWithGroupingDuplicateItem, String operation) {
        FieldHistorical fieldHistorical = getFieldHistorical(activityHistorical, recorIdAndItemIdWithGroupingDuplicateItem.getItemId(), recorIdAndItemIdWithGroupingDuplicateItem.getGroupingDuplicateItemId(), centralId);
        if (fieldHistorical != null) {
            switch (customField.getType()) {
                case "M":
                    createCustomFieldMultimediaImage(customField, recorIdAndItemIdWithGroupingDuplicateItem, fieldHistorical, activityHistorical);
                    break;
                case "L":
                    // The null list is never iterated, because the removal flag passed here is
                    // false.
                    createCustomFieldValueForListType(customField, null, fieldHistorical, false, recorIdAndItemIdWithGroupingDuplicateItem, activityHistorical);
                    break;
                default:
                    createCustomFieldValue(customField, 0, fieldHistorical.getValue(), fieldHistorical.getValue(), recorIdAndItemIdWithGroupingDuplicateItem, operation, fieldHistorical.getSectionId(), activityHistorical);
            }
        }
    }

    /**
     * Writes one new value when the operator check allows it. The value gets the next lower
     * negative central id from the value service and is created before a rollback record is
     * considered. Internal and external values go through the same operator transform.
     */
    private void createCustomFieldValue(CustomField customField, long customEntityId, String internalValue, String externalValue, RecordIdAndItemIdWithGroupingDuplicateItem recorIdAndItemIdWithGroupingDuplicateItem, String operation, long sectionId, ActivityHistorical activityHistorical) {
        if (mustCreateCustomFieldValueAccordingOperator(customField, internalValue, operation)) {
            CustomFieldValue customFieldValue = new CustomFieldValue();
            customFieldValue.setCustomFieldId(customField.getCentralId());
            customFieldValue.setEntityType(customField.getOwnerEntityType());
            customFieldValue.setRecordId(recorIdAndItemIdWithGroupingDuplicateItem.getRecordId());
            customFieldValue.setCustomEntityId(customEntityId);
            // For a first decrease the value is negated, as if it were subtracted from zero; for
            // example, "5" is stored as "-5".
            customFieldValue.setInternalValue(getValueAccordingOperatorOnCreateCustomFieldValue(internalValue, operation));
            customFieldValue.setExternalValue(getValueAccordingOperatorOnCreateCustomFieldValue(externalValue, operation));
            customFieldValue.setCentralId(customFieldValueService.getNextMinorNegativeCentralId());
            customFieldValueService.create(customFieldValue);

            insertOrUpdateRetroalimentationRollback(customField, internalValue, activityHistorical, sectionId, recorIdAndItemIdWithGroupingDuplicateItem, operation);
        }
    }

    /**
     * Rebuilds a list field's values from the historical's list entries: one value per entry,
     * always with overlap. For fields backed by a custom entity, the whole rebuild is skipped when
     * the field's custom entity id differs from the historical's, and existing values stay
     * untouched. With the removal flag set, existing values are deleted first, so the list is
     * replaced rather than appended to.
     */
    private void createCustomFieldValueForListType(CustomField customField, List<CustomFieldValue> customFieldValues, FieldHistorical fieldHistorical, boolean removeCustomFieldValuesBeforeCreateFromFieldHistorical, RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem, ActivityHistorical activityHistorical) {
        boolean mustDoUpdate = true;
        if (customField.hasDataFromCustomEntity()) {
            mustDoUpdate = isTheSameCustomEntity(customField, fieldHistorical);
        }

        if (mustDoUpdate) {
            if (removeCustomFieldValuesBeforeCreateFromFieldHistorical) {
                removeCustomFieldValues(customFieldValues);
            }

            for (SimpleModel simpleModel : fieldHistorical.getListValue()) {
                // Custom entity entries store the object id as both internal and external value;
                // plain list entries keep their separate internal and external values.
                if (customField.hasDataFromCustomEntity()) {
                    createCustomFieldValue(customField, fieldHistorical.getCustomEntityId(), simpleModel.getObjectId(), simpleModel.getObjectId(), recordIdAndItemIdWithGroupingDuplicateItem, "overlap", fieldHistorical.getSectionId(), activityHistorical);
                } else
                    createCustomFieldValue(customField, fieldHistorical.getCustomEntityId(), simpleModel.getInternalValue(), simpleModel.getExternalValue(), recordIdAndItemIdWithGroupingDuplicateItem, "overlap", fieldHistorical.getSectionId(), activityHistorical);
            }
        }
    }

    /**
     * Transform for a newly created value. Overlap and increase keep the value as given. Any other
     * operation string parses the value as an int and negates it; the create check has already
     * confirmed that such a value parses.
     */
    private String getValueAccordingOperatorOnCreateCustomFieldValue(String fieldValue, String retroalimentationOperation) {

        if (retroalimentationOperation.equals("overlap") ||
                retroalimentationOperation.equals("increase")) {
            return fieldValue;
        }

        return String.valueOf(Integer.parseInt(fieldValue) * -1);
    }

    /**
     * Transform for an existing value: overlap replaces it, increase adds, and any other operation
     * subtracts. For example, current "10" with update "3" gives "13" for increase and "7" for
     * decrease.
     */
    private String getValueAccordingOperatorOnUpdateCustomFieldValue(String currentValue, String update, String retroalimentationOperation) {

        if (retroalimentationOperation.equals("overlap")) {
            return update;
        }

        if (retroalimentationOperation.equals("increase")) {
            return String.valueOf(Integer.parseInt(currentValue) + Integer.parseInt(update));
        }

        return String.valueOf(Integer.parseInt(currentValue) - Integer.parseInt(update));
    }

    /**
     * Logs how to undo an increase or decrease: the opposite operator, the amount that was
     * applied, and the entity, record, field, activity, section, item and grouping it belongs to.
     * A later rollback for that item can then find and reverse it.
     */
    private void insertOrUpdateRetroalimentationRollback(CustomField customField, String sectionFieldValue, ActivityHistorical activityHistorical, long sectionId, RecordIdAndItemIdWithGroupingDuplicateItem recorIdAndItemIdWithGroupingDuplicateItem, String operation) {
        if (mustUseRetroalimentationRollback(operation)) {
            RetroalimentationRollback retroalimentationRollback = new RetroalimentationRollback();
            retroalimentationRollback.setEntityType(customField.getOwnerEntityType());
            retroalimentationRollback.setRecordId(recorIdAndItemIdWithGroupingDuplicateItem.getRecordId());
            retroalimentationRollback.setCustomFieldId(customField.getCentralId());
            // Only increase and decrease pass mustUseRetroalimentationRollback, so increase maps
            // to decrease and decrease maps to increase.
            retroalimentationRollback.setReverseOperator(operation.equals("increase") ? "decrease" : "increase");
            retroalimentationRollback.setActivityHistoricalId(activityHistorical.getId());
            retroalimentationRollback.setSectionId(sectionId);
            retroalimentationRollback.setItemId(recorIdAndItemIdWithGroupingDuplicateItem.getItemId());
            retroalimentationRollback.setGroupingDuplicateItemId(recorIdAndItemIdWithGroupingDuplicateItem.getGroupingDuplicateItemId());
            retroalimentationRollback.setSectionFieldValue(sectionFieldValue);

            retroalimentationRollbackService.create(retroalimentationRollback);
        }
    }

    /**
     * Gates list rebuilds for fields backed by a custom entity by comparing the two primitive
     * custom entity ids.
     */
    private boolean isTheSameCustomEntity(CustomField customField, FieldHistorical fieldHistorical) {
        return customField.getCustomEntityId() == fieldHistorical.getCustomEntityId();
    }

    /**
     * Overlap always creates. Any other operation creates only for type N fields whose value
     * parses as an int; for example, increase "abc" or an increase on a type L field writes
     * nothing. A parse failure prints its stack trace and returns false instead of throwing.
     */
    private boolean mustCreateCustomFieldValueAccordingOperator(CustomField customField, String fieldValue, String retroalimentationOperation) {
        boolean mustCreateCustomFieldValue;

        if (retroalimentationOperation.equals("overlap")) {
            mustCreateCustomFieldValue = true;
        } else {
            if (customField.getType().equals("N")) {
                try {
                    Integer.valueOf(fieldValue);
                    mustCreateCustomFieldValue = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mustCreateCustomFieldValue = false;
                }
            } else {
                mustCreateCustomFieldValue = false;
            }
        }

        return mustCreateCustomFieldValue;
    }

    /**
     * Same rule as on create, but both the stored internal value and the incoming value must
     * parse. For example, stored "abc" with increase "3" skips the update.
     */
    private boolean mustUpdateCustomFieldValueAccordingOperator(CustomField customField, String currentValue, String fieldValue, String retroalimentationOperation) {
        boolean mustDoUpdate;

        if (retroalimentationOperation.equals("overlap")) {
            mustDoUpdate = true;
        } else {
            if (customField.getType().equals("N")) {
                try {
                    Integer.parseInt(currentValue);
                    Integer.parseInt(fieldValue);
                    mustDoUpdate = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mustDoUpdate = false;
                }
            } else {
                mustDoUpdate = false;
            }
        }

        return mustDoUpdate;
    }

    /**
     * Rollback records are created only at execution moment 2 and only for increase or decrease;
     * overlap writes are never logged.
     */
    private boolean mustUseRetroalimentationRollback(String operation) {
        return getRetroalimentation().getExecutionMoment() == 2 &&
                (operation.equals("increase") ||
                        operation.equals("decrease"));
    }

    /**
     * Deletes the given values one at a time through the value service.
     */
    private void removeCustomFieldValues(List<CustomFieldValue> customFieldValues) {
        for (CustomFieldValue customFieldValue : customFieldValues) {
            customFieldValueService.delete(customFieldValue);
        }
    }

    /**
     * Applies the operation to an existing value in place and writes it back through the service.
     * Then, for increase or decrease at moment 2, it logs the incoming amount for rollback.
     */
    private void updateCustomField(CustomField customField, CustomFieldValue customFieldValue, String fieldValue, String retroalimentationOperation, RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem, long sectionId, ActivityHistorical activityHistorical) {
        boolean mustDoUpdate = mustUpdateCustomFieldValueAccordingOperator(customField, customFieldValue.getInternalValue(), fieldValue, retroalimentationOperation);
        if (mustDoUpdate) {
            customFieldValue.setInternalValue(getValueAccordingOperatorOnUpdateCustomFieldValue(customFieldValue.getInternalValue(), fieldValue, retroalimentationOperation));
            customFieldValue.setExternalValue(getValueAccordingOperatorOnUpdateCustomFieldValue(customFieldValue.getExternalValue(), fieldValue, retroalimentationOperation));
            customFieldValueService.update(customFieldValue);

            insertOrUpdateRetroalimentationRollback(customField, fieldValue, activityHistorical, sectionId, recordIdAndItemIdWithGroupingDuplicateItem, retroalimentationOperation);
        }
    }

    /**
     * Image fields are not rewritten on update: the existing value's external link is reused, and
     * only the media behind that link is passed again to the multimedia service.
     */
    private void updateCustomFieldMultimediaImage(CustomFieldSubType customFieldSubType, CustomFieldValue customFieldValue, FieldHistorical fieldHistorical) {
        if (customFieldSubType == CustomFieldSubType.MULTIMEDIA_IMAGE) {
            MediaHistorical mediaHistorical = getMediaHistorical(fieldHistorical);
            if (mediaHistorical != null) {
                multimediaLinksService.doImageRetroalimentation(customFieldValue.getExternalValue(), mediaHistorical);
            }
        }
    }

    /**
     * Update path for a record that already has values. With no matching field historical, the
     * existing values are deleted only when the removal flag is set and are otherwise left as they
     * are. List fields are always rebuilt with removal. Image and single-value fields act only on
     * the first existing value.
     */
    private void updateCustomFieldValue(CustomField customField, long customEntityId, ActivityHistorical activityHistorical, List<CustomFieldValue> customFieldValues, boolean removeCustomFieldValuesBeforeCreateFromFieldHistorical, RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem, String operation) {
        FieldHistorical fieldHistorical = getFieldHistorical(activityHistorical, recordIdAndItemIdWithGroupingDuplicateItem.getItemId(), recordIdAndItemIdWithGroupingDuplicateItem.getGroupingDuplicateItemId(), customEntityId);
        if (fieldHistorical == null) {
            if (removeCustomFieldValuesBeforeCreateFromFieldHistorical) {
                removeCustomFieldValues(customFieldValues);
            }
        } else {
            switch (customField.getType()) {
                case "L":
                    createCustomFieldValueForListType(customField, customFieldValues, fieldHistorical, true, recordIdAndItemIdWithGroupingDuplicateItem, activityHistorical);
                    break;
                case "M":
                    updateCustomFieldMultimediaImage(customField.getSubType(), customFieldValues.get(0), fieldHistorical);
                    break;
                default:
                    updateCustomField(customField, customFieldValues.get(0), fieldHistorical.getValue(), operation, recordIdAndItemIdWithGroupingDuplicateItem, fieldHistorical.getSectionId(), activityHistorical);
            }
        }
    }

    /**
     * Loads every stored value of one custom field on one record. An empty result sends the caller
     * down the create path.
     */
    private List<CustomFieldValue> getCustomFieldValues(long customFieldId, long recordId) {
        return customFieldValueService.retrieveByRecordIdAndCustomFieldId(recordId, customFieldId).getQueryResult();
    }

    /**
     * Public entry point. It does nothing when the custom field is not found by central id or when
     * the subclass returns no targets. For each target, an empty set of stored values for that
     * record selects the create path and anything else selects the update path.
     */
    public void createOrUpdateCustomFieldValue(long customFieldCentralId, long customEntityId, ActivityHistorical activityHistorical, boolean removeCustomFieldValuesBeforeCreateFromFieldHistorical, String operation) {
        CustomField customField = getCustomField(customFieldCentralId);
        List<RecordIdAndItemIdWithGroupingDuplicateItem> recordIdAndItemIdWithGroupingDuplicateItems = getRecordIdsAndItemIdsWithGroupingDuplicateItems(activityHistorical);

        if (customField != null && !recordIdAndItemIdWithGroupingDuplicateItems.isEmpty()) {
            for (RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem : recordIdAndItemIdWithGroupingDuplicateItems) {
                List<CustomFieldValue> customFieldValues = getCustomFieldValues(customFieldCentralId, recordIdAndItemIdWithGroupingDuplicateItem.getRecordId());

                if (customFieldValues.isEmpty()) {
                    createCustomFieldValue(customField, customEntityId, activityHistorical, recordIdAndItemIdWithGroupingDuplicateItem, operation);
                } else {
                    updateCustomFieldValue(customField, customEntityId, activityHistorical, customFieldValues, removeCustomFieldValuesBeforeCreateFromFieldHistorical, recordIdAndItemIdWithGroupingDuplicateItem, operation);
                }
            }
        }
    }

    /**
     * Only at execution moment 2, passes the current activity, section, item and grouping ids to
     * the rollback service so that entries logged for that item can be reversed.
     */
    public void doRollbackBeforeStartRetroalimentationOnFinalizeItem() {
        if (getRetroalimentation().getExecutionMoment() == 2) {
            retroalimentationRollbackService.doRollbackOnCancelItem(getCurrentActivityHistorical().getId(), getCurrenSection().getId(), getCurrentItem().getId(), getCurrentItem().getGroupingDuplicateItemId());
        }
    }

    public Section getCurrenSection() {
        return taskExecutionManager.getCurrentSection();
    }

    public ActivityHistorical getCurrentActivityHistorical() {
        return taskExecutionManager.getCurrentActivityHistorical();
    }

    /**
     * Subclasses resolve their targets and item properties through this, so the expression flag
     * decides which item they act on.
     */
    public Item getCurrentItem() {
        if (runningFromSectionValueExpressions) {
            return taskExecutionManager.getCurrentItemForExpression();
        }

        return taskExecutionManager.getCurrentItem();
    }

    public Task getCurrentTask() {
        return taskExecutionManager.getCurrentTask();
    }

    protected CustomField getCustomField(long centralId) {
        return customFieldService.retrieveByCentralId(centralId);
    }

    public long getDefaultItemId() {
        return systemParameters.getDefaultItemId();
    }

    /**
     * Returns the first matching field historical and ignores any further matches; it returns null
     * when none match.
     */
    protected FieldHistorical getFieldHistorical(ActivityHistorical activityHistorical, long itemId, long groupingDuplicateItemId, long customEntityId) {
        List<FieldHistorical> fieldHistoricals = fieldHistoricalService.retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(activityHistorical.getId(), customEntityId, itemId, groupingDuplicateItemId).getQueryResult();
        if (fieldHistoricals.isEmpty()) {
            return null;
        }

        return fieldHistoricals.get(0);
    }

    /**
     * Both ids come from getCurrentItem, so the expression flag applies here as well.
     */
    public ItemIdAndGroupingDuplicatedItem getItemIdAndGroupingDuplicatedItemFromCurrentItem() {
        ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem = new ItemIdAndGroupingDuplicatedItem();
        itemIdAndGroupingDuplicatedItem.setItemId(getCurrentItem().getId());
        itemIdAndGroupingDuplicatedItem.setGroupingDuplicatedItem(getCurrentItem().getGroupingDuplicateItemId());
        return itemIdAndGroupingDuplicatedItem;
    }

    /**
     * Only the item id is set; the grouping id keeps whatever initial value
     * ItemIdAndGroupingDuplicatedItem has.
     */
    public ItemIdAndGroupingDuplicatedItem getItemIdAndGroupingDuplicatedItemFromDefaultItem() {
        ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem = new ItemIdAndGroupingDuplicatedItem();
        itemIdAndGroupingDuplicatedItem.setItemId(getDefaultItemId());
        return itemIdAndGroupingDuplicatedItem;
    }

    /**
     * The field historical's value holds the media historical id as text, so a non-numeric value
     * makes Long.parseLong throw NumberFormatException.
     */
    protected MediaHistorical getMediaHistorical(FieldHistorical fieldHistorical) {
        return mediaHistoricalService.retrieveById(Long.parseLong(fieldHistorical.getValue()));
    }

    /**
     * Tells updateProperty whether to apply a value and which one. A found historical supplies its
     * value. When none is found, mustCreateValueIfNecessary chooses between applying an empty
     * value and skipping the update, in which case the value stays null.
     */
    public RetroalimentationPropertyStatus getPropertyStatus(ActivityHistorical activityHistorical, ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem, long sectionId, boolean mustCreateValueIfNecessary) {
        RetroalimentationPropertyStatus retroalimentationPropertyStatus = new RetroalimentationPropertyStatus();

        FieldHistorical fieldHistorical = getFieldHistorical(activityHistorical, itemIdAndGroupingDuplicatedItem.getItemId(), itemIdAndGroupingDuplicatedItem.getGroupingDuplicatedItem(), sectionId);
        if (fieldHistorical == null) {
            if (mustCreateValueIfNecessary) {
                retroalimentationPropertyStatus.setMustDoPropertyRetroalimentation(true);
                retroalimentationPropertyStatus.setValue("");
            } else {
                retroalimentationPropertyStatus.setMustDoPropertyRetroalimentation(false);
            }
        } else {
            retroalimentationPropertyStatus.setMustDoPropertyRetroalimentation(true);
            retroalimentationPropertyStatus.setValue(fieldHistorical.getValue());
        }

        return retroalimentationPropertyStatus;
    }

    public Retroalimentation getRetroalimentation() {
        return retroalimentation;
    }

    public TaskExecutionManager getTaskExecutionManager() {
        return taskExecutionManager;
    }

    public boolean isSomePropertyWasUpdated() {
        return somePropertyWasUpdated;
    }

    public void setRetroalimentation(Retroalimentation retroalimentation) {
        this.retroalimentation = retroalimentation;
    }

    public void setRunningFromSectionValueExpressions(boolean runningFromSectionValueExpressions) {
        this.runningFromSectionValueExpressions = runningFromSectionValueExpressions;
    }

    public void setSomePropertyWasUpdated(boolean somePropertyWasUpdated) {
        this.somePropertyWasUpdated = somePropertyWasUpdated;
    }

    public void setTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        this.taskExecutionManager = taskExecutionManager;
    }
}
