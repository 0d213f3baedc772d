package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Action : Specific to consultations.<br>
 * 
 * When the item is done, then is the end of a consultation: the item is cancelled and the fields screen is quit.<br>
 */

public class ActionActivityFieldsConsultationDone extends ActionCancelItem{

	public ActionActivityFieldsConsultationDone(Activity activity, Item item) {
		super(activity, item, 0, TaskExecutionManager.getInstance().getCurrentSection());
	}

	/**
	 * A consultation ends by cancelling its item with mode 0, then quitting the fields screen
	 * forward.
	 */
	@Override
	protected void executeSuccessfulFlowAfterCancel() {
		this.getResult().setNextAction(new ActionQuitFieldsScreen(this.getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_FORWARD, true) );
	}

}
