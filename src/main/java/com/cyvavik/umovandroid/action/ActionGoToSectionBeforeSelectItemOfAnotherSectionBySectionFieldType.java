/*
 * Returns to the section that was current before the user went to pick an item in another section
 * through a section field. It reads the saved section and the current one from the shared manager,
 * then clears the saved value. It then makes the saved section current and queues an
 * ActionExecuteSection for it, with the section being left as the third argument.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

public class ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType extends LinkedAction{

	public ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		TaskExecutionManager instance = TaskExecutionManager.getInstance();
		
		Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = instance.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType();
		
		Section currentSection = instance.getCurrentSection();
		
		// The saved section was read into a local before this clear, so the clear does not lose
		// it.
		instance.clearSectionBeforeSelectItemOfAnotherSectionBySectionFieldType();
		
		// The current section is switched before the next action is queued, and the section being
		// left was already captured in currentSection.
		instance.setCurrentSection(sectionBeforeSelectItemOfAnotherSectionBySectionFieldType);
		
		getResult().setNextAction(new ActionExecuteSection(getActivity(), sectionBeforeSelectItemOfAnotherSectionBySectionFieldType, currentSection));
		
	}

	@Override
	public void undoAction() {
		// Do nothing
	}

	@Override
	public void saveStateForRestore() {
		// Do nothing
	}

}
