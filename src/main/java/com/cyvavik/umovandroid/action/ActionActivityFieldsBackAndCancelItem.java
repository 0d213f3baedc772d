/*
 * Cancels the current item from the fields screen, using the item cancel flow for the current
 * section. After a successful cancel it picks the next screen. With the LaRepublica interface,
 * that is a backward quit of the fields screen. Otherwise it is the item list when one is in use,
 * or the sections list.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

public class ActionActivityFieldsBackAndCancelItem extends ActionCancelItem {
	
	public ActionActivityFieldsBackAndCancelItem(Activity activity, Item item, int statusForConfirmationMessage) {
		// The current section is read when the action is built, not when the cancel runs.
		super(activity, item, statusForConfirmationMessage, TaskExecutionManager.getInstance().getCurrentSection());
	}
	
	private void goToSections(boolean showSectionsListWithOnlyOneRegister) {
		ActionShowSections actionShowSections = new ActionShowSections(getActivity());
		actionShowSections.setShowSectionsListWithOnlyOneRegister(showSectionsListWithOnlyOneRegister);
		getResult().setNextAction(actionShowSections);
	}

	@Override
	protected void executeSuccessfulFlowAfterCancel() {
		if(featureToggle.isEnableLaRepublicaInterface()) {
			ActionQuitFieldsScreen action = new ActionQuitFieldsScreen(getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, true);
			// Passes on the base class's flag for returning to the sections and conference
			// screens.
			action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
			getResult().setNextAction(action);
		} else {
		    if (TaskExecutionManager.getInstance().isUsingItemList()){
		        getResult().setNextAction(new ActionShowItemsMD(getActivity()));
            } else {
                // With false, a sections list that has only one register is not forced to be
                // shown.
                goToSections(false);
            }
        }
	}
}
