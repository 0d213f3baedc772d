/*
 * Refreshes the items list shown in an ItemsFragmentMD according to the display mode held in
 * TaskExecutionManager. doAction closes the search layout and may first switch that mode to the
 * collected-items view, based on the current section. It then chains the action that matches the
 * mode, or for mode 0 loads master groups directly. Every fragment call is posted with
 * runOnUiThread. A custom executor also shows simple messages inside the fragment, but only after
 * undoAction has run.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;

public class ActionExecuteItemFragment extends LinkedAction {

    /**
     * Set by undoAction and read when a queued fragment message runs on the UI thread.
     */
    private boolean wasUndone;
    private ItemsFragmentMD itemsFragment;
    private ItemService itemService;
    /**
     * True when this action is reached from master group navigation; it stops collected mode 1
     * from forcing the collected-items view.
     */
    private boolean actionFromMasterGroupNavigation;

    public ActionExecuteItemFragment(Activity activity, ItemsFragmentMD itemsFragment) {
        super(activity, true);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(getActivity()));
        this.itemsFragment = itemsFragment;
        itemService = new ItemService(getActivity());
        setActionExecuter(createCustomActionExecutor());
    }

    private void closeAndClearMaterialDesignSearchLayout() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.closeAndClearMaterialDesignSearchLayout();
            }
        });
    }

    /**
     * Keeps the default simple-message handling and also passes the same text to the fragment.
     */
    private ActionExecuter createCustomActionExecutor() {
        return new ActionExecuter(getActivity()) {

            @Override
            protected void showSimpleMessage(ActionMessage actionMessage, LinkedAction undoAction) {
                super.showSimpleMessage(actionMessage, undoAction);
                showMessageOnFragment(actionMessage.getText());
            }
        };
    }

    @Override
    public void doAction() {

        closeAndClearMaterialDesignSearchLayout();

        // Must run before the switch, because it may overwrite the mode read there.
        showAsCollectedItemsMode(TaskExecutionManager.getInstance().getCurrentSection());

        // Mode 1 searches with the stored search text. Modes 2 and 4 open the collected-items view
        // with 1 and 2. Mode 3 reapplies the stored tag selection, and mode 5 shows only items
        // with additional info. Any other value chains nothing.
        switch (TaskExecutionManager.getInstance().getModeShowItems()) {
            case 0:
                loadMasterGroupsOnFragment();
                break;
            case 2:
                ActionManageCollectedItemsViewMode actionByMasterGroup = new ActionManageCollectedItemsViewMode(getActivity(), itemsFragment, 1);
                getResult().setNextAction(actionByMasterGroup);
                break;
            case 3:
                ActionApplyItemsTagsFilter actionApplyFilterItemsTags = new ActionApplyItemsTagsFilter(getActivity(), itemsFragment);
                actionApplyFilterItemsTags.setSelectedItemsTags(TaskExecutionManager.getInstance().getSelectedItemsTags());
                getResult().setNextAction(actionApplyFilterItemsTags);
                break;
            case 4:
                ActionManageCollectedItemsViewMode actionByCollectedTags = new ActionManageCollectedItemsViewMode(getActivity(), itemsFragment, 2);
                getResult().setNextAction(actionByCollectedTags);
                break;
            case 1:
                getResult().setNextAction(new ActionSearchItemsMD(getActivity(), itemsFragment,
                        itemService.createItemQueryForSearch(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch()), null));
                break;
            case 5:
                ActionShowOnlyItemsWithAdditionalInfo actionShowOnlyItemsWithAdditionalInfo = new ActionShowOnlyItemsWithAdditionalInfo(getActivity(), itemsFragment);
                getResult().setNextAction(actionShowOnlyItemsWithAdditionalInfo);
                break;
        }
     }

    /**
     * Collected mode 2 always forces display mode 2. Mode 1 does so only when the section has
     * historicals and the action did not come from master group navigation; otherwise the current
     * mode is left unchanged. Example: mode 1 with historicals, reached from navigation, keeps the
     * existing mode.
     */
    private void showAsCollectedItemsMode(Section section) {
        if (section.getCollectedItemsMode() == 2) { //2 - Show as collected items mode
            TaskExecutionManager.getInstance().setModeShowItems(2);
        } else if ((section.getCollectedItemsMode() == 1) //1 - Show as collected items mode only for sections with historical
                && (FieldHistoricalService.thereAreHistoricalsFromSection(section, TaskExecutionManager.getInstance())
                && !actionFromMasterGroupNavigation)) {// Avoid to display collected items ignoring hierarchy
            TaskExecutionManager.getInstance().setModeShowItems(2);
        }
    }

    private void loadMasterGroupsOnFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.loadMasterGroups(true);
            }
        });
    }

    private void showMessageOnFragment(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted.
                if (wasUndone) {
                    itemsFragment.showMessage(message);
                }
            }
        });
    }

    @Override
    public void undoAction() {
        wasUndone = true;
    }

    @Override
    public void saveStateForRestore() {

    }

    public void setActionFromMasterGroupNavigation(boolean actionFromMasterGroupNavigation) {
        this.actionFromMasterGroupNavigation = actionFromMasterGroupNavigation;
    }

}
