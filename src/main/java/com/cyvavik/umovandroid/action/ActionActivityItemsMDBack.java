/*
 * Leaves the item list, warning first when section edits on the listed items are still pending.
 * With pending edits it sets a confirmation message and chooses the next action only if the user
 * confirms; declining leaves the result with no next action. Without pending edits it chooses the
 * next action at once.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionActivityItemsMDBack extends LinkedAction {

	public ActionActivityItemsMDBack(Activity activity) {
		super(activity);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

	@Override
	public void doAction() {

		SectionService service = new SectionService(getActivity());
		if (service.hasPendingEditions()) {
			ActionMessage actionMessage = new ActionMessage("",LanguageService.getValue(getActivity(), "item.sectionFieldsOnListItemsNotAppliedMessage"), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

				@Override
				public void onMessageDismissed(boolean isConfirmed) {
					if (isConfirmed) {
						executeNextAction();
					}

				}
			});
			getResult().setMessage(actionMessage);

		} else {
			executeNextAction();
		}


	}

	/**
	 * Goes to the section list when the task uses one, otherwise back to the activities.
	 */
	private void executeNextAction() {
		
		if (TaskExecutionManager.getInstance().isUsingSectionList()) {

			ActionShowSections actionShowSections = new ActionShowSections(getActivity());
			getResult().setNextAction(actionShowSections);
		} else {
			getResult().setNextAction(new ActionBackToActivities(getActivity()));
		}
		
	}

}
