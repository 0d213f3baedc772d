/*
 * Handles choosing a master group. It stores the group's position and the group itself on the
 * shared TaskExecutionManager, clears the current item group, and sets the result's next action.
 * With the material design interface toggle on, it clears the last item index and search and
 * chains ActionShowItemsMD, passing on whether the choice came from master-group navigation.
 * Otherwise it chains ActionExecuteMasterGroup. Availability and downtime constraints are added at
 * construction.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.FeatureToggleService;

public class ActionSelectMasterGroup extends LinkedAction{

	private int position;
	private MasterGroup masterGroup;
	/**
	 * Read only on the material design path, where it is passed to ActionShowItemsMD.
	 */
	private boolean actionFromMasterGroupNavigation;
	private FeatureToggle featureToggle;

	public ActionSelectMasterGroup(Activity activity, int position, MasterGroup masterGroup, boolean actionFromMasterGroupNavigation) {
		super(activity);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.position = position;
		this.masterGroup = masterGroup;
		this.actionFromMasterGroupNavigation = actionFromMasterGroupNavigation;
		this.featureToggle = new FeatureToggleService().getFeatureToggle();
	}

	@Override
	public void undoAction() { 
	}

	@Override
	public void saveStateForRestore() { 
	}

	@Override
	public void doAction() {
		TaskExecutionManager.getInstance().setIndexOfLastSelectedMasterGroup(position);
		TaskExecutionManager.getInstance().setCurrentMasterGroup(masterGroup);
		// Clearing the item group keeps a group from the previously chosen master group from
		// staying current.
		TaskExecutionManager.getInstance().setCurrentItemGroup(null);
		
		if(featureToggle.isEnableMaterialDesignInterface()){
			TaskExecutionManager.getInstance().clearLastItemIndexAndSearch();
			ActionShowItemsMD actionShowItemsMD = new ActionShowItemsMD(getActivity());
			actionShowItemsMD.setActionFromMasterGroupNavigation(actionFromMasterGroupNavigation);
			// The next action is only recorded on the result; nothing is shown from this method
			// itself.
			getResult().setNextAction(actionShowItemsMD);
		}
		else
			getResult().setNextAction(new ActionExecuteMasterGroup(getActivity()));
	}
}
