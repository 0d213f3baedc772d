/*
 * Refreshes the material-design items flow according to the manager's show-items mode: mode 2
 * chains ActionManageCollectedItemsViewMode with mode 1, while any other mode updates
 * ActivityItemsMD on the UI thread. It is memorizable with availability and downtime constraints;
 * save and undo do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

public class ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD extends
		LinkedAction {

	private ItemsFragmentMD sectionFragment;

	public ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD(
			Activity activity, ItemsFragmentMD itemsFragment) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(this.getActivity()));
		this.sectionFragment = itemsFragment;
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		// The cast requires this action to be started from an ActivityItemsMD, and it runs before
		// the mode check, so it applies on the mode 2 path too.
		final ActivityItemsMD activityItems = ((ActivityItemsMD) this
				.getActivity());
		if (TaskExecutionManager.getInstance().getModeShowItems() == 2) {
			this.getResult().setNextAction(
					new ActionManageCollectedItemsViewMode(getActivity(),
							sectionFragment, 1));
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Refreshes the items screen
					if (FieldHistoricalService.thereAreHistoricalsFromSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance())) {
						activityItems.setThereAreHistoricals(true);
					} else {
						activityItems.setThereAreHistoricals(false);
					}
					// Master-group and item-group statuses are updated only in mode 0; other modes
					// refresh just the historical flag and the item list.
					if (TaskExecutionManager.getInstance().getModeShowItems() == 0) {
						activityItems.updateStatusMasterGroup();
						activityItems.updateStatusItemsGroups();
					}
					activityItems.refreshItemsListFromSelectedSection();
				}
			});
		}
	}

	@Override
	public void undoAction() {
	}

}
