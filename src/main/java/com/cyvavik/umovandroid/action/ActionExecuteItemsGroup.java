/*
 * Decides, for the section and item group held by the shared TaskExecutionManager, whether to run
 * one item directly or to show the item list. doAction runs the section's default item when there
 * is one; otherwise it reads task, section and group into fields and, on the old UI, resets search
 * state and may show a no-items message, then calls showItems. showItems ensures search settings
 * exist, asks mustExecuteItem, and either flags list use and calls the overridable showItemsList
 * or loads items and runs the first one. saveStateForRestore and undoAction keep and restore the
 * search text, search result and using-item-list flag.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.ActivityItemsNew;

import java.util.List;

/**
 * Action that retrieves the {@link Item}s of the current group to be executed by the user.
 */
public class ActionExecuteItemsGroup extends LinkedAction {
	
	/**
	 * These three snapshots are taken by saveStateForRestore and written back by undoAction.
	 */
	private List<Item> backupOfPreviousFoundItems;
	private String backupOfValueToFindOnItemsSearch;
	private boolean backupOfUsingItemListFlag;
	private TaskExecutionManager taskExecutionManager;
	private ItemService itemService;
	
	/**
	 * Set only on the old UI path when the quantity check is enabled; mustExecuteItem reads it
	 * there, and a fresh instance keeps 0 otherwise, which never counts as exactly one item.
	 */
	private int quantityOfItems;
	
	//Atributes used to percolate items
	private Task currentTask;
    private Section currentSection;
    private ItemGroup currentGroup;
    private SystemParametersService systemParametersService;
    private SearchItemsSettingsService searchItemsSettingsService;
    private FeatureToggleService featureToggleService;

