package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.ExpressionToSqlConverter;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items a section offers for a task (filtered by the task's and location's items when the
 * section asks for it), their counts, searches and the state of an item's execution.
 */
public class ItemService extends CrudService<Item> {

    private ItemDAO itemDAO;

    public ItemService(Context context) {
        super(new ItemDAO(context));
        // The DAO handed to the superclass is an ItemDAO, so this cast always holds.
        itemDAO = (ItemDAO) getDAO();
    }

    public HashSet<Long> retrieveAllIds() {
        return itemDAO.retrieveAllIds("id");
    }

    public DataResult<Item> retrieve(BaseEntity entity) {
        Item item = retrieveById(entity.getId());
        List<Item> items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        // Always an ok result; the list is empty when no item has that id.
        return new DataResult<>(true, "", items);
    }

    public long generateTimeStamp() {
        return System.currentTimeMillis();
    }

    /* ################################ criteria ################################ */

    /**
     * Sections filtering by task and location only offer the items linked to the task or to its
     * location.
     */
    private Criteria taskAndLocationCriteria(Section section, long taskId, long locationId) {
        // Null means no restriction; and() passes a null criteria over.
        if (!section.isTypeFilterItemsByTaskAndLocation()) {
            return null;
        }
        // Items linked to the task or to its location, without repeats. The task id and location
        // id bind to the two placeholders in that order.
        return new Criteria("I.id", "IN", itemDAO.retrieveIds("select itemId from TASKITEM where taskId = ?"
                + " union select itemId from LOCATIONITEM where locationId = ?", String.valueOf(taskId), String.valueOf(locationId)));
    }

    /**
     * Null stands for "no condition": one null side yields the other, and two nulls yield null.
     * The second criteria is joined by its SQL text.
     */
    private Criteria and(Criteria criteria, Criteria other) {
        if (criteria == null) {
            return other;
        }
        return other == null ? criteria : criteria.and(other.toString());
    }

    /**
     * Either group may be null; with both null the result is null and no group filter applies.
     */
    private Criteria groupCriteria(MasterGroup masterGroup, ItemGroup itemGroup) {
        Criteria criteria = null;
        if (masterGroup != null) {
            criteria = new Criteria("I.masterGroupId", masterGroup.getId());
        }
        if (itemGroup != null) {
            criteria = and(criteria, new Criteria("I.groupId", itemGroup.getId()));
        }
        return criteria;
    }

    /**
     * Null or empty tags add no restriction. Otherwise an item matches when it carries any one of
     * the tags.
     */
    private Criteria tagsCriteria(Set<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        return new Criteria("I.id in (select IT.itemId from ITEMSTAGS IT where " + new Criteria("IT.tag", "IN", tags) + ")");
    }

    private Criteria taskCriteria(Section section, Task task) {
        // Without a task there is no task or location restriction.
        return task == null ? null : taskAndLocationCriteria(section, task.getId(), task.getLocationId());
    }

    /**
     * A validation expression that hides items goes into the query only when all of it converts
     * to SQL.
     */
    public boolean shouldUseValidationExpressionFilterOnSQL(ValidationExpressionVO validationExpression, TaskExecutionManager taskExecutionManager) {
        // Null expression gives false, so the caller filters some other way.
        return validationExpression != null && new ExpressionToSqlConverter(getContext(), taskExecutionManager)
                .canConvertExpressionToSQLWhereClause(validationExpression, ExpressionToSqlDynamicDataType.ITEM);
    }

    /* ################################ counts ################################ */

    public long countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(Section section, ItemGroup itemGroup, long taskId, long locationId) {
        return itemDAO.countItemsFromSection(section, and(taskAndLocationCriteria(section, taskId, locationId), groupCriteria(null, itemGroup)));
    }

    public int countItemsToList(Task task, Section section, ItemGroup itemGroup) {
        Criteria criteria = and(taskCriteria(section, task), groupCriteria(null, itemGroup));
        // These tags come from the shared TaskExecutionManager instance. retrieveItemsForList uses
        // the manager passed to it instead.
        criteria = and(criteria, tagsCriteria(TaskExecutionManager.getInstance().getSelectedItemsTags()));
        return (int) itemDAO.countItemsFromSection(section, criteria);
    }

