/*
 * Serves item groups to screens and tracks which groups count as completed in the current
 * activity. Group lists for a master group are either filtered by id alone or passed to a counting
 * service; a feature toggle read once at construction decides which. A group is completed when the
 * number of items its section shows equals the number of completed field records. That state is
 * stored on the ActivityHistorical, which is then persisted, and it also drives the status icon.
 * The remaining methods pass queries and deletions to ItemGroupDAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemGroupService extends CrudService<ItemGroup> {
    private ItemGroupDAO itemGroupDAO = (ItemGroupDAO) getDAO();
    /**
     * Captured in the constructor, so an existing instance does not see a later toggle change.
     */
    private FeatureToggle featureToggle;

    public ItemGroupService(Context context) {
        super(new ItemGroupDAO(context));
        FeatureToggleService featureToggleService = new FeatureToggleService(context);
        this.featureToggle = featureToggleService.getFeatureToggle();
    }

    /**
     * Keeps the groups whose master group id equals the given master's id, in input order, without
     * computing any item counts.
     */
    private List<ItemGroup> getItemGroupListWithoutCountItems(List<ItemGroup> itemGroupList, MasterGroup masterGroup) {
        List<ItemGroup> result = new ArrayList<>();
        for (ItemGroup itemGroup : itemGroupList) {
            if (itemGroup.getMasterGroupId() == masterGroup.getId()) {
                result.add(itemGroup);
            }
        }

        return result;
    }

    public DataResult<ItemGroup> deleteItemGroupWithNotInById(List<Long> ids) {
        return itemGroupDAO.deleteItemGroupWithNotInById(ids);
    }

    /**
     * The counting path builds its service with the section currently held by
     * TaskExecutionManager, so the result depends on which section is active.
     */
    public List<ItemGroup> getItemGroupListByMasterGroup(List<ItemGroup> itemGroupList, MasterGroup masterGroup) {
        if (featureToggle.isDisableCountItemsWhenGroupingMasterAndItemGroup()) {
            return getItemGroupListWithoutCountItems(itemGroupList, masterGroup);
        } else {
            CountItemsFromMasterGroupOrItemGroupService service = new CountItemsFromMasterGroupOrItemGroupService(getContext(), TaskExecutionManager.getInstance().getCurrentSection());

            return service.getItemGroupListWithCountItems(itemGroupList, masterGroup);
        }
    }

    public List<ItemGroup> getItemGroupsByMasterGroup(List<ItemGroup> listOfAllItemGroups, MasterGroup masterGroup) {
        // A null master group means no filtering, and the full list is returned as given.
        return (masterGroup == null) ? listOfAllItemGroups : getItemGroupListByMasterGroup(listOfAllItemGroups, masterGroup);
    }

    /**
     * A completed group shows the completed icon. Otherwise, the gray icon shows if the section
     * marks groups once any item is filled and at least one field record exists for the group. In
     * every other case the view is hidden with GONE.
     */
    public void manageStatusIcon(Section section,
                                 ItemGroup itemGroup,
                                 FieldHistoricalService fieldHistoricalService,
                                 ImageView imageViewStatus) {
        if (itemGroup.isComplete()) {
            imageViewStatus.setVisibility(View.VISIBLE);
            imageViewStatus.setImageBitmap(BitmapStaticIcons.completedIcon);
        } else {
            if (section.mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled()) {
                if (fieldHistoricalService.hasAtLeastOneFieldHistoricalByItemGroup(itemGroup.getId())) {
                    imageViewStatus.setVisibility(View.VISIBLE);
                    imageViewStatus.setImageBitmap(BitmapStaticIcons.completedGrayIcon);
                } else {
                    imageViewStatus.setVisibility(View.GONE);
                }
            } else {
                imageViewStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the group from the current activity's completed set, keyed by section, master group
     * and item group of the item, then writes the activity back.
     */
    public void removeItemGroupOfCompletedItemGroups(Item item, TaskExecutionManager taskExecutionManager, Section section) {
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        activityHistorical.removeCompletedItemGroup(section.getId(), item.getMasterGroupId(), item.getItemGroupId());
        new ActivityHistoricalService(getContext()).update(activityHistorical);
    }

    public HashSet<Long> retrieveAllIds() {
        return itemGroupDAO.retrieveAllIds("id");
    }

    public DataResult<ItemGroup> retrieveItemGroupBySection(Section section) {
        return itemGroupDAO.retrieveItemGroupsFromSection(section);
    }

    public DataResult<ItemGroup> retrieveItemGroupsBySectionTaskAndLocalItemGroupsIds(Section section, long taskId, long localId) {
        return itemGroupDAO.retrieveItemGroupsBySectionAndLocalItemGroupsIds(section, taskId, localId, section.isTypeFilterItemsByTaskAndLocation());
    }

    public DataResult<ItemGroup> retrieveItemGroupsFromSectionTaskLocal(Section section, long taskId, long taskLocalId) {
        // Rewraps the query rows in a result marked ok with an empty message, so the DAO result's
        // own status and message are not passed on.
        return new DataResult<>(true, "", retrieveItemGroupsBySectionTaskAndLocalItemGroupsIds(section, taskId, taskLocalId).getQueryResult());
    }

    /**
     * Maps each returned group to its master group id; the list keeps duplicates and follows the
     * DAO's row order.
     */
    public List<Long> retrieveMasterGroupId(List<Long> itemGroupsId) {
        List<ItemGroup> itemGroups = itemGroupDAO.retrieveMasterGroupId(itemGroupsId).getQueryResult();
        List<Long> result = new ArrayList<>();
        for (ItemGroup itemGroup : itemGroups) {
            result.add(itemGroup.getMasterGroupId());
        }

        return result;
    }

    public void verifyItemGroupIsCompleted(Task task,
                                           ActivityHistorical activityHistorical,
                                           Section section,
                                           ItemGroup itemGroup,
                                           TaskExecutionManager taskExecutionManager) {
        // Does nothing for a null group, or unless the section marks groups once all their items
        // are filled.
        if (!section.mustCheckGroupAndSubgroupWhenAllItemsHasFilled() ||
                itemGroup == null) {
            return;
        }

        ItemService itemService = getServiceProvider().getService(ItemService.class);
        FieldHistoricalService historicalService = getServiceProvider().getService(FieldHistoricalService.class);

        long countedItems = itemService.countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(section,
                itemGroup,
                task.getId(),
                task.getLocationId());
        long countCompletedItemsBySectionAndItemGroup = historicalService.getCountCompletedItemsBySectionAndItemGroup(section.getId(), itemGroup.getId(), taskExecutionManager);

        // Marks the group complete when the counts match, for example 4 items and 4 completed; 0
        // and 0 also match. Nothing here removes the mark when the counts differ.
        if (countedItems == countCompletedItemsBySectionAndItemGroup) {
            activityHistorical.addCompletedItemGroup(section.getId(), itemGroup.getMasterGroupId(), itemGroup.getId());
            ActivityHistoricalService activityHistoricalService = getServiceProvider().getService(ActivityHistoricalService.class);
            activityHistoricalService.update(activityHistorical);
        }
    }

    /**
     * Runs the single-group check for each group in the set, saving the activity once for each
     * group that matches.
     */
    public void verifyItemGroupIsCompleted(Task task,
                                           ActivityHistorical activityHistorical,
                                           Section section,
                                           Set<ItemGroup> itemGroupList,
                                           TaskExecutionManager taskExecutionManager) {
        for (ItemGroup itemGroup : itemGroupList) {
            verifyItemGroupIsCompleted(task, activityHistorical, section, itemGroup, taskExecutionManager);
        }
    }
}
