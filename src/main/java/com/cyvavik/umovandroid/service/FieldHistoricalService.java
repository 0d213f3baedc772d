package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Field answers of the activity being executed. The answers of the current activity historical
 * are kept in memory on the TaskExecutionManager (section id, then item key, then field id) and
 * every change is written to the FIELDHISTORICAL table as well. The table only holds answers of
 * executions not yet moved to the ready-to-be-sent storage, so the queries below filter it here.
 */
public class FieldHistoricalService extends CrudService<FieldHistorical> {

    /**
     * The item id and the grouping duplicate id are both numbers, so this separator never occurs
     * inside either part.
     */
    private static final String KEY_SEPARATOR = "_";

    public FieldHistoricalService(Context context) {
        super(new FieldHistoricalDAO(context));
    }

    /* ################################ memory structure ################################ */

    /**
     * The item key is the item id alone for the first execution of an item, and the item id plus
     * the grouping duplicate id for the other executions of a duplicated item.
     */
    public static String getKeyForItemIdAndGroupingDuplicateItemId(long itemId, long groupingDuplicateItemId) {
        // For example, item 42 with duplicate id 0 gives "42", and with duplicate id 3 gives
        // "42_3". The same item can therefore have several keys.
        return groupingDuplicateItemId == 0 ? String.valueOf(itemId) : itemId + KEY_SEPARATOR + groupingDuplicateItemId;
    }

    public static Long getItemIdForKeyItemIdAndGroupingDuplicateItemId(String key) {
        int separator = key.indexOf(KEY_SEPARATOR);
        // "42_3" gives 42 and "42" gives 42. A key with non-numeric parts throws
        // NumberFormatException.
        return Long.valueOf(separator < 0 ? key : key.substring(0, separator));
    }

    public static Long getGroupingDuplicateItemIdForKeyItemIdAndGroupingDuplicateItemId(String key) {
        int separator = key.indexOf(KEY_SEPARATOR);
        // "42" gives 0 and "42_3" gives 3.
        return separator < 0 ? 0L : Long.valueOf(key.substring(separator + 1));
    }

