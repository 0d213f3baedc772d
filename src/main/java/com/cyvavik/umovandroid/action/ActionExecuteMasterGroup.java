/*
 * Resolves the item groups under the current master group and either continues into item execution
 * with one group or shows the group list. run picks the path: default-item sections and sections
 * whose item grouping is neither 1 nor 2 go on with no group, grouping 1 or 2 with exactly one
 * group uses it, and otherwise the using-group-list flag is set and ActivityItemGroupsNew receives
 * the groups. Continuing with a group goes through flowExecuteItemGroup, which subclasses
 * override. doBackupOfPreviousState and doRollback save and restore the group flag, current group
 * and search text on the shared manager.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.view.ActivityItemGroupsNew;

import java.util.List;

/**
 * Action that resolves the item groups of the current master group and continues the flow
 * either with a single item group or with the list of item groups.
 * 
 * @see ActionBehavior
 */
public class ActionExecuteMasterGroup extends ActionBehavior {
	
	/**
	 * Values saved by doBackupOfPreviousState and put back by doRollback.
	 */
	private ItemGroup backupOfPreviousItemGroup;
	private String backupOfPreviousValueToFindOnItemsSearch;
	private boolean backupOfUsingGroupListFlag;

	private ItemGroupService itemGroupService;

	public ActionExecuteMasterGroup(Activity activity) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(this.getActivity()));
		this.itemGroupService = new ItemGroupService(activity);
	}
	
	/**
	 * Utility method to assign item group at {@link TaskExecutionManager} and then execute {@link ActionExecuteItemsGroup}
	 * action as poxy.
	 */
	private void setAndExecuteItemGroup(ItemGroup itemGroup){
		// ActionExecuteItemsGroup's single-item check reads this flag, so clearing it keeps direct
		// execution possible; a null group means no group is selected.
		TaskExecutionManager.getInstance().setUsingGroupList(false);
		TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
		
		flowExecuteItemGroup();
	}
	
	@Override
	public void doBackupOfPreviousState() {
		this.backupOfUsingGroupListFlag = TaskExecutionManager.getInstance().isUsingGroupList();
		this.backupOfPreviousItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
		this.backupOfPreviousValueToFindOnItemsSearch = TaskExecutionManager.getInstance().getValueToFindOnItemsSearch();
	}

	@Override
	public void doRollback() {
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(this.backupOfPreviousValueToFindOnItemsSearch);
		TaskExecutionManager.getInstance().setUsingGroupList(this.backupOfUsingGroupListFlag);
		TaskExecutionManager.getInstance().setCurrentItemGroup(this.backupOfPreviousItemGroup);
	}
	
	/**
	 * Flow to execute a {@link ItemGroup} after sub group configured. Expect that {@link TaskExecutionManager} 
	 * has a current {@link ItemGroup} well-configured.
	 */
	protected void flowExecuteItemGroup() {
		// The chained ActionExecuteItemsGroup reads the current group that was set just before
		// this call.
		this.executeProxyAction(new ActionExecuteItemsGroup(this.getActivity()));
	}

	protected void flowWithManyItemGroups(List<ItemGroup> groups){
		DataResult<ItemGroup> dataResult = new DataResult<ItemGroup>(groups);
		Intent intent = new Intent(this.getActivity(), ActivityItemGroupsNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The groups reach the list screen wrapped in a DataResult under this extra key.
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityItemGroupsNew.ITEM_GROUPS_LIST", dataResult);
		this.getResult().setIntent(intent);
	}
	
	@Override
	public void run() {		
		if(TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem()){
			setAndExecuteItemGroup(null);
		}else{
			// The search text reset here is among the values doRollback restores; the selected
			// group index is reset to 0.
			TaskExecutionManager.getInstance().setValueToFindOnItemsSearch("");
			TaskExecutionManager.getInstance().setIndexOfLastSelectedItemGroup(0);
			
			List<ItemGroup> currentItemGroups = TaskExecutionManager.getInstance().getCurrentItemGroups();
			// Narrows the manager's current item groups to those of the current master group.
			List<ItemGroup> itemGroups = this.itemGroupService.getItemGroupsByMasterGroup(currentItemGroups, TaskExecutionManager.getInstance().getCurrentMasterGroup());
			
			int itemGroupingSection = TaskExecutionManager.getInstance().getCurrentSection().getItemGrouping();
			
			// Grouping values 1 and 2 are handled alike. Example: grouping 2 with groups [A] runs
			// A directly, while [A, B] or an empty list shows the list screen.
			if(itemGroupingSection == 2 || itemGroupingSection == 1){
				if(itemGroups.size() == 1){
					setAndExecuteItemGroup(itemGroups.get(0));
				}else{
					TaskExecutionManager.getInstance().setUsingGroupList(true);
					flowWithManyItemGroups(itemGroups);
				}
			}else{
				// Section without item groups
				setAndExecuteItemGroup(null);
			}
		}
	}

}
