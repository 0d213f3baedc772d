/*
 * Material-design variant that, instead of opening the items screen, reloads items in the given
 * fragment on the UI thread; it is built with memorizable false and otherwise follows
 * ActionExecuteItemsGroup's decisions.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;

public class ActionExecuteItemsGroupMD extends ActionExecuteItemsGroup {

	protected ItemsFragmentMD itemsFragment;
	
	public ActionExecuteItemsGroupMD(Activity activity, ItemsFragmentMD itemsFragment) {
		super(activity, false);
		this.itemsFragment = itemsFragment;
	}
	
	@Override
	protected void showItemsList() {
		loadItemsOnFragment();
	}

	private void loadItemsOnFragment() {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				itemsFragment.setLastMasterAndItemGroupSelected();
				itemsFragment.loadItems(false, null);
			}
		});
	}

}