    /**
     * Groups the answers of one section by item key and field id; answers of other sections are
     * left out.
     */
    public static Map<String, Map<Long, FieldHistorical>> mountStructureOfHistoricals(long sectionId, List<FieldHistorical> fieldHistoricals) {
        // LinkedHashMap keeps the input order of item keys and fields.
        Map<String, Map<Long, FieldHistorical>> structure = new LinkedHashMap<>();
        if (fieldHistoricals == null) {
            return structure;
        }
        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            if (fieldHistorical.getSectionId() != sectionId) {
                continue;
            }
            String key = getKeyForItemIdAndGroupingDuplicateItemId(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItem());
            Map<Long, FieldHistorical> byField = structure.get(key);
            if (byField == null) {
                byField = new LinkedHashMap<>();
                structure.put(key, byField);
            }
            // A later answer for the same item key and field replaces the earlier one.
            byField.put(fieldHistorical.getFieldId(), fieldHistorical);
        }
        return structure;
    }

    /**
     * Null when the section has no answer in memory.
     */
    public static Map<String, Map<Long, FieldHistorical>> retrieveCurrentFieldHistoricalsFromSection(long sectionId, TaskExecutionManager taskExecutionManager) {
        HashMap<Long, Map<String, Map<Long, FieldHistorical>>> current = taskExecutionManager.getCurrentFieldHistoricals();
        return current == null ? null : current.get(sectionId);
    }

    public static boolean thereAreHistoricalsFromSection(Section section, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> historicals = retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        return historicals != null && !historicals.isEmpty();
    }

    public static boolean hasSomeHistoricalFromSectionAndItemByGroupingDuplicatedItem(Section section, long itemId, long groupingDuplicateItemId,
                                                                                      TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> historicals = retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        if (historicals == null) {
            return false;
        }
        Map<Long, FieldHistorical> byField = historicals.get(getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicateItemId));
        return byField != null && !byField.isEmpty();
    }

    /**
     * Reads the answers of the current activity historical into memory, replacing what was there.
     */
    public void loadCurrentActivityFieldsHistorical(TaskExecutionManager taskExecutionManager) {
        // The empty map is installed before the null check, so with no activity historical the
        // memory ends up empty rather than holding answers of an earlier one.
        HashMap<Long, Map<String, Map<Long, FieldHistorical>>> current = new HashMap<>();
        taskExecutionManager.setCurrentFieldHistoricals(current);
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        if (activityHistorical == null) {
            return;
        }
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult()) {
            // Rows go through the same path as live answers, so a repeated section, item key and
            // field keeps the last row read.
            addCurrentFieldHistorical(fieldHistorical, taskExecutionManager);
        }
    }

    public void addCurrentFieldHistorical(FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager) {
        HashMap<Long, Map<String, Map<Long, FieldHistorical>>> current = taskExecutionManager.getCurrentFieldHistoricals();
        // This creates the structure when loadCurrentActivityFieldsHistorical has not run yet.
        if (current == null) {
            current = new HashMap<>();
            taskExecutionManager.setCurrentFieldHistoricals(current);
        }
        Map<String, Map<Long, FieldHistorical>> bySection = current.get(fieldHistorical.getSectionId());
        if (bySection == null) {
            bySection = new LinkedHashMap<>();
            current.put(fieldHistorical.getSectionId(), bySection);
        }
        String key = getKeyForItemIdAndGroupingDuplicateItemId(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItem());
        Map<Long, FieldHistorical> byField = bySection.get(key);
        if (byField == null) {
            byField = new LinkedHashMap<>();
            bySection.put(key, byField);
        }
        byField.put(fieldHistorical.getFieldId(), fieldHistorical);
    }

    /**
     * Empty item and section entries are dropped, so a section without answers reads as null.
     */
    private void removeCurrentFieldHistorical(FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> bySection = retrieveCurrentFieldHistoricalsFromSection(fieldHistorical.getSectionId(), taskExecutionManager);
        if (bySection == null) {
            return;
        }
        String key = getKeyForItemIdAndGroupingDuplicateItemId(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItem());
        Map<Long, FieldHistorical> byField = bySection.get(key);
        if (byField != null) {
            byField.remove(fieldHistorical.getFieldId());
            if (byField.isEmpty()) {
                bySection.remove(key);
            }
        }
        if (bySection.isEmpty()) {
            // The outer map exists here, since bySection was read from it.
            taskExecutionManager.getCurrentFieldHistoricals().remove(fieldHistorical.getSectionId());
        }
    }

    public FieldHistorical retrieveCurrentFieldHistorical(long sectionId, long itemId, long fieldId, long groupingDuplicateItemId,
                                                          TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> bySection = retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
        if (bySection == null) {
            return null;
        }
        Map<Long, FieldHistorical> byField = bySection.get(getKeyForItemIdAndGroupingDuplicateItemId(itemId, groupingDuplicateItemId));
        return byField == null ? null : byField.get(fieldId);
    }

    public boolean hasSomeHistoricalFromSection(long sectionId, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> bySection = retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
        return bySection != null && !bySection.isEmpty();
    }

    /**
     * True when any execution of the item, duplicated or not, has answers in the section.
     */
    public boolean hasSomeHistoricalFromSectionAndItem(long sectionId, long itemId, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> bySection = retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
        if (bySection == null) {
            return false;
        }
        for (Map.Entry<String, Map<Long, FieldHistorical>> entry : bySection.entrySet()) {
            // Every key of the item matches, so "42" and "42_3" both count for item 42.
            if (getItemIdForKeyItemIdAndGroupingDuplicateItemId(entry.getKey()) == itemId && !entry.getValue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFieldHistoricalsForSectionAndItemId(Section section, long itemId) {
        return hasSomeHistoricalFromSectionAndItem(section.getId(), itemId, TaskExecutionManager.getInstance());
    }

    private List<FieldHistorical> currentFieldHistoricalsAsList(TaskExecutionManager taskExecutionManager) {
        List<FieldHistorical> result = new ArrayList<>();
        HashMap<Long, Map<String, Map<Long, FieldHistorical>>> current = taskExecutionManager.getCurrentFieldHistoricals();
        if (current != null) {
            // The sections come in HashMap order, which is unspecified.
            for (Map<String, Map<Long, FieldHistorical>> bySection : current.values()) {
                for (Map<Long, FieldHistorical> byField : bySection.values()) {
                    result.addAll(byField.values());
                }
            }
        }
        return result;
    }

    public boolean hasAtLeastOneFieldHistoricalByItemGroup(long itemGroupId) {
        // This reads the singleton manager, not one passed in.
        for (FieldHistorical fieldHistorical : currentFieldHistoricalsAsList(TaskExecutionManager.getInstance())) {
            if (fieldHistorical.getItemGroupId() == itemGroupId) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAtLeastOneFieldHistoricalByMasterGroup(long masterGroupId) {
        for (FieldHistorical fieldHistorical : currentFieldHistoricalsAsList(TaskExecutionManager.getInstance())) {
            if (fieldHistorical.getMasterGroupId() == masterGroupId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the item executions of the group that have answers in the section.
     */
    public long getCountCompletedItemsBySectionAndItemGroup(long sectionId, long itemGroupId, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> bySection = retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager);
        long count = 0;
        if (bySection != null) {
            for (Map<Long, FieldHistorical> byField : bySection.values()) {
                for (FieldHistorical fieldHistorical : byField.values()) {
                    if (fieldHistorical.getItemGroupId() == itemGroupId) {
                        count++;
                        // Each item key counts once however many answers it has. An item executed
                        // twice as duplicates counts 2.
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * With onlyInMemory false, answers already stored for the activity historical count as well.
     */
    public boolean verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(ActivityHistorical activityHistorical, boolean onlyInMemory,
                                                                             TaskExecutionManager taskExecutionManager) {
        // Collected data in the manager returns true whatever onlyInMemory says.
        if (taskExecutionManager.hasCollectedData()) {
            return true;
        }
        return !onlyInMemory && activityHistorical != null && thereAreFieldHistoricalsForActivityHistorical(activityHistorical);
    }

    /* ################################ saving answers ################################ */

    private Item resolveItem(Item item, Section section) {
        if (item != null) {
            return item;
        }
        // The fallback order is the given item, then the section's default item, then a new Item
        // carrying only the system default item id.
        if (section.getDefaultItem() != null) {
            return section.getDefaultItem();
        }
        // Apart from the id, this Item keeps its defaults, including its grouping duplicate id and
        // a null description.
        Item defaultItem = new Item();
        defaultItem.setId(getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getDefaultItemId());
        return defaultItem;
    }

    /**
     * Builds the answer of the component's field for the item in the section of the current
     * activity historical; nothing is stored.
     */
    public FieldHistorical createFieldHistorical(TTComponent component, Item item, Section section, TaskExecutionManager taskExecutionManager) {
        Field field = component.getSectionField();
        // Answers given without an item are stored under the fallback item, and every reader below
        // resolves the item the same way so the keys match.
        Item answeredItem = resolveItem(item, section);
        FieldHistorical fieldHistorical = new FieldHistorical();

        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        if (activityHistorical != null) {
            fieldHistorical.setActivityHistoricalId(activityHistorical.getId());
        }
        fieldHistorical.setSectionId(section.getId());
        fieldHistorical.setSectionDescription(section.getDescription());
        fieldHistorical.setSectionAlternativeId(section.getAlternativeId());
        fieldHistorical.setExhibitionOrderSection(section.getExhibitionOrder());
        fieldHistorical.setSectionAllowsMultipleSameItemExecutions(section.isAllowDuplicateItems());

        fieldHistorical.setItemId(answeredItem.getId());
        fieldHistorical.setItemDescription(answeredItem.getDescription());
        fieldHistorical.setItemAlternativeId(answeredItem.getAlternativeId());
        fieldHistorical.setItemGroupId(answeredItem.getItemGroupId());
        fieldHistorical.setMasterGroupId(answeredItem.getMasterGroupId());
        fieldHistorical.setGroupingDuplicateItem(answeredItem.getGroupingDuplicateItemId());
        fieldHistorical.setDateTimeOnInsertOrUpdateItem(answeredItem.getDateTimeOnInsertOrUpdateItem());

        fieldHistorical.setField(field);
        fieldHistorical.setFieldId(field.getId());
        fieldHistorical.setFieldDescription(field.getDescription());
        fieldHistorical.setFieldType(field.getFieldType());
        fieldHistorical.setFieldAlternativeId(field.getAlternativeId());
        fieldHistorical.setFieldVisible(field.isVisible());
        fieldHistorical.setFieldShowAtCheckData(field.isShowAtCheckData());
        fieldHistorical.setFieldShowAtItemsList(field.getShowAtItemList() == 1);
        fieldHistorical.setFieldListType(field.getListType());
        // The setter is skipped on null, so the FieldHistorical's own default stays.
        if (field.getSingleValue() != null) {
            fieldHistorical.setFieldSingleValue(field.getSingleValue());
        }
        fieldHistorical.setSubType(field.getSubType());
        fieldHistorical.setApplyMask(field.getApplyMask());
        fieldHistorical.setFieldDecimalSize(field.getDecimalSize());
        fieldHistorical.setFieldFinancialSymbol(field.getFinancialSymbol());
        fieldHistorical.setMustSaveHistorical(field.isMustSaveHistorical());

        fieldHistorical.setValue(component.getAnswer());
        fieldHistorical.setExternalValue(component.getAnswerExternalValue());
        if (component.getAnswerListValue() != null) {
            fieldHistorical.setListValue(component.getAnswerListValue());
        }
        fieldHistorical.setLastValueSettedByValueExpressions(component.getLastValueSettedByValueExpressions());
        fieldHistorical.setFormattedListElementsWithAnswer(component.getFormattedListElementsWithAnswer());
        fieldHistorical.setMediaAnswer(component.isMediaType());
        // sortByLastModificationTimestamp orders answers by this stamp.
        fieldHistorical.setLastModificationTimestamp(System.currentTimeMillis());
        return fieldHistorical;
    }

    /**
     * Creates, updates or, when the component has no answer, removes the stored answer of its
     * field, in memory and in the database.
     */
    public void saveFieldHistoricalToCurrentActivity(TTComponent component, Item item, Section section, TaskExecutionManager taskExecutionManager) {
        FieldHistorical fieldHistorical = createFieldHistorical(component, item, section, taskExecutionManager);
        FieldHistorical stored = retrieveCurrentFieldHistorical(fieldHistorical.getSectionId(), fieldHistorical.getItemId(),
                fieldHistorical.getFieldId(), fieldHistorical.getGroupingDuplicateItem(), taskExecutionManager);

        // An answer counts as empty only when both the value and the JSON value are empty. It
        // leaves memory, then its row, then its media record.
        if (TextUtils.isEmpty(fieldHistorical.getValue()) && TextUtils.isEmpty(fieldHistorical.getJsonValue())) {
            if (stored != null) {
                removeCurrentFieldHistorical(stored, taskExecutionManager);
                delete(stored);
                deleteMediaOfAnswer(stored);
            }
            return;
        }
        // This must run before create or update, because it replaces the file path value with the
        // media record id.
        if (fieldHistorical.isMediaAnswer()) {
            saveMediaOfAnswer(component, fieldHistorical, stored, taskExecutionManager);
        }

        if (stored != null) {
            // Reusing the stored id makes update hit the existing row instead of adding another
            // one for the same field.
            fieldHistorical.setId(stored.getId());
            update(fieldHistorical);
        } else {
            create(fieldHistorical);
        }
        // Memory always ends up holding the freshly built object, replacing the stored one.
        addCurrentFieldHistorical(fieldHistorical, taskExecutionManager);
    }

    /**
     * A media answer reaches the server through the media sync: its file gets a media record named
     * as the file, which the answer carries as its media identifier; the record's id is the answer's
     * value (as the check-data screen reads it); a replaced file's record goes.
     */
    private void saveMediaOfAnswer(TTComponent component, FieldHistorical fieldHistorical, FieldHistorical stored,
                                   TaskExecutionManager taskExecutionManager) {
        // At this point the value is the file path. For example, "/a/b/photo_1.jpg" gives the
        // identifier "photo_1.jpg".
        fieldHistorical.setMediaIdentifier(new File(fieldHistorical.getValue()).getName());
        // When the file name is unchanged, the existing media record id is kept and no new record
        // is created.
        if (stored != null && fieldHistorical.getMediaIdentifier().equals(stored.getMediaIdentifier())) {
            fieldHistorical.setValue(stored.getValue());
            return;
        }
        // A null stored answer or an empty identifier is ignored here.
        deleteMediaOfAnswer(stored);
        // This needs a current activity historical; its task and activity ids go to the new media
        // record.
        ActivityHistorical execution = taskExecutionManager.getCurrentActivityHistorical();
        fieldHistorical.setValue(String.valueOf(new MediaHistoricalService(getContext()).createMediaHistoricalForSectionField(component,
                execution.getTaskId(), execution.getActivityId(), execution, fieldHistorical.getMediaIdentifier())));
    }

    /**
     * The file of a media answer, whose value is the id of its media record.
     */
    private String mediaFileOfAnswer(FieldHistorical answer) {
        MediaHistorical media = new MediaHistorical();
        // The value must be the numeric id of an existing media record; otherwise parseLong or
        // get(0) throws.
        media.setId(Long.parseLong(answer.getValue()));
        return new MediaHistoricalService(getContext()).retrieve(media).getQueryResult().get(0).getFileNameWithPath();
    }

    /**
     * The media record (and file) a stored answer names, if any, is deleted.
     */
    private void deleteMediaOfAnswer(FieldHistorical answer) {
        deleteMediaOfAnswer(answer, true);
    }

    private void deleteMediaOfAnswer(FieldHistorical answer, boolean withFile) {
        if (answer == null || TextUtils.isEmpty(answer.getMediaIdentifier())) {
            return;
        }
        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
        // Only records of the answer's own activity historical are searched, and every record with
        // the same identifier goes.
        for (MediaHistorical media : mediaHistoricalService.retrieveByActivityHistorical(answer.getActivityHistoricalId()).getQueryResult()) {
            if (answer.getMediaIdentifier().equals(media.getIdentifier())) {
                if (withFile) {
                    // Deleting through the service also removes the file, while the DAO removes
                    // only the row.
                    mediaHistoricalService.delete(media);
                } else {
                    mediaHistoricalService.getDAO().delete(media);
                }
            }
        }
    }

    public void saveFieldHistoricalsToCurrentActivity(List<TTComponent> components, Item item, Section section, TaskExecutionManager taskExecutionManager) {
        for (TTComponent component : components) {
            saveFieldHistoricalToCurrentActivity(component, item, section, taskExecutionManager);
        }
    }

    /**
     * Puts the stored answers of the current item into the components of its page.
     */
    public void loadHistoricalsIntoComponents(List<TTComponent> components, TaskExecutionManager taskExecutionManager) {
        if (components == null) {
            return;
        }
        Section section = taskExecutionManager.getCurrentSection();
        // The item is resolved as when saving, so the same key is read back.
        Item item = resolveItem(taskExecutionManager.getCurrentItem(), section);
        for (TTComponent component : components) {
            FieldHistorical fieldHistorical = retrieveCurrentFieldHistorical(section.getId(), item.getId(),
                    component.getSectionField().getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
            if (fieldHistorical == null) {
                continue;
            }
            try {
                component.setLastValueSettedByValueExpressions(fieldHistorical.getLastValueSettedByValueExpressions());
                // Media answers give the component the file path, not the stored media record id.
                component.setAnswer(fieldHistorical.isMediaAnswer() ? mediaFileOfAnswer(fieldHistorical) : fieldHistorical.getValue(),
                        fieldHistorical.getExternalValue(), fieldHistorical.getListValue());
            } catch (FieldManipulationException e) {
                // A component that rejects its answer keeps its state, and the remaining
                // components are still loaded.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies (clones) the stored answers of the components' fields, keyed by field id.
     */
    public HashMap<Long, FieldHistorical> copyCurrentHistoricalsOfComponents(List<TTComponent> components, Section section, Item item,
                                                                          TaskExecutionManager taskExecutionManager) {
        HashMap<Long, FieldHistorical> copy = new HashMap<>();
        Item answeredItem = resolveItem(item, section);
        for (TTComponent component : components) {
            long fieldId = component.getSectionField().getId();
            FieldHistorical fieldHistorical = retrieveCurrentFieldHistorical(section.getId(), answeredItem.getId(), fieldId,
                    answeredItem.getGroupingDuplicateItemId(), taskExecutionManager);
            if (fieldHistorical != null) {
                try {
                    // The clone keeps the backup independent of later edits to the memory entries.
                    copy.put(fieldId, fieldHistorical.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return copy;
    }

    /**
     * Puts back the answers copied by copyCurrentHistoricalsOfComponents: fields without a copy lose
     * their answer, the others get the copied one again.
     */
    public void overrideHistoricalsForComponents(HashMap<Long, FieldHistorical> backupByFieldId, List<TTComponent> components, Section section,
                                                 Item item, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        Item answeredItem = resolveItem(item, section);
        for (TTComponent component : components) {
            long fieldId = component.getSectionField().getId();
            FieldHistorical stored = retrieveCurrentFieldHistorical(section.getId(), answeredItem.getId(), fieldId,
                    answeredItem.getGroupingDuplicateItemId(), taskExecutionManager);
            FieldHistorical backup = backupByFieldId == null ? null : backupByFieldId.get(fieldId);
            if (stored != null) {
                // The current answer is removed first, so creating the backup does not leave two
                // rows for the same field.
                removeCurrentFieldHistorical(stored, taskExecutionManager);
                delete(stored);
                // When the backup names the same media identifier, the record is kept because the
                // restored answer still points to it.
                if (backup == null || !TextUtils.equals(backup.getMediaIdentifier(), stored.getMediaIdentifier())) {
                    // only the record goes: the page's component still holds the file, saved again with the page
                    deleteMediaOfAnswer(stored, false);
                }
            }
            if (backup != null) {
                // The backup is stored as a new row under the given activity historical.
                backup.setActivityHistoricalId(activityHistorical.getId());
                create(backup);
                addCurrentFieldHistorical(backup, taskExecutionManager);
            }
        }
    }

    /**
     * Removes the answer of the component's field for the current item, for example after its
     * media file was deleted.
     */
    public void removeFieldHistoricalFromMemoryAndDatabaseByFieldHistoricalId(TTComponent component, TaskExecutionManager taskExecutionManager) {
        Section section = taskExecutionManager.getCurrentSection();
        Item item = resolveItem(taskExecutionManager.getCurrentItem(), section);
        FieldHistorical stored = retrieveCurrentFieldHistorical(section.getId(), item.getId(), component.getSectionField().getId(),
                item.getGroupingDuplicateItemId(), taskExecutionManager);
        if (stored != null) {
            removeCurrentFieldHistorical(stored, taskExecutionManager);
            delete(stored);
            deleteMediaOfAnswer(stored);
        }
    }

    /**
     * After the answers of an item were removed, the item stops being the current one and the
     * open (incomplete) one, its group leaves the completed groups and the section's status is set
     * from the answers it still holds.
     */
    public void clearExecutionAfterRemoveFieldHistorical(Activity activity, Item item, Section section, TaskExecutionManager taskExecutionManager) {
        taskExecutionManager.setCurrentItem(null);
        taskExecutionManager.clearCurrentItemForExpression();
        taskExecutionManager.setCurrentComponents(null);
        ExecutionStateService executionStateService = getServiceProvider().getService(ExecutionStateService.class);
        if (getServiceProvider().getService(ItemService.class).isSectionAndItemIncompleted(item, executionStateService.getExecutionState(), section)) {
            executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
        }

        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        // Without an activity historical or an item, only the current-item state is cleared.
        if (activityHistorical == null || item == null) {
            return;
        }
        activityHistorical.removeCompletedItemGroup(section.getId(), item.getMasterGroupId(), item.getItemGroupId());
        getServiceProvider().getService(SectionService.class).manageSectionStatus(taskExecutionManager.getCurrentTask(), section, activityHistorical, taskExecutionManager);
        taskExecutionManager.setCurrentActivityHistorical(activityHistorical);
    }

    /**
     * Stamps the item's insert/update time on all its answers in the section.
     */
    public void updateDateTimeOnInsertOrUpdateItem(long dateTimeOnInsertOrUpdateItem, long activityHistoricalId, long sectionId, long itemId) {
        // In the database the match ignores the grouping duplicate id, so every execution of the
        // item in the section is stamped.
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistoricalId).getQueryResult()) {
            if (fieldHistorical.getSectionId() == sectionId && fieldHistorical.getItemId() == itemId) {
                fieldHistorical.setDateTimeOnInsertOrUpdateItem(dateTimeOnInsertOrUpdateItem);
                update(fieldHistorical);
            }
        }
        // Memory entries are stamped separately, through the singleton manager, for every key of
        // the item.
        Map<String, Map<Long, FieldHistorical>> bySection = retrieveCurrentFieldHistoricalsFromSection(sectionId, TaskExecutionManager.getInstance());
        if (bySection != null) {
            for (Map.Entry<String, Map<Long, FieldHistorical>> entry : bySection.entrySet()) {
                if (getItemIdForKeyItemIdAndGroupingDuplicateItemId(entry.getKey()) == itemId) {
                    for (FieldHistorical fieldHistorical : entry.getValue().values()) {
                        fieldHistorical.setDateTimeOnInsertOrUpdateItem(dateTimeOnInsertOrUpdateItem);
                    }
                }
            }
        }
    }

    /**
     * Removes the answers of the execution that hold no value.
     */
    public void checkFieldHistoricalsIntegrity(ActivityHistorical activityHistorical, Task task) {
        List<FieldHistorical> blank = new ArrayList<>();
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult()) {
            // This is the same emptiness test used when saving. Only the database rows are
            // removed; memory is left as it is.
            if (TextUtils.isEmpty(fieldHistorical.getValue()) && TextUtils.isEmpty(fieldHistorical.getJsonValue())) {
                blank.add(fieldHistorical);
            }
        }
        deleteFieldHistoricals(blank);
    }

    /* ################################ database queries ################################ */

    private interface Filter {
        boolean accept(FieldHistorical fieldHistorical);
    }

    /**
     * The whole table is loaded and filtered here, so cost grows with the table. A failed load is
     * returned as it is.
     */
    private DataResult<FieldHistorical> retrieveWhere(Filter filter) {
        DataResult<FieldHistorical> all = retrieveAll();
        if (!all.isOk()) {
            return all;
        }
        List<FieldHistorical> result = new ArrayList<>();
        for (FieldHistorical fieldHistorical : all.getQueryResult()) {
            if (filter.accept(fieldHistorical)) {
                result.add(fieldHistorical);
            }
        }
        // A filtered result is always ok, with an empty message.
        return new DataResult<>(true, "", result);
    }

    public DataResult<FieldHistorical> retrieveByActivityHistorical(final long activityHistoricalId) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                return fieldHistorical.getActivityHistoricalId() == activityHistoricalId;
            }
        });
    }

    public DataResult<FieldHistorical> retrieveByActivityHistoricalWithOrderByExhibitionOrderSection(long activityHistoricalId) {
        DataResult<FieldHistorical> result = retrieveByActivityHistorical(activityHistoricalId);
        if (result.isOk()) {
            final Map<Long, Integer> orderBySection = new HashMap<>();
            SectionDAO sectionDAO = new SectionDAO(getContext());
            for (FieldHistorical fieldHistorical : result.getQueryResult()) {
                if (!orderBySection.containsKey(fieldHistorical.getSectionId())) {
                    Section section = sectionDAO.retrieveById(fieldHistorical.getSectionId());
                    // A section that is not found sorts last (Integer.MAX_VALUE). Each section is
                    // looked up once per call.
                    orderBySection.put(fieldHistorical.getSectionId(), section == null ? Integer.MAX_VALUE : section.getExhibitionOrder());
                }
                // This sets the order on the returned objects only; it is not saved.
                fieldHistorical.setExhibitionOrderSection(orderBySection.get(fieldHistorical.getSectionId()));
            }
            Collections.sort(result.getQueryResult(), new Comparator<FieldHistorical>() {
                @Override
                public int compare(FieldHistorical a, FieldHistorical b) {
                    int bySection = Integer.compare(a.getExhibitionOrderSection(), b.getExhibitionOrderSection());
                    // Within a section, answers keep id order.
                    return bySection != 0 ? bySection : Long.compare(a.getId(), b.getId());
                }
            });
        }
        return result;
    }

    /**
     * One answer per answered section, in answer order.
     */
    public DataResult<FieldHistorical> retrieveFieldHistoricalFromActivityHistoricalDistinctSectionId(long activityHistoricalId) {
        List<FieldHistorical> result = new ArrayList<>();
        Set<Long> sections = new HashSet<>();
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistoricalId).getQueryResult()) {
            // Set.add is false for a repeated section, so the first answer in table order
            // represents it.
            if (sections.add(fieldHistorical.getSectionId())) {
                result.add(fieldHistorical);
            }
        }
        return new DataResult<>(true, "", result);
    }

    public List<ItemIdAndGroupingDuplicatedItem> retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(long activityHistoricalId) {
        return distinctItems(retrieveByActivityHistorical(activityHistoricalId).getQueryResult(), null);
    }

    public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(long activityHistoricalId, long sectionId) {
        return distinctItems(retrieveByActivityHistorical(activityHistoricalId).getQueryResult(), sectionId);
    }

    private List<ItemIdAndGroupingDuplicatedItem> distinctItems(List<FieldHistorical> fieldHistoricals, Long sectionId) {
        List<ItemIdAndGroupingDuplicatedItem> result = new ArrayList<>();
        Set<String> keys = new HashSet<>();
        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            if (sectionId != null && fieldHistorical.getSectionId() != sectionId) {
                continue;
            }
            // For example, (42, 0) and (42, 3) are two entries, while a second answer for (42, 3)
            // is skipped.
            if (keys.add(getKeyForItemIdAndGroupingDuplicateItemId(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItem()))) {
                ItemIdAndGroupingDuplicatedItem item = new ItemIdAndGroupingDuplicatedItem();
                item.setItemId(fieldHistorical.getItemId());
                item.setGroupingDuplicatedItem(fieldHistorical.getGroupingDuplicateItem());
                result.add(item);
            }
        }
        return result;
    }

    public DataResult<FieldHistorical> retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(final long activityHistoricalId, final long fieldId,
                                                                                                      final long itemId, final long groupingDuplicateItem) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                return fieldHistorical.getActivityHistoricalId() == activityHistoricalId && fieldHistorical.getFieldId() == fieldId
                        && fieldHistorical.getItemId() == itemId && fieldHistorical.getGroupingDuplicateItem() == groupingDuplicateItem;
            }
        });
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(
            final long activityHistoricalId, final long sectionId, final long itemId, final long groupingDuplicateItem) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                return fieldHistorical.getActivityHistoricalId() == activityHistoricalId && fieldHistorical.getSectionId() == sectionId
                        && fieldHistorical.getItemId() == itemId && fieldHistorical.getGroupingDuplicateItem() == groupingDuplicateItem;
            }
        });
    }

    /**
     * One answer for each execution (grouping duplicate id) of the item in the section.
     */
    public DataResult<FieldHistorical> retrieveFieldHistoricalsFromActivityHistoricalAndItemAndSectionDistinctGroupingDuplicateItem(
            long activityHistoricalId, long sectionId, long itemId) {
        List<FieldHistorical> result = new ArrayList<>();
        Set<Long> groupings = new HashSet<>();
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistoricalId).getQueryResult()) {
            if (fieldHistorical.getSectionId() == sectionId && fieldHistorical.getItemId() == itemId
                    && groupings.add(fieldHistorical.getGroupingDuplicateItem())) {
                result.add(fieldHistorical);
            }
        }
        return new DataResult<>(true, "", result);
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(final long activityHistoricalId, final long sectionId,
                                                                                final long itemId, final long groupingDuplicatedItem) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                return fieldHistorical.getActivityHistoricalId() == activityHistoricalId && fieldHistorical.getSectionId() == sectionId
                        && fieldHistorical.getItemId() == itemId && fieldHistorical.isFieldShowAtCheckData()
                        && fieldHistorical.getGroupingDuplicateItem() == groupingDuplicatedItem;
            }
        });
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndActivityHistorical(final long sectionId, final ActivityHistorical activityHistorical) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                // activityHistorical must not be null.
                return fieldHistorical.getSectionId() == sectionId && fieldHistorical.getActivityHistoricalId() == activityHistorical.getId();
            }
        });
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndFieldId(final long sectionId, final long fieldId) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                // There is no execution filter, so answers of every execution still in the table
                // match.
                return fieldHistorical.getSectionId() == sectionId && fieldHistorical.getFieldId() == fieldId;
            }
        });
    }

    /**
     * Answers of the item in the current execution (all sections), or of the whole execution when
     * no item is given.
     */
    public DataResult<FieldHistorical> retrieveFieldHistoricalsForEcaHashParsing(final ActivityHistorical activityHistorical, final Item item) {
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                return fieldHistorical.getActivityHistoricalId() == activityHistorical.getId()
                        && (item == null || (fieldHistorical.getItemId() == item.getId()
                        && fieldHistorical.getGroupingDuplicateItem() == item.getGroupingDuplicateItemId()));
            }
        });
    }

    /**
     * The answer of the field in the current execution: memory first, then the database.
     */
    public FieldHistorical retrieveByFieldId(final long fieldId) {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        // Memory is searched across all sections and items. When the field is answered for several
        // items, the first in HashMap order wins.
        for (FieldHistorical fieldHistorical : currentFieldHistoricalsAsList(taskExecutionManager)) {
            if (fieldHistorical.getFieldId() == fieldId) {
                return fieldHistorical;
            }
        }
        final ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        return retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                // With no current activity historical, an answer from any execution matches.
                return fieldHistorical.getFieldId() == fieldId
                        && (activityHistorical == null || fieldHistorical.getActivityHistoricalId() == activityHistorical.getId());
            }
        }).getFirstElementFromQueryResult();
    }

    /**
     * The value answered to the field in the execution, empty when there is none.
     */
    public String getFieldHistoricalByActivityHistoricalIdAndFieldId(final long activityHistoricalId, final long fieldId) {
        FieldHistorical fieldHistorical = retrieveWhere(new Filter() {
            @Override
            public boolean accept(FieldHistorical fieldHistorical) {
                return fieldHistorical.getActivityHistoricalId() == activityHistoricalId && fieldHistorical.getFieldId() == fieldId;
            }
        }).getFirstElementFromQueryResult();
        return fieldHistorical == null || fieldHistorical.getValue() == null ? "" : fieldHistorical.getValue();
    }

    public boolean thereAreFieldHistoricalsForActivityHistorical(ActivityHistorical activityHistorical) {
        return !retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult().isEmpty();
    }

    public boolean someFieldWasFilledByActivityHistoricalAndSection(long sectionId, long activityHistoricalId) {
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistoricalId).getQueryResult()) {
            // Only the value is checked, not the JSON value.
            if (fieldHistorical.getSectionId() == sectionId && !TextUtils.isEmpty(fieldHistorical.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * mandatoryFieldIds is a comma separated list of field ids. True when one of them has no
     * filled answer in the section (and item, when given) of the execution.
     */
    private boolean existsMandatoryFieldWithoutHistorical(long sectionId, long activityHistoricalId, Long itemId, String mandatoryFieldIds) {
        Set<Long> answered = new HashSet<>();
        for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistoricalId).getQueryResult()) {
            // With no item every item of the section counts, and only filled values count as
            // answered.
            if (fieldHistorical.getSectionId() == sectionId && (itemId == null || fieldHistorical.getItemId() == itemId)
                    && !TextUtils.isEmpty(fieldHistorical.getValue())) {
                answered.add(fieldHistorical.getFieldId());
            }
        }
        // For example, "12, 15,,7" checks 12, 15 and 7, skipping blanks and trimming spaces. An
        // empty string gives false. A non-numeric entry throws NumberFormatException.
        for (String id : mandatoryFieldIds.split(",")) {
            if (!id.trim().isEmpty() && !answered.contains(Long.valueOf(id.trim()))) {
                return true;
            }
        }
        return false;
    }

    public boolean existsMandatoryFieldWithoutHistorical(long sectionId, long activityHistoricalId, String mandatoryFieldIds) {
        return existsMandatoryFieldWithoutHistorical(sectionId, activityHistoricalId, null, mandatoryFieldIds);
    }

    public boolean existsMandatoryFieldsWithoutHistoricalWhenHasItems(long sectionId, long activityHistoricalId, Long itemId, String mandatoryFieldIds) {
        return existsMandatoryFieldWithoutHistorical(sectionId, activityHistoricalId, itemId, mandatoryFieldIds);
    }

    /**
     * Deletes the answers of the execution together with the media records (and files) they point to.
     */
    public DataResult<FieldHistorical> deleteByActivityHistorical(long activityHistoricalId) {
        List<FieldHistorical> fieldHistoricals = retrieveByActivityHistorical(activityHistoricalId).getQueryResult();
        DataResult<FieldHistorical> result = deleteFieldHistoricals(fieldHistoricals);
        // Media is only removed when every row was deleted.
        if (result.isOk()) {
            for (FieldHistorical fieldHistorical : fieldHistoricals) {
                // Only media answers with a value point to a media record.
                if (fieldHistorical.isMediaAnswer() && !TextUtils.isEmpty(fieldHistorical.getValue())) {
                    deleteMediaOfAnswer(fieldHistorical);
                }
            }
        }
        return result;
    }

    /**
     * Deletes the answers of an execution moved to the ready-to-be-sent storage, which still needs
     * their media files.
     */
    public DataResult<FieldHistorical> deleteByActivityHistoricalWithoutTriggerDeletionListener(long activityHistoricalId) {
        // The media records and their files are kept.
        return deleteFieldHistoricals(retrieveByActivityHistorical(activityHistoricalId).getQueryResult());
    }

    /**
     * Deletes the answers one by one by id; the result is the first failure, if any.
     */
    DataResult<FieldHistorical> deleteFieldHistoricals(List<FieldHistorical> fieldHistoricals) {
        // An empty list gives an ok result with a null list.
        DataResult<FieldHistorical> result = new DataResult<>(true, "", null);
        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            DataResult<FieldHistorical> deleted = delete(fieldHistorical);
            // Deletion continues after a failure, so the remaining rows still go.
            if (result.isOk() && !deleted.isOk()) {
                result = deleted;
            }
        }
        return result;
    }

    /* ################################ presentation ################################ */

    /**
     * Lists show their chosen elements, logic fields their value text, currency and decimal
     * answers their formatted number and media answers the file name.
     */
    public String getFormattedAnswer(FieldHistorical fieldHistorical, Context context) {
        String value = fieldHistorical.getValue() == null ? "" : fieldHistorical.getValue();
        if (fieldHistorical.isMediaAnswer()) {
            // Media is checked before the field type, and returns the identifier even when the
            // value is empty.
            return fieldHistorical.getMediaIdentifier();
        }
        // For list fields ("L") the formatted elements come first, then the external value, and
        // otherwise the number or plain value path.
        if ("L".equalsIgnoreCase(fieldHistorical.getFieldType()) && !TextUtils.isEmpty(fieldHistorical.getFormattedListElementsWithAnswer())) {
            return fieldHistorical.getFormattedListElementsWithAnswer();
        }
        if ("L".equalsIgnoreCase(fieldHistorical.getFieldType()) && !TextUtils.isEmpty(fieldHistorical.getExternalValue())) {
            return fieldHistorical.getExternalValue();
        }
        if (fieldHistorical.isApplyCurrencyOrDecimalMask() && !value.isEmpty()) {
            try {
                String number = new NumberFormatter(value).toString(fieldHistorical.getFieldDecimalSize(), false);
                String symbol = fieldHistorical.getFieldFinancialSymbol();
                // A decimal mask or a missing symbol gives the bare number; otherwise the symbol,
                // a space and the number.
                return fieldHistorical.isApplyDecimalMask() || TextUtils.isEmpty(symbol) ? number : symbol + " " + number;
            } catch (Exception e) {
                // If formatting fails, the raw value is shown.
                return value;
            }
        }
        // Carriage returns are stripped, so "a\r\nb" shows as "a\nb".
        return value.replace("\r", "");
    }

    public void sortByLastModificationTimestamp(List<FieldHistorical> fieldHistoricals) {
        Collections.sort(fieldHistoricals, new Comparator<FieldHistorical>() {
            @Override
            public int compare(FieldHistorical a, FieldHistorical b) {
                // Ascending order, so the oldest change comes first.
                return Long.compare(a.getLastModificationTimestamp(), b.getLastModificationTimestamp());
            }
        });
    }

    public void sortByItemDescriptionAndLastModification(List<FieldHistorical> fieldHistoricals) {
        Collections.sort(fieldHistoricals, new Comparator<FieldHistorical>() {
            @Override
            public int compare(FieldHistorical a, FieldHistorical b) {
                // Null descriptions sort as empty, that is first. Case is ignored, and ties go by
                // modification time.
                String descriptionA = a.getItemDescription() == null ? "" : a.getItemDescription();
                String descriptionB = b.getItemDescription() == null ? "" : b.getItemDescription();
                int byDescription = descriptionA.compareToIgnoreCase(descriptionB);
                return byDescription != 0 ? byDescription : Long.compare(a.getLastModificationTimestamp(), b.getLastModificationTimestamp());
            }
        });
    }
}
