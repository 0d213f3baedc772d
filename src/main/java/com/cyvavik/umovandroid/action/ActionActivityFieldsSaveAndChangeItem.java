/*
 * Saves the activity's fields through the inherited save flow and then moves on to another item.
 * The success step queues an ActionExecuteItem for the item and index given at construction,
 * inside the section that is current when that step runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

public class ActionActivityFieldsSaveAndChangeItem extends ActionActivityFieldsSave {

	private Item itemToExecute;
	private int itemIndexToExecute;	
	
	public ActionActivityFieldsSaveAndChangeItem(Activity activity, int actionOnInvalidFieldValue, Item itemToExecute, int itemIndexToExecute) {
		super(activity, actionOnInvalidFieldValue);
				
		this.itemToExecute = itemToExecute;
		this.itemIndexToExecute = itemIndexToExecute;		
	}
	
	/**
	 * The current section is read here, not in the constructor, so a section change made before
	 * the save succeeds is picked up.
	 */
	@Override
	protected void executeSuccessfulFlowAfterSave() {
		
		ActionExecuteItem actionExecuteItem = new ActionExecuteItem(getActivity(), itemToExecute, itemIndexToExecute, TaskExecutionManager.getInstance().getCurrentSection());
		
		getResult().setNextAction(actionExecuteItem);
		
	}

	public int getItemIndexToExecute() {
		return itemIndexToExecute;
	}

	public Item getItemToExecute() {
		return itemToExecute;
	}

}
