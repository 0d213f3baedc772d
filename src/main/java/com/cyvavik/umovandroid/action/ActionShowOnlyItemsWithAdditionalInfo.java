/*
 * Narrows the items list to items that have additional info. doAction closes the filter dialog if
 * one was given, sets the manager's item display mode to 5, and queries the items for the current
 * section and task location. The result is handed to the fragment on the UI thread.
 * setItemsFilterDialog must be called before doAction for the dialog to be closed.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;

public class ActionShowOnlyItemsWithAdditionalInfo extends LinkedAction {

    private ItemService itemService;
    private Dialog itemsFilterDialog;
    private ItemsFragmentMD itemsFragment;

    public ActionShowOnlyItemsWithAdditionalInfo(Activity activity, ItemsFragmentMD itemsFragment) {
        super(activity);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        itemService = new ItemService(getActivity());
        this.itemsFragment = itemsFragment;
    }

    /**
     * Does nothing when no dialog was set.
     */
    private void closeItemsTagsDialog() {
        if (itemsFilterDialog != null) {
            itemsFilterDialog.dismiss();
        }
    }

    private void loadResultFromOnlyItemsWithAdditionalInfoFilter(final DataResult<Item> result) {
        // The fragment updates its views, which Android only allows on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.loadResultFromItemsFilter(result);
            }
        });
    }

    @Override
    public void doAction() {

        closeItemsTagsDialog();
        // The display mode is recorded on the shared manager before the query runs.
        TaskExecutionManager.getInstance().setModeShowItems(5);

        Section section = TaskExecutionManager.getInstance().getCurrentSection();
        long currentLocationId = TaskExecutionManager.getInstance().getCurrentTask().getLocationId();
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        DataResult<Item> dataResult = itemService.retrieveOnlyItemsWithAdditionalInfo(section, currentLocationId, taskExecutionManager);
        loadResultFromOnlyItemsWithAdditionalInfoFilter(dataResult);
    }

    @Override
    public void saveStateForRestore() {

    }

    public void setItemsFilterDialog(Dialog itemsFilterDialog) {
        this.itemsFilterDialog = itemsFilterDialog;
    }

    @Override
    public void undoAction() {
    }
}
