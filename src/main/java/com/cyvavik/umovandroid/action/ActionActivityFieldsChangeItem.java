/*
 * Moves fields execution to the neighbouring item in the current item list, one step forward or
 * back according to mode, and decides how the current item's data is handled on the way. A
 * consultation section discards the data and moves. On the last page the fields are saved before
 * moving. Otherwise the move is denied when FieldsPagesManager reports that leaving needs
 * confirmation, and made without saving when it does not. The neighbour item and its index are
 * both computed from the manager's current item index when the next action is built.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.lib.BackFromFieldsScreenBehavior;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionActivityFieldsChangeItem extends LinkedAction {

	private ItemService itemService;
	/**
	 * Compared only with MODE_NEXT_ITEM, so any other value, not just MODE_PREVIOUS_ITEM, moves
	 * back one item.
	 */
	private int mode;
	private int currentPage;
	private boolean isConsultationSection;
	private boolean isLastPage;

	public static final int MODE_PREVIOUS_ITEM = -1;
	public static final int MODE_NEXT_ITEM = 1;
	

	public ActionActivityFieldsChangeItem(Activity activity, int currentPage, int mode, boolean isConsultationSection, boolean isLastPage) {
		super(activity, true);

		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));

		this.currentPage = currentPage;
		this.mode = mode;
		this.isConsultationSection = isConsultationSection;

		this.itemService = new ItemService(activity);
		this.isLastPage = isLastPage;
	}

	private void changeItemWithoutSave() {
		ActionActivityFieldsChangeItemWithoutSave nextAction = new ActionActivityFieldsChangeItemWithoutSave(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), this.getItemToExecute(), this.getItemIndexToExecute(), 1);
		this.getResult().setNextAction(nextAction);
	}

	private void deleteDataAndChangeItem() {
		ActionActivityFieldsChangeItemWithoutSave nextAction = new ActionActivityFieldsChangeItemWithoutSave(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), this.getItemToExecute(), this.getItemIndexToExecute(), 0);
		this.getResult().setNextAction(nextAction);
	}
	
	private int getItemIndexToExecute(){
		int currentItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
		if(this.mode == MODE_NEXT_ITEM){
			// Example: with current index 3, MODE_NEXT_ITEM returns 4 and any other mode returns
			// 2. The compound assignment only changes the local copy.
			return currentItemIndex += MODE_NEXT_ITEM;
		}else{
			return currentItemIndex += MODE_PREVIOUS_ITEM;
		}
		
	}
	
	/**
	 * The index here is computed the same way as in getItemIndexToExecute, so the item and its
	 * index stay paired. The neighbour must exist, because List.get throws
	 * IndexOutOfBoundsException for -1 or past the end.
	 */
	private Item getItemToExecute(){
		Item item = null;
		int currentItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
		if(this.mode == MODE_NEXT_ITEM){
			item = TaskExecutionManager.getInstance().getItems().get(currentItemIndex += MODE_NEXT_ITEM);
		}else{
			item = TaskExecutionManager.getInstance().getItems().get(currentItemIndex += MODE_PREVIOUS_ITEM);
		}
		
		return item;
	}

	/**
	 * <br>Saves the fields and changes the current item by the next or previous item.<br>
	 */
	private void saveAndChangeItem() {
		
		ActionActivityFieldsSaveAndChangeItem nextAction = new ActionActivityFieldsSaveAndChangeItem(getActivity(), this.currentPage, this.getItemToExecute(), this.getItemIndexToExecute());
		this.getResult().setNextAction(nextAction);
	}

	private void showDennyMessage() {
		this.getResult().setMessage(this.getActivity().getString(R.string.fields_cant_quit));
		// The result is marked for undo along with the refusal message, and no next action is set.
		this.getResult().setUndo(true);
	}

	@Override
	public void doAction() {

		// Computed before the branches, but consulted only when the section is not a consultation
		// and this is not the last page.
		BackFromFieldsScreenBehavior backBehavior = FieldsPagesManager.getInstance().checkBehaviorOnBackFromFieldsScreen(TaskExecutionManager.getInstance());

		// consulta
		if (this.isConsultationSection) {
			this.deleteDataAndChangeItem();
		}
		// nao consulta na ultima pagina
		else if (this.isLastPage) {
			// The last page takes precedence over the confirmation check, so leaving from there
			// saves first instead of being refused.
			this.saveAndChangeItem();
		}
		else if (backBehavior.isMustAskConfirmation()) {
			this.showDennyMessage();
		} else {
			this.changeItemWithoutSave();
		}

	}

	public ItemService getItemService() {
		return itemService;
	}

	public void setItemService(ItemService itemService) {
		this.itemService = itemService;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
