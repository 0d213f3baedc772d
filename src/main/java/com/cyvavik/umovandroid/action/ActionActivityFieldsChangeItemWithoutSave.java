package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Action : Change item without saving the information<br>
 * 
 * It is a special ActionCancelItem implementation: after the current item is cancelled, the item to execute is executed.
 */
public class ActionActivityFieldsChangeItemWithoutSave extends ActionCancelItem {

	private int itemIndexToExecute;
	private Item itemToExecute;

	/**
	 * Creates the action.
	 * 
	 * @param activity
	 *            Activity that declares this action.
	 * @param item
	 *            Current item.
	 * @param itemToExecute
	 *            Item to execute after the cancel.
	 * @param itemIndexToExecute
	 *            Index of the item to execute.
	 * @param mode
	 *            Cancel mode.
	 */
	public ActionActivityFieldsChangeItemWithoutSave(Activity activity, Item item, Item itemToExecute, int itemIndexToExecute, int mode) {
		super(activity, item, mode, TaskExecutionManager.getInstance().getCurrentSection());
		this.itemToExecute = itemToExecute;
		this.itemIndexToExecute = itemIndexToExecute;
	}

	/**
	 * Runs only after the cancel succeeds, then opens the target item at the index computed by the
	 * caller.
	 */
	@Override
	protected void executeSuccessfulFlowAfterCancel() {
		this.getResult().setNextAction(new ActionExecuteItem(this.getActivity(), this.itemToExecute, this.itemIndexToExecute, TaskExecutionManager.getInstance().getCurrentSection()));
	}

	public int getItemIndexToExecute() {
		return itemIndexToExecute;
	}

	public Item getItemToExecute() {
		return itemToExecute;
	}

}
