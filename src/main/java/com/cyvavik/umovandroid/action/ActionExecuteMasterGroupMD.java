/*
 * Material-design variant that, rather than chaining an items action or opening a screen,
 * refreshes subgroups in the given fragment on the UI thread; with several groups it first stores
 * them on the shared manager as the master group's groups.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;

import java.util.List;

public class ActionExecuteMasterGroupMD extends ActionExecuteMasterGroup {
	
	private ItemsFragmentMD sectionFragment;
	
	public ActionExecuteMasterGroupMD(Activity activity, ItemsFragmentMD itemsFragment) {
		super(activity);
		this.sectionFragment = itemsFragment;
	}

	@Override
	protected void flowExecuteItemGroup() {
		loadItemGroupsOnFragment();
	}
	
	@Override
	protected void flowWithManyItemGroups(List<ItemGroup> groups){
		// Groups are stored on the manager and a default selection is made before the fragment
		// refresh is posted to the UI thread.
		TaskExecutionManager.getInstance().setCurrentItemGroupsByCurrentMasterGroup(groups);
		
		// Keeps an existing group selection and only defaults to the first one; an empty
		// groups list leaves no group selected.
		if(TaskExecutionManager.getInstance().getCurrentItemGroup() == null && !groups.isEmpty()){
			TaskExecutionManager.getInstance().setCurrentItemGroup(groups.get(0));
		}
		
		loadItemGroupsOnFragment();
	}

	private void loadItemGroupsOnFragment() {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				sectionFragment.loadSubgroups(true);
			}
		});
	}

}