    public Cursor countItemsFromItemGroup(Section section, long taskId, long locationId) {
        // The last flag picks the grouping: false groups by item group, true by master group. The
        // caller owns the cursor and must close it.
        return itemDAO.countItemsFromSectionGroupedBy(section, taskAndLocationCriteria(section, taskId, locationId), false);
    }

    public Cursor countItemsFromMasterGroup(Section section, long taskId, long locationId) {
        return itemDAO.countItemsFromSectionGroupedBy(section, taskAndLocationCriteria(section, taskId, locationId), true);
    }

    /* ################################ lists ################################ */

    private Item defaultItemOf(Section section) {
        // The section's own default item wins. Otherwise an item is built with the system's
        // default item id and the section's description.
        if (section.getDefaultItem() != null) {
            return section.getDefaultItem();
        }
        Item item = new Item();
        item.setId(getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getDefaultItemId());
        item.setDescription(section.getDescription());
        return item;
    }

    /**
     * The items the section offers for the task; a section answered on the default item offers
     * just that item.
     */
    public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(Section section, Task task, TaskExecutionManager taskExecutionManager) {
        // Default-item sections return that one item without a query, so task, location and tag
        // filters never apply to them.
        if (section.isUsesDefaultItem() || getServiceProvider().getService(SectionService.class).sectionUsesDefaultItem(section)) {
            List<Item> items = new ArrayList<>();
            items.add(defaultItemOf(section));
            return new DataResult<>(true, "", items);
        }
        // A null task gives location 0 and no task criteria.
        return itemDAO.retrieveItemsFromSection(section, taskCriteria(section, task), false, task == null ? 0 : task.getLocationId(), false, null);
    }

    public DataResult<Item> retrieveItemsForList(Section section, ItemGroup itemGroup, Task task, int limit, TaskExecutionManager taskExecutionManager,
                                                 boolean retrieveByItemTags) {
        Criteria criteria = and(taskCriteria(section, task), groupCriteria(null, itemGroup));
        criteria = and(criteria, tagsCriteria(taskExecutionManager.getSelectedItemsTags()));
        // A limit of zero or less means no limit. The task must not be null here, since its
        // location id is read directly.
        return itemDAO.retrieveItemsFromSection(section, criteria, retrieveByItemTags, task.getLocationId(), false, limit > 0 ? limit : null);
    }

    public DataResult<Item> retrieveByItemsTagsAndSectionId(Set<String> tags, Section section, Task task, TaskExecutionManager taskExecutionManager) {
        Criteria criteria = and(taskCriteria(section, task), tagsCriteria(tags));
        // The task must not be null. Null or empty tags leave only the task and location filter.
        return itemDAO.retrieveItemsFromSection(section, criteria, true, task.getLocationId(), false, null);
    }

    public DataResult<Item> retrieveOnlyItemsWithAdditionalInfo(Section section, long locationId, TaskExecutionManager taskExecutionManager) {
        // Same section query as the other lists, with the additional-info flag set.
        return itemDAO.retrieveItemsFromSection(section, taskCriteria(section, taskExecutionManager.getCurrentTask()), false, locationId, true, null);
    }

    public DataResult<Item> retrieveByIdAndSection(long itemId, Section section, long locationId) {
        // The item id replaces the task and location filter; only the section still restricts.
        return itemDAO.retrieveItemsFromSection(section, new Criteria("I.id", itemId), false, locationId, false, null);
    }

    public HashMap<Long, Item> getItemsByIds(List<ItemIdAndGroupingDuplicatedItem> itemIds) {
        // The set merges duplicated executions of one item, which share the item id. An empty list
        // makes no query and gives an empty map.
        Set<Long> ids = new HashSet<>();
        for (ItemIdAndGroupingDuplicatedItem itemId : itemIds) {
            ids.add(itemId.getItemId());
        }
        HashMap<Long, Item> items = new HashMap<>();
        if (!ids.isEmpty()) {
            for (Item item : itemDAO.retrieveByIds(ids).getQueryResult()) {
                items.put(item.getId(), item);
            }
        }
        return items;
    }

