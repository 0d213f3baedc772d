/*
 * Picks what happens to an item chosen in the items adapter: if the section allows duplicate items
 * it chains ActionExecuteItem, otherwise ActionCancelItem with the fragment and the runnable that
 * removes the item and refreshes the adapter.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

public class ActionExecuteOrCancelItemOnItemsAdapter extends LinkedAction {

	private Section section;
	private Item item;
	private ItemsFragmentMD itemsFragment;
	/**
	 * Only handed on to ActionCancelItem; it goes unused when the section allows duplicates.
	 */
	private Runnable runnableToRemoveItemAndRefreshAdapter;
	
	public ActionExecuteOrCancelItemOnItemsAdapter(Activity activity, Section section, Item item, ItemsFragmentMD itemsFragment, Runnable runnableToRemoveItemAndRefreshAdapter){
		super(activity);
		this.section = section;
		this.item = item;
		this.itemsFragment = itemsFragment;
		this.runnableToRemoveItemAndRefreshAdapter = runnableToRemoveItemAndRefreshAdapter;
	}
	
	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		if(this.section.isAllowDuplicateItems()){
			this.getResult().setNextAction(new ActionExecuteItem(this.getActivity(), this.item, this.section));
		}else{
			ActionCancelItem cancelItem = new ActionCancelItem(this.getActivity(), this.item, this.section);
			cancelItem.setItemsFragment(this.itemsFragment);
			cancelItem.setRunnableToRemoveItemAndRefreshAdapter(this.runnableToRemoveItemAndRefreshAdapter);
			this.getResult().setNextAction(cancelItem);
		}
	}

	@Override
	public void undoAction() {
	}

}
