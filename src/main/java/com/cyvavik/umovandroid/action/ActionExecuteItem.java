/*
 * Opens one item of a section for field entry during task execution. saveStateForRestore must run
 * before doAction, because doAction's duplicate-grouping step reads and updates the execution
 * state it saves. doAction passes the item through a series of gates: item mix, device date/time
 * settings, another pending item, and one-item completion mode. When all gates pass, it records
 * the item as current and pending in TaskExecutionManager and in the execution state, then chains
 * ActionShowFields. undoAction puts back the saved current item, index and execution state.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemMixService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.Date;
import java.util.List;

public class ActionExecuteItem extends LinkedAction {

    private ItemService itemService;
    private ItemGroupService itemGroupService;
    private Item item;
    /**
     * backupOfPreviousItem, backupOfPreviousItemIndex and backupOfExecutionState are filled only
     * by saveStateForRestore; undoAction and setGroupingDuplicatedItemId read them.
     */
    private Item backupOfPreviousItem;
    private Section section;
    private int itemIndex;
    /**
     * Preset grouping id for duplicate items. 0 means none was given, so
     * setGroupingDuplicatedItemId generates one from the clock.
     */
    private long groupingDuplicatedItemId;
    private PhoneParametersService phoneParametersService;
    private int backupOfPreviousItemIndex;
    private FieldHistoricalService fieldHistoricalService;
    private ExecutionStateService executionStateService;
    private ExecutionState backupOfExecutionState;
    private boolean mustUpdateDateTimeOnInsertOrUpdateItem;
    private boolean mustBackToSectionsAndConference;
    private FeatureToggle featureToggle;
    private ValueExpressionService valueExpressionService;
    /**
     * Cleared when the pending-item prompt is shown, so undoAction then skips recomputing the
     * section status.
     */
    private boolean mustVerifySectionIsCompletedOnRollback = true;
    private boolean executeItemFromAnotherSection;

    public ActionExecuteItem(Activity activity, Item item, Section section) {
        // Without a known position, -1 is what doAction later stores as the current item index.
        this(activity, item, -1, section);
    }

    public ActionExecuteItem(Activity activity, Item item, int itemIndex, Section section) {
        super(activity, true);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(getActivity()));
        this.item = item;
        this.itemIndex = itemIndex;
        phoneParametersService = new PhoneParametersService(activity);
        itemService = new ItemService(activity);
        fieldHistoricalService = new FieldHistoricalService(activity);
        executionStateService = new ExecutionStateService(activity);
        itemGroupService = new ItemGroupService(activity);
        this.section = section;
        featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
        valueExpressionService = new ValueExpressionService(getActivity());
    }

    /**
     * Returns false only in completion mode 1 when the section already has field historicals but
     * none for this item. Example: in a mode-1 section with item A filled, opening item B returns
     * false, while reopening A returns true. Any other mode always returns true.
     */
    private boolean canExecuteOneMoreItem() {
        int itemCompletionMode = section.getItemCompletionMode();

        boolean thereIsdAnHistoricalForTheCurrentSection = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), TaskExecutionManager.getInstance()) != null;
        boolean thereIsdAnHistoricalForTheCurrentSectionItem = fieldHistoricalService.hasFieldHistoricalsForSectionAndItemId(section, item.getId());

        if (itemCompletionMode == 1 && thereIsdAnHistoricalForTheCurrentSection
                && !thereIsdAnHistoricalForTheCurrentSectionItem) {
            return false;
        }

        return true;
    }

    /**
     * In the confirmation callback, accepting chains a new ActionExecuteItem for the incomplete
     * item in the same section; declining undoes this action.
     */
    private ActionMessage getMessageByIncompleteItemAndSelectIfNecessary(final Item incompleteItem) {

        return new ActionMessage("", getMessageWhenCanExecuteIncompleteItem(incompleteItem),
                ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean result) {

                if (result) {
                    getResult().setNextAction(new ActionExecuteItem(getActivity(), incompleteItem, section));
                } else {
                    getResult().setUndo(true);
                }
            }
        });
    }

    private String getMessageWhenCanExecuteIncompleteItem(Item item) {
        StringBuilder message = new StringBuilder();
        message.append(getActivity().getResources().getString(R.string.incompletedItemShouldFinishOrCancel));
        message.append("\n\n");
        message.append(item.getDescription());
        message.append("\n\n");
        message.append(getActivity().getResources().getString(R.string.wantToRunIt));

        return message.toString();
    }

    /**
     * Replaces the constructor's item, so without a default item only its id is used. The query
     * filters by id, section and the current task's location and must return at least one row. The
     * loaded item then becomes current in TaskExecutionManager, and the current item for
     * expressions is cleared.
     */
    private void loadItemFromDatabase() {
        if (section.isUsesDefaultItem()) {
            item = section.getDefaultItem();
        } else {
            List<Item> itens = itemService.retrieveByIdAndSection(item.getId(), section, TaskExecutionManager.getInstance().getCurrentTask().getLocationId()).getQueryResult();
            this.item = itens.get(0);
        }
        TaskExecutionManager.getInstance().setCurrentItem(item);
        TaskExecutionManager.getInstance().clearCurrentItemForExpression();
    }

    /**
     * Only the group id is needed, so a bare ItemGroup carries it into the execution state
     * together with the current activity task and historical.
     */
    private void setCurrentItemAsPending() {
        ItemGroup itemGroup = new ItemGroup();
        itemGroup.setId(item.getItemGroupId());
        executionStateService.setSectionItemGroupAndItemAsIncomplete(TaskExecutionManager.getInstance().getCurrentActivityTask(),
                section, itemGroup, item, TaskExecutionManager.getInstance().getCurrentActivityHistorical());
    }

    /**
     * Grouping 0, or a section using its default item, clears both groups. Grouping 1 clears the
     * master group and loads the item group. Any other grouping also looks up the master group by
     * the item's master group id and leaves it null when none is found.
     */
    private void setMasterGroupAndItemGroupOnMemory() {
        if (section.getItemGrouping() == 0 || section.isUsesDefaultItem()) {
            TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
            TaskExecutionManager.getInstance().setCurrentItemGroup(null);
        } else {
            if(section.getItemGrouping() == 1) {
                TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
            } else {
                MasterGroupService masterGroupService = new MasterGroupService(getActivity());
                MasterGroup masterGroup = new MasterGroup(item.getMasterGroupId());
                List<MasterGroup> result = masterGroupService.retrieve(masterGroup).getQueryResult();
                if (result.isEmpty()) {
                    TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
                } else {
                    TaskExecutionManager.getInstance().setCurrentMasterGroup(result.get(0));
                }
            }

            ItemGroup itemGroup = itemGroupService.retrieveById(item.getItemGroupId());
            TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
        }
    }

    /**
     * Sections without a mix accept every item.
     */
    private boolean verifyIfItemIsOnItemMix() {
        if (section.hasMixId()) {
            ItemMixService itemMixService = new ItemMixService(getActivity());
            return itemMixService.itemContainsInItemMix(section.getMixId(), item.getId());
        }

        return true;
    }

    /**
     * Blocks opening a different item while the execution state records another incomplete item
     * (id above 0) that still exists; a confirmation prompt is set as the result message instead.
     * Items opened from another section skip the check, and an incomplete id whose item is no
     * longer found lets execution continue.
     */
    private boolean verifyPendingIncompletedItem() {
        if (executeItemFromAnotherSection) {
            return true;
        }

        ExecutionState state = executionStateService.getExecutionState();

        if (state.getIncompleteItemId() > 0 && state.getIncompleteItemId() != item.getId()) {
            Item itemParameter = new Item();
            itemParameter.setId(state.getIncompleteItemId());
            Item itemIncompleted = itemService.retrieve(itemParameter).getFirstElementFromQueryResult();
            if (itemIncompleted != null) {
                ActionMessage actionMessage = getMessageByIncompleteItemAndSelectIfNecessary(itemIncompleted);
                getResult().setMessage(actionMessage);
                mustVerifySectionIsCompletedOnRollback = false;
                return false;
            }
        }

        return true;
    }

    @Override
    public void doAction() {
        System.gc();

        FieldsPagesManager.releaseInstance();

        if (!verifyIfItemIsOnItemMix()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.itemNotPresenteInItemMix));
            return;
        }

        // Loaded before the timestamp and duplicate grouping below, so both apply to the database
        // copy rather than the passed-in item.
        loadItemFromDatabase();

        TaskExecutionManager.getInstance().setCurrentItemIndex(itemIndex);

        // Old UI, or a section with value expressions, gets timestamp 0. Otherwise a fresh
        // timestamp is set and flagged, so the matching field historicals are updated once the
        // item passes every gate.
        if (featureToggle.isOldUIVersion()) {
            item.setDateTimeOnInsertOrUpdateItem(0L);
        } else {
            if (valueExpressionService.thereIsValueExpressionsForSection(section)) {
                item.setDateTimeOnInsertOrUpdateItem(0L);
            } else {
                item.setDateTimeOnInsertOrUpdateItem(new ItemService(getActivity()).generateTimeStamp());
                mustUpdateDateTimeOnInsertOrUpdateItem = true;
            }
        }

        // Runs before the later gates can return, so the execution state's grouping id is already
        // persisted even if the item is then rejected.
        setGroupingDuplicatedItemId();

        // When the device date/time settings must be automatic, a warning action replaces opening
        // the item.
        if (phoneParametersService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
            ActionShowAutomaticTimeZoneAndDateAndTimeMessage action = new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity());
            getResult().setNextAction(action);
            return;
        }

        if (!verifyPendingIncompletedItem()) {
            return;
        }

        if (canExecuteOneMoreItem()) {

            // Uses the activity historical and section currently held in TaskExecutionManager, not
            // this action's section field.
            if (mustUpdateDateTimeOnInsertOrUpdateItem) {
                long currentActivityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
                long sectionId = TaskExecutionManager.getInstance().getCurrentSection().getId();

                fieldHistoricalService.updateDateTimeOnInsertOrUpdateItem(item.getDateTimeOnInsertOrUpdateItem(),
                        currentActivityHistoricalId, sectionId, item.getId());
            }

            setMasterGroupAndItemGroupOnMemory();

            itemGroupService.removeItemGroupOfCompletedItemGroups(item, TaskExecutionManager.getInstance(), section);

            setCurrentItemAsPending();

            new SectionService(getActivity()).onItemIncompleted(item, TaskExecutionManager.getInstance(), section);

            TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

            // Item execution mode 1 is set when historicals already exist for this section, item
            // and grouping id; otherwise it is 0. Example: reopening an item with grouping id G
            // that has saved fields gives 1, and an id with no historicals yet gives 0.
            boolean hasFieldHistoricalsForSectionAndItemByGroupingDuplicatedItem =
                    FieldHistoricalService.hasSomeHistoricalFromSectionAndItemByGroupingDuplicatedItem(
                            section, item.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);

            if (hasFieldHistoricalsForSectionAndItemByGroupingDuplicatedItem) {
                taskExecutionManager.setItemExecutionMode(1);
            } else {
                taskExecutionManager.setItemExecutionMode(0);
            }

            ActionShowFields actionShowFields = new ActionShowFields(getActivity(), 1, (byte)1, false, section);
            actionShowFields.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
            getResult().setNextAction(actionShowFields);
        } else {
            // A rejection in one-item mode shows the localized message and undoes the action.
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.sectionOnlyOneItemFilled"));
            getResult().setUndo(true);
        }
    }

    public Item getItem() {
        return item;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * Restores what saveStateForRestore captured. The section status is recomputed unless the
     * pending-item prompt cleared the flag.
     */
    @Override
    public void undoAction() {
        TaskExecutionManager.getInstance().setCurrentItem(backupOfPreviousItem);
        TaskExecutionManager.getInstance().setCurrentItemIndex(backupOfPreviousItemIndex);
        executionStateService.saveExecutionState(backupOfExecutionState);

        if(mustVerifySectionIsCompletedOnRollback) {
            SectionService sectionService = new SectionService(getActivity());
            sectionService.manageSectionStatus(TaskExecutionManager.getInstance().getCurrentTask(), section,
                    TaskExecutionManager.getInstance().getCurrentActivityHistorical(), TaskExecutionManager.getInstance());
        }
    }

    @Override
    public void saveStateForRestore() {
        backupOfPreviousItem = TaskExecutionManager.getInstance().getCurrentItem();
        backupOfPreviousItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
        backupOfExecutionState = executionStateService.getExecutionState();
    }

    /**
     * Applies only to sections that allow duplicate items. If this item and section are incomplete
     * in the saved execution state, that state's grouping id is reused. Otherwise the preset id is
     * used when above 0, or else the current time in milliseconds (preset 0 gives new
     * Date().getTime()). The chosen id is then written into the execution state and saved.
     */
    private void setGroupingDuplicatedItemId() {
        if (section.isAllowDuplicateItems()) {
            if (itemService.isSectionAndItemIncompleted(item, backupOfExecutionState, section)) {
                item.setGroupingDuplicateItemId(backupOfExecutionState.getIncompleteGroupingDuplicateItemId());
            } else {
                if (groupingDuplicatedItemId > 0) {
                    item.setGroupingDuplicateItemId(groupingDuplicatedItemId);
                } else {
                    item.setGroupingDuplicateItemId((new Date()).getTime());
                }
            }

            backupOfExecutionState.setIncompleteGroupingDuplicateItemId(item.getGroupingDuplicateItemId());
            executionStateService.update(backupOfExecutionState);
        }
    }

    public void setGroupingDuplicatedItemId(long groupingDuplicatedItemId) {
        this.groupingDuplicatedItemId = groupingDuplicatedItemId;
    }

    public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
        this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
    }

    public void setExecuteItemFromAnotherSection(boolean executeItemFromAnotherSection) {
        this.executeItemFromAnotherSection = executeItemFromAnotherSection;
    }

}
