/*
 * Cancels one duplicated item entry that was picked from a list dialog and removes it from that
 * dialog's adapter. The Item and Section passed to cancelItem are built only from ids held by the
 * chosen historical. Once the dialog list is empty, execution is cleared for the current item and
 * section, and the items screen is refreshed. On the material design screen this is done by
 * chaining a flow action. On any other screen a static refresh flag is set on ActivityItemsNew.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.ActivityItemsNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

public class ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems extends LinkedAction {

	private ItemService itemService;
	private FieldHistorical fieldHistorical;
	private AlertDialogListAdapter alertDialogListAdapter;

	public ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems(Activity activity,
			FieldHistorical fieldHistorical, AlertDialogListAdapter alertDialogListAdapter) {
		super(activity, true);
		// Registers availability and downtime constraints for this action.
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		itemService = new ItemService(getActivity());
		this.fieldHistorical = fieldHistorical;
		this.alertDialogListAdapter = alertDialogListAdapter;
	}

	@Override
	public void doAction() {
		// The entry is cancelled before the adapter changes, so the dialog keeps showing it until
		// the cancel call has returned.
		itemService.cancelItem(getItem(), TaskExecutionManager.getInstance(), getSection());
		
		// Removal matches the historical in the adapter's list by List.remove, which relies on
		// FieldHistorical equality.
		this.alertDialogListAdapter.getItems().remove(fieldHistorical);
		this.alertDialogListAdapter.notifyDataSetChanged();
		
		// The current execution is cleared only after the last duplicate entry is gone.
		if (this.alertDialogListAdapter.getItems().isEmpty()) {
		    // Clear execution
            Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
            Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();

			new FieldHistoricalService(getActivity()).clearExecutionAfterRemoveFieldHistorical(getActivity(), currentItem, currentSection, 
					TaskExecutionManager.getInstance());

			if(getActivity() instanceof ActivityItemsMD) {
                getResult().setNextAction(new ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD(
                        getActivity(), ((ActivityItemsMD) getActivity()).getItemsFragment()));                
            } else {
            	// Flag ActivityItemsNew to refresh its item list
            	ActivityItemsNew.setRefreshListItemsAfterDismissListHistoricalsDuplicates(true);
            }
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

	/**
	 * Builds a minimal Item that holds only the item id and the grouping duplicate id taken from
	 * the historical.
	 */
	private Item getItem() {
		Item item = new Item();
		item.setId(fieldHistorical.getItemId());
		item.setGroupingDuplicateItemId(fieldHistorical.getGroupingDuplicateItem());
		return item;
	}
	
	/**
	 * Builds a minimal Section that holds only the section id of the historical.
	 */
	private Section getSection() {
		Section section = new Section();
		section.setId(fieldHistorical.getSectionId());
		return section;
	}

}
