/*
 * Guards editing a section from the sections-and-conference screen. When the chosen section has a
 * completed predecessor, the result carries the service's explanatory message and the chain stops
 * there; otherwise the result hands control to the supplied next action. The blocked-task
 * constraint reads the current activity historical from the manager when the action is
 * constructed, not when it runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * Verifies whether the selected {@link Section} has a completed predecessor section. If so, shows a message;
 * otherwise continues with the given next action.
 */
public class ActionEditSectionFromSectionAndConferenceScreen extends LinkedAction {

	private SectionService sectionService;
	private Section selectedSection;
	private LinkedAction nextAction;

	public ActionEditSectionFromSectionAndConferenceScreen(Activity activity, Section selectedSection, LinkedAction nextAction) {
		super(activity);
		addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));
		this.sectionService = new SectionService(getActivity());
		this.selectedSection = selectedSection;
		this.nextAction = nextAction;
	}

	@Override
	public void doAction() {
		boolean hasCompletedDependentSection = sectionService.hasCompletedPredecessorSection(selectedSection);

		if (hasCompletedDependentSection) {
			getResult().setMessage(sectionService.getMessageForCompletedDependentSection(selectedSection));
		} else {
			getResult().setNextAction(nextAction);
		}
	}

	/**
	 * doAction changes no stored data, so there is nothing to undo and no state to save.
	 */
	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
