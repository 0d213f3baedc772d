package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * Leaves the fields of the current item, after saving (forward) or cancelling (backward), to the
 * screen the item came from: the sections and conference screen, the section that opened it by a
 * section field, the items list or, after a save, the finalization of the section.
 */
public class ActionQuitFieldsScreen extends LinkedAction {

	public enum Direction {
		DIRECTION_FORWARD,
		DIRECTION_BACKWARD
	}

	private final Direction direction;
	/**
	 * False when every page of the item was skipped, so the current screen is not a fields screen.
	 */
	private final boolean someScreenWasShowed;
	private boolean mustBackToSectionsAndConference;

	public ActionQuitFieldsScreen(Activity activity, Direction direction, boolean someScreenWasShowed) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));
		this.direction = direction;
		this.someScreenWasShowed = someScreenWasShowed;
	}

	@Override
	public void doAction() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// Released first: the pages state belongs to the item being left, whatever screen comes
		// next.
		FieldsPagesManager.releaseInstance();

		// Only a fields screen that was really shown is finished. When every page was skipped, the
		// current screen is another one and must stay.
		if (someScreenWasShowed && getActivity() instanceof ActivityFieldsNew) {
			getResult().setFinishActivity(true);
		}

		// Order matters. The sections-and-conference return wins, and the direction only counts
		// once no section field or item list applies.
		if (mustBackToSectionsAndConference) {
			ActionShowSections actionShowSections = new ActionShowSections(getActivity());
			actionShowSections.setShowSectionsListWithOnlyOneRegister(true);
			getResult().setNextAction(actionShowSections);
		} else if (manager.currentSectionOpennedBySectionFieldType()) {
			getResult().setNextAction(new ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(getActivity()));
		} else if (manager.isUsingItemList()) {
			if (new FeatureToggleService(getActivity()).getFeatureToggle().isEnableMaterialDesignInterface()) {
				getResult().setNextAction(new ActionShowItemsMD(getActivity()));
			} else {
				getResult().setNextAction(new ActionExecuteItemsGroup(getActivity()));
			}
		} else if (direction == Direction.DIRECTION_FORWARD) {
			getResult().setNextAction(getActionAfterSectionCompleted(manager));
		} else if (manager.isUsingSectionList()) {
			getResult().setNextAction(new ActionBackToSections(getActivity()));
		} else {
			getResult().setNextAction(new ActionBackToActivities(getActivity()));
		}
	}

	/**
	 * The finisher section was opened by the finalization itself, which goes on without opening it
	 * again; any other section is finalized.
	 */
	private LinkedAction getActionAfterSectionCompleted(TaskExecutionManager manager) {
		if (manager.getCurrentSection().isActivityFinisher()) {
			// Marked before the finalization starts so that it knows it came from the finisher
			// section.
			manager.getCurrentActivityTask().setFinalizedFromActivityFinisherSection(true);
			ActionFinalizeActivityTask1PrePhotos finalizeActivityTask = new ActionFinalizeActivityTask1PrePhotos(getActivity());
			finalizeActivityTask.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(true);
			return finalizeActivityTask;
		}
		return new ActionFinalizeSection(getActivity());
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}
}
