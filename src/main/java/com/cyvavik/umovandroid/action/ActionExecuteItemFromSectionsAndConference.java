/*
 * Hands execution of the given item in the given section to ActionExecuteItem, marked to return to
 * sections and conference afterwards; saving and undoing state do nothing here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

public class ActionExecuteItemFromSectionsAndConference extends LinkedAction {
	
	private Section section;
	private Item item;
	
	public ActionExecuteItemFromSectionsAndConference(Activity activity, Section section, Item item){
		super(activity);
		this.section = section;
		this.item = item;
	}
	
	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		// Done first so the shared manager already points at this section when the chained item
		// action runs.
		TaskExecutionManager.getInstance().setCurrentSection(this.section);
		
		ActionExecuteItem actionExecuteItem = new ActionExecuteItem(getActivity(), this.item, this.section);
		actionExecuteItem.setGroupingDuplicatedItemId(this.item.getGroupingDuplicateItemId());
		actionExecuteItem.setMustBackToSectionsAndConference(true);
		getResult().setNextAction(actionExecuteItem);
	}

	@Override
	public void undoAction() {
	}

}