    /* ################################ search ################################ */

    public ItemQuery createItemQueryForSearch(String text) {
        ItemQuery itemQuery = new ItemQuery();
        itemQuery.setSearchKeywords(text);
        // Without mobile parameters the query type keeps the ItemQuery default.
        if (TaskExecutionManager.getInstance().getMobileParameters() != null) {
            itemQuery.setQueryType(TaskExecutionManager.getInstance().getMobileParameters().getOptionSearchItems());
        }
        return itemQuery;
    }

    /**
     * Items of the section (and group, when given) whose description, ignoring accents and case,
     * or alternative id contains the keywords.
     */
    public DataResult<Item> searchItems(ItemQuery itemQuery, Task task, Section section, MasterGroup masterGroup, ItemGroup itemGroup,
                                        TaskExecutionManager taskExecutionManager) {
        Criteria criteria = and(taskCriteria(section, task), groupCriteria(masterGroup, itemGroup));
        String keywords = itemQuery.getSearchKeywords();
        // Keywords must not be null. Empty keywords add no text filter.
        if (!keywords.isEmpty()) {
            // The description is matched against the cleaned, lower-case form kept in
            // cleanDescription. The alternative id is matched with the keywords as typed. For "ab"
            // both patterns are "%ab%".
            String clean = CleanerAccentsAndCedilla.getInstance().getCleanAndLowerCase(keywords);
            Criteria keywordsCriteria = new Criteria("I.cleanDescription", "LIKE", "%" + clean + "%")
                    .or(new Criteria("I.alternativeId", "LIKE", "%" + keywords + "%").toString());
            criteria = and(criteria, new Criteria(keywordsCriteria.toString()));
        }
        return itemDAO.retrieveItemsFromSection(section, criteria, false, task == null ? 0 : task.getLocationId(), false, null);
    }

    /* ################################ answered items ################################ */

    /**
     * Item keys (item id, plus the grouping id of duplicated executions) answered in the section.
     */
    public List<String> getItemsIdsByItemsWithFieldHistoricals(Section section, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> historicals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        // A section with no answers yields an empty list, never null.
        return historicals == null ? new ArrayList<String>() : new ArrayList<>(historicals.keySet());
    }

    /**
     * One entry per answered execution of an item of the section, in answer order.
     */
    public DataResult<Item> retrieveFieldHistoricalItemsBySection(Section section, Location location, TaskExecutionManager taskExecutionManager) {
        List<Item> result = new ArrayList<>();
        long locationId = location == null ? 0 : location.getId();
        // Caches items by id, so several executions of one item run a single query.
        Map<Long, Item> stored = new HashMap<>();
        for (String key : getItemsIdsByItemsWithFieldHistoricals(section, taskExecutionManager)) {
            long itemId = FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(key);
            Item item = stored.get(itemId);
            if (item == null) {
                List<Item> found = retrieveByIdAndSection(itemId, section, locationId).getQueryResult();
                // An answered item the section no longer offers, or that was not found, shows as
                // the section's default item.
                item = found == null || found.isEmpty() ? defaultItemOf(section) : found.get(0);
                stored.put(itemId, item);
            }
            // Each execution gets its own copy, so setting the grouping id leaves the cached item
            // untouched.
            Item execution = (Item) item.clone();
            execution.setGroupingDuplicateItemId(FieldHistoricalService.getGroupingDuplicateItemIdForKeyItemIdAndGroupingDuplicateItemId(key));
            result.add(execution);
        }
        return new DataResult<>(true, "", result);
    }

    public DataResult<Item> getNotCollectedItems(Section section, TaskExecutionManager taskExecutionManager) {
        // An item with any answered execution counts as collected.
        Set<Long> answered = new HashSet<>();
        for (String key : getItemsIdsByItemsWithFieldHistoricals(section, taskExecutionManager)) {
            answered.add(FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(key));
        }
        DataResult<Item> all = retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(section, taskExecutionManager.getCurrentTask(), taskExecutionManager);
        // A failed query is returned as it is.
        if (!all.isOk()) {
            return all;
        }
        List<Item> result = new ArrayList<>();
        for (Item item : all.getQueryResult()) {
            if (!answered.contains(item.getId())) {
                result.add(item);
            }
        }
        return new DataResult<>(true, "", result);
    }

