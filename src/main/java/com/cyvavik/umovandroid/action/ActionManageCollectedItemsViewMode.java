/*
 * Switches the item list of the current section between collected and not-collected items.
 * doAction first clears the selected tags and closes any tags dialog. If the section should show
 * collected items, it either chains ActionShowItemsMD (material design on, no fragment), filters
 * the given fragment (material design), or opens ActivityCollectedItems with the collected items.
 * Otherwise it chains ActionShowItemsMD, clears the fragment filter, or shows a no-items message
 * along the same split. Fragment updates are posted to the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityCollectedItems;

public class ActionManageCollectedItemsViewMode extends LinkedAction {

	/**
	 * Any viewMode other than this one is treated as not-collected in
	 * showItemsFromFilterByCollectedOrNotCollected.
	 */
	public static final int VIEW_MODE_COLLECTED_ITEMS = 1;
	public static final int VIEW_MODE_NOT_COLLECTED_ITEMS = 2;
	private int viewMode;
	private ItemsFragmentMD itemsFragment;
	private Dialog itemsTagsDialog;
	private ItemService itemService;
	private FeatureToggle featureToggle;

	public ActionManageCollectedItemsViewMode(Activity activity, ItemsFragmentMD itemsFragment
											  ,  int viewMode) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		itemService = new ItemService(getActivity());
		this.itemsFragment = itemsFragment;
		// Read once here, so a toggle change after construction does not affect this instance.
		featureToggle = new FeatureToggleService().getFeatureToggle();
		this.viewMode = viewMode;
	}

	private void closeItemsTagsDialog(){
		// The dialog exists only if setItemsTagsDialog was called.
		if(this.itemsTagsDialog != null)
			this.itemsTagsDialog.dismiss();
	}

    /**
     * Used only by the intent path, when material design is off.
     */
    private DataResult<Item> getItemsCollected() {
    	return new ItemService(getActivity()).
				retrieveFieldHistoricalItemsBySection(TaskExecutionManager.getInstance().getCurrentSection(),
						TaskExecutionManager.getInstance().getCurrentTask().getLocation(),
						TaskExecutionManager.getInstance());
    }

	private void loadAllItemsAfterCancelLastCollectedItem(){
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				itemsFragment.clearItemFilter();
			}
		});
	}

	private boolean mustReloadActivityItemsMD(){
		// True when material design is on but no fragment was given; there is then no fragment to
		// update, so the items screen is rebuilt through ActionShowItemsMD.
		return featureToggle.isEnableMaterialDesignInterface() && itemsFragment == null;
	}

	@Override
	public void doAction() {
		// Done before either branch, so tag selection is reset whichever view results.
		TaskExecutionManager.getInstance().setSelectedItemsTags(null);
		closeItemsTagsDialog();
		if (mustShowCollectedItems(TaskExecutionManager.getInstance().getCurrentSection())) {
			if(mustReloadActivityItemsMD())
				getResult().setNextAction(new ActionShowItemsMD(getActivity()));
			else{
				if (featureToggle.isEnableMaterialDesignInterface()) {
					showItemsFromFilterByCollectedOrNotCollected();
				} else {
					Intent intent = new Intent(getActivity(),
							ActivityCollectedItems.class);
					// If ActivityCollectedItems is already in the back stack, activities above it
					// are cleared rather than a second instance being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// putExtra accepts the DataResult only because it is Serializable or
					// Parcelable, so its contents travel by value.
					intent.putExtra(
							"com.cyvavik.umovandroid.view.ActivityCollectedItems.ID_EXTRA_ITEMS_LIST",
							getItemsCollected());
					getResult().setIntent(intent);
				}
			}
		} else {
			if (mustReloadActivityItemsMD()) {
				getResult().setNextAction(new ActionShowItemsMD(getActivity()));
			} else if (featureToggle.isEnableMaterialDesignInterface()) {
				// Clearing the filter brings back the full item list in the fragment.
				loadAllItemsAfterCancelLastCollectedItem();
			} else {
				getResult().setMessage(LanguageService.getValue(
						getActivity(), "general.noCollectedItems"));
			}
		}
	}

	/**
	 * The UI-thread hop is needed because the fragment updates views; result is final so the
	 * Runnable can capture it.
	 */
	protected void loadResultFromCollectedItemsOrNotCollectedItems(final DataResult<Item> result) {
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				itemsFragment.loadResultFromItemsFilter(result);
			}
		});
	}

	public boolean mustShowCollectedItems(Section section){
		// True when the section's collected-items mode equals 2 or the section has field
		// historicals in the current execution.
		return section.getCollectedItemsMode() == 2 ||
				FieldHistoricalService.thereAreHistoricalsFromSection(section, TaskExecutionManager.getInstance());
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {
	}

	/**
	 * Must be called before doAction for closeItemsTagsDialog to dismiss anything.
	 */
	public void setItemsTagsDialog(Dialog itemsTagsDialog) {
		this.itemsTagsDialog = itemsTagsDialog;
	}

	public void showItemsFromFilterByCollectedOrNotCollected(){
		DataResult<Item> resultCollected;
		// The show mode is set on the manager (2 for collected, 4 otherwise) before the query, so
		// it is in place when the fragment gets the result.
		if(viewMode == VIEW_MODE_COLLECTED_ITEMS) {
			TaskExecutionManager.getInstance().setModeShowItems(2);
			resultCollected = itemService.retrieveFieldHistoricalItemsBySection(TaskExecutionManager.getInstance()
							.getCurrentSection(), TaskExecutionManager.getInstance().getCurrentTask().getLocation(),
					TaskExecutionManager.getInstance());
		}else{
			TaskExecutionManager.getInstance().setModeShowItems(4);
			resultCollected = itemService.getNotCollectedItems(TaskExecutionManager.getInstance().getCurrentSection()
				,TaskExecutionManager.getInstance());
		}
		loadResultFromCollectedItemsOrNotCollectedItems(resultCollected);
	}

}
