/*
 * Cancels an item through the inherited cancel flow, using the section current at construction. On
 * success it queues a move to the section that preceded the selection of an item from another
 * section.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

public class ActionActivityGoToOtherSectionAndCancelItem extends ActionCancelItem{

	public ActionActivityGoToOtherSectionAndCancelItem(Activity activity, Item itemToBeCanceled, int textViewIdToClearFocus) {
		super(activity, itemToBeCanceled, textViewIdToClearFocus, TaskExecutionManager.getInstance().getCurrentSection());
		
	}

	@Override
	protected void executeSuccessfulFlowAfterCancel() {

		getResult().setNextAction(new ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(getActivity()));
		
	}

}