    /**
     * Orders the items as their answers are ordered (first answer of each item execution).
     */
    public void sortByFieldHistoricalItemOrdination(List<Item> items, List<FieldHistorical> fieldHistoricals) {
        // Positions follow the first answer of each key; later answers do not move it. Keys A, B,
        // A give A=0 and B=1.
        final Map<String, Integer> positions = new LinkedHashMap<>();
        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            String key = FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItem());
            if (!positions.containsKey(key)) {
                positions.put(key, positions.size());
            }
        }
        Collections.sort(items, new java.util.Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return Integer.compare(position(a), position(b));
            }

            private int position(Item item) {
                Integer position = positions.get(FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), item.getGroupingDuplicateItemId()));
                // Items with no answer go last. Collections.sort is stable, so they keep their
                // relative order.
                return position == null ? Integer.MAX_VALUE : position;
            }
        });
    }

    /* ################################ execution state ################################ */

    /**
     * True when the execution state holds this item of this section as the one left open.
     */
    public boolean isSectionAndItemIncompleted(Item item, ExecutionState executionState, Section section) {
        // Any null argument gives false.
        return executionState != null && item != null && section != null
                && executionState.getIncompleteItemSectionId() == section.getId()
                && executionState.getIncompleteItemId() == item.getId();
    }

    /**
     * Drops the answers of the item's execution in the section, in memory and stored, and the
     * incomplete mark of the item.
     */
    public void cancelItem(Item item, TaskExecutionManager taskExecutionManager, Section section) {
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        List<FieldHistorical> toDelete = new ArrayList<>();
        Map<String, Map<Long, FieldHistorical>> historicals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        String key = FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), item.getGroupingDuplicateItemId());
        if (historicals != null) {
            // Answers already in memory for this execution are collected for deletion as well as
            // removed from the map.
            Map<Long, FieldHistorical> byField = historicals.remove(key);
            if (byField != null) {
                for (FieldHistorical fieldHistorical : byField.values()) {
                    toDelete.add(fieldHistorical);
                }
            }
            // Once no execution of the section is left, the section's entry is dropped from the
            // current field historicals.
            if (historicals.isEmpty()) {
                taskExecutionManager.getCurrentFieldHistoricals().remove(section.getId());
            }
        }
        // Stored answers are looked up only while an activity historical is open. They are deleted
        // together with the in-memory ones.
        if (taskExecutionManager.getCurrentActivityHistorical() != null) {
            for (FieldHistorical fieldHistorical : fieldHistoricalService
                    .retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(
                            taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId(), item.getId(), item.getGroupingDuplicateItemId())
                    .getQueryResult()) {
                toDelete.add(fieldHistorical);
            }
        }
        fieldHistoricalService.deleteFieldHistoricals(toDelete);
        ExecutionStateService executionStateService = getServiceProvider().getService(ExecutionStateService.class);
        // The incomplete mark is cleared only when it points at this item in this section.
        if (isSectionAndItemIncompleted(item, executionStateService.getExecutionState(), section)) {
            executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
        }
    }

    /**
     * An item left open on a task that no longer offers the activity is no longer pending.
     */
    public void clearPendingItemAsIncompleteIfRelationshipDoesNotAlreadyExists() {
        ExecutionStateService executionStateService = getServiceProvider().getService(ExecutionStateService.class);
        ExecutionState executionState = executionStateService.getExecutionState();
        // Nothing to do without a state or without an open item (id zero or less).
        if (executionState == null || executionState.getIncompleteItemId() <= 0) {
            return;
        }
        // Task and activity are built with only their ids, just for the relationship lookup.
        Task task = new Task();
        task.setId(executionState.getIncompleteItemTaskId());
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(executionState.getIncompleteItemActivityId());
        if (getServiceProvider().getService(TaskActivityTaskRelationshipService.class).retrieveByTaskAndActivity(task, activityTask) == null) {
            executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
        }
    }
}
