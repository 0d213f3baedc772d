/*
 * Applies a tag filter to the items list. It closes the filter dialog and records the chosen tags
 * on the shared TaskExecutionManager singleton. With tags, it loads the matching items for the
 * current task and section into the fragment; without tags, it resets to showing all items by
 * chaining ActionShowItemsMD. The dialog and the tag set come in through setters, which must be
 * called before doAction runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.Set;

public class ActionApplyItemsTagsFilter extends LinkedAction{

	private ItemService itemService;
	private Dialog itemsFilterDialog;
	private Set<String> selectedItemsTags;
	private ItemsFragmentMD itemsFragment;

	public ActionApplyItemsTagsFilter(Activity activity, ItemsFragmentMD itemsFragment) {
		super(activity);
		itemService = new ItemService(activity);
		this.itemsFragment = itemsFragment;
	}

	@Override
	public void saveStateForRestore() {	 }

	@Override
	public void undoAction() {	}
	
	/**
	 * The dialog setter is optional, so a missing dialog is skipped rather than dismissed.
	 */
	private void closeItemsTagsDialog() {
		if (itemsFilterDialog != null) {
			itemsFilterDialog.dismiss();
		}
	}
	
	private void loadResultFromItemsTagsFilter(final DataResult<Item> result) {
		// The fragment update is posted to the UI thread, since views may only be touched there,
		// whatever thread doAction runs on.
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
		// The tags are stored even when null or empty, so the manager also records a cleared
		// filter.
		TaskExecutionManager.getInstance().setSelectedItemsTags(selectedItemsTags);

		if (selectedItemsTags != null && !selectedItemsTags.isEmpty()) {
			// Mode 3: show items filtered by tags
			TaskExecutionManager.getInstance().setModeShowItems(3);
			
			Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
			Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();

			DataResult<Item> dataResult = itemService.retrieveByItemsTagsAndSectionId(selectedItemsTags, currentSection, currentTask, TaskExecutionManager.getInstance());
			loadResultFromItemsTagsFilter(dataResult);
		}
		else {
			// Mode 0: show all items
			TaskExecutionManager.getInstance().setModeShowItems(0);
			getResult().setNextAction(new ActionShowItemsMD(getActivity()));
		}
	}
	
	public void setItemsFilterDialog(Dialog itemDialog) {
		this.itemsFilterDialog = itemDialog;
	}
	
	public void setSelectedItemsTags(Set<String> selectedTags) {
		selectedItemsTags = selectedTags;
	}
}