	public ActionExecuteItemsGroup(Activity activity) {
		// Both constructors register the same availability and downtime constraints; this one
		// passes true, the other lets callers choose.
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(this.getActivity()));
	}

	@Override
	public void saveStateForRestore() {
		// Captured so undoAction can restore them after doAction has reset or replaced them.
		this.backupOfValueToFindOnItemsSearch = TaskExecutionManager.getInstance().getValueToFindOnItemsSearch();
		this.backupOfPreviousFoundItems = TaskExecutionManager.getInstance().getCurrentItemsSearchResult();
		this.backupOfUsingItemListFlag = TaskExecutionManager.getInstance().isUsingItemList();
	}
	
	@Override
	public void doAction() {
		
		// A section with a default item skips counting and listing: the default item runs directly
		// with the using-item-list flag set to false.
		if(TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem()){
			executeItem(TaskExecutionManager.getInstance().getCurrentSection().getDefaultItem(), false);
		}else{
			
			// These fields are filled only on this branch; mustExecuteItem, getItems and loadItems
			// read them, so those must not run on the default-item path.
			this.taskExecutionManager = TaskExecutionManager.getInstance();
	    	this.systemParametersService = new SystemParametersService(getActivity());
	    	this.featureToggleService = new FeatureToggleService();

	    	currentTask = TaskExecutionManager.getInstance().getCurrentTask();
	    	currentSection = TaskExecutionManager.getInstance().getCurrentSection();
	    	currentGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
	    	itemService = new ItemService(this.getActivity());
	    	
	 		// Old UI: resets the selected-item index unless the screen is ActivityFieldsNew,
	 		// clears the search text and cached result so getItems reloads, and, unless the toggle
	 		// disables it, counts items first so an empty list shows the no-items message instead
	 		// of the list.
	 		if (featureToggleService.getFeatureToggle().isOldUIVersion()) {
	 			if(!(getActivity() instanceof ActivityFieldsNew)){
	 		 		taskExecutionManager.setIndexOfLastSelectedItem(0);
	 		 	}
	 			taskExecutionManager.setValueToFindOnItemsSearch("");
	 			taskExecutionManager.setCurrentItemsSearchResult(null);
	 			
	 			if (!featureToggleService.getFeatureToggle().isDisableQuantityItemsValidationOnOldUi()) {
					quantityOfItems = itemService.countItemsToList(currentTask, currentSection, currentGroup);
					boolean thereAreItemsToShow = quantityOfItems != 0;
					if (thereAreItemsToShow) { 
						showItems();
					} else {
						configureNoItemsMessage();
					}
				} else {
	 				showItems();
	 			}
			} else {
				//New system UI
				showItems();
			}
		}
		
	}
	
	/**
	 * Shows the noItems string; once it is dismissed, confirmed or not, the next action goes back
	 * via ActionActivityItemsBack.
	 */
	private void configureNoItemsMessage() {
		this.getResult().setMessage(
				this.getActivity().getResources().getString(R.string.noItems),
				new ActionMessage.ActionMessageCallback() {
					@Override
					public void onMessageDismissed(boolean confirmed) {
						getResult().setNextAction(new ActionActivityItemsBack(getActivity()));
					}
				});
	}
	
	/**
	 * True means the list is skipped and the single item runs directly. Both UIs require the
	 * section to neither force showing a single item nor allow execution only by search; the old
	 * UI relies on quantityOfItems being exactly 1, while the new UI also requires no master-group
	 * or group list in use and counts again. Example: old UI, count 1, both flags false gives
	 * true; count 2 gives false.
	 */
	private boolean mustExecuteItem(){
		boolean mustExecuteItem = false;
		
		if(featureToggleService.getFeatureToggle().isOldUIVersion()){
			if(quantityOfItems == 1 && !currentSection.isShowSingleItem() && !currentSection.isExecuteItemOnlyBySearch()){
				mustExecuteItem = true;
			}
		}else{
			if(doNotUsesMasterGroupAndItemGroup() && !currentSection.isShowSingleItem() && !currentSection.isExecuteItemOnlyBySearch() && thereIsOnlyOneItem()){
				mustExecuteItem = true;
			}
		}
		
		return mustExecuteItem;
	}
	
	/**
	 * Runs a fresh count query on each call; exactly 1 gives true, 0 or more than 1 gives false.
	 */
	private boolean thereIsOnlyOneItem() {
		boolean thereIsOnlyOneItem = false;
		//We use this content only on new menu view because on old view we calculate the items count to discover did there are only 1 item
		int countItemsToList = itemService.countItemsToList(currentTask, currentSection, currentGroup);
		if (countItemsToList == 1) {
			thereIsOnlyOneItem = true;
		}
		return thereIsOnlyOneItem;
	}

	/**
	 * False when either the master-group list or the group list flag is set on the manager; true
	 * only when both are off.
	 */
	private boolean doNotUsesMasterGroupAndItemGroup() {
		boolean doNotUsesMasterGroupAndItemGroup = true;
		boolean usingMasterGroupList = TaskExecutionManager.getInstance().isUsingMasterGroupList();
		boolean usingGroupList = TaskExecutionManager.getInstance().isUsingGroupList();
		if (usingMasterGroupList || usingGroupList) {
			doNotUsesMasterGroupAndItemGroup = false;
		}
		return doNotUsesMasterGroupAndItemGroup;
	}
	
	/**
	 * Task and section are reread from the manager here, but the group is not, so currentGroup
	 * keeps the value read in doAction.
	 */
	private void showItems() {
		createSearchItemsSettings();
		
		taskExecutionManager = TaskExecutionManager.getInstance();
		currentTask = taskExecutionManager.getCurrentTask();
    	currentSection = taskExecutionManager.getCurrentSection();
		
		boolean executeItem = mustExecuteItem();
		if(!executeItem){
			setUsingItemsListAndShowItems();
		}else{
	    	// Even after a count of one, the loaded list may be null or empty, in which case the
	    	// no-items message is shown; otherwise its first entry runs.
	    	List<Item> items = getItems();
			if (items != null && items.size() > 0) {
				Item item = items.get(0);
				executeItem(item, false);
			} else {
				configureNoItemsMessage();
			}
		}
	}
	
	/**
	 * Records whether the item was reached through the list before chaining ActionExecuteItem for
	 * the current section; both callers here pass false.
	 */
	private void executeItem(Item item, boolean usingItemList){
		TaskExecutionManager.getInstance().setUsingItemList(usingItemList);
		this.getResult().setNextAction(new ActionExecuteItem(this.getActivity(), item, TaskExecutionManager.getInstance().getCurrentSection()));
	}
	
	/**
	 * Protected so subclasses can change how the list is shown; the list flag is always set to
	 * true first.
	 */
	protected void setUsingItemsListAndShowItems(){
		TaskExecutionManager.getInstance().setUsingItemList(true);
		showItemsList();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivityItemsNew forward and finishes the
	 * activities above it instead of stacking a new copy.
	 */
	protected void showItemsList() {
		Intent intent = new Intent(getActivity(), ActivityItemsNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.getResult().setIntent(intent);
	}
	
	/**
	 * Creates search settings for the current section only when none exist for its id, so repeated
	 * runs do not add duplicates.
	 */
	private void createSearchItemsSettings(){
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
		searchItemsSettingsService = new SearchItemsSettingsService(getActivity());

		boolean existsSearchItemsSettingsBySectionId = searchItemsSettingsService.existsSearchItemsSettingsBySectionId(currentSection.getId());
		if (!existsSearchItemsSettingsBySectionId) {
			searchItemsSettingsService.createSearchItemsSettingsBySection(currentSection);
		}
	}
	
	/**
	 * Returns the manager's cached result when it is non-null, even if empty; otherwise loads
	 * items and caches them so later calls reuse them.
	 */
	private List<Item> getItems() {
		List<Item> items = null;

		if (taskExecutionManager.getCurrentItemsSearchResult() == null) {

			DataResult<Item> result = loadItems(systemParametersService, itemService, currentTask, currentSection, currentGroup);
			taskExecutionManager.setCurrentItemsSearchResult(result.getQueryResult());

			items = result.getQueryResult();
		} else {
			items = taskExecutionManager.getCurrentItemsSearchResult();
		}

		return items;
	}
	
	private DataResult<Item> loadItems(SystemParametersService systemParametersService, ItemService itemService, Task currentTask, Section currentSection, ItemGroup group){
		// Fetches at most 2 items unless the section must go to the next item, in which case the
		// system parameter list limit applies; showItems uses only the first.
		int limit = 2;
		if (currentSection.isMustGoToNextItem()) {
			limit = systemParametersService.getSystemParameters().getLimitListItems();
		}

		DataResult<Item> result = itemService.retrieveItemsForList(currentSection, group, currentTask, limit, TaskExecutionManager.getInstance(), false);
		return result;
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(this.backupOfValueToFindOnItemsSearch);
		TaskExecutionManager.getInstance().setCurrentItemsSearchResult(this.backupOfPreviousFoundItems);		
		TaskExecutionManager.getInstance().setUsingItemList(this.backupOfUsingItemListFlag);
	}
	
	/**
	 * Constructor that allows creating an {@link ActionExecuteItemsGroup} that is not memorizable.
	 */
	public ActionExecuteItemsGroup(Activity activity, boolean memorizable) {
		super(activity, memorizable);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(this.getActivity()));
	}

}
