/*
 * Picks between running one section directly and opening the combined sections and conference
 * screen for the current activity task. doAction clears the section execution, stores the sections
 * in TaskExecutionManager, loading them when none were passed, and then decides the path. The list
 * screen is forced when the flag asks for it or when the activity historical blocks editing.
 * Otherwise, one visible section or an automatic section is executed, and anything else opens the
 * screen. The screen receives its data as intent extras read from TaskExecutionManager. undoAction
 * restores what saveStateForRestore captured.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;
import java.util.List;

public class ActionShowSectionsAndConference extends LinkedAction {
	
	private List<Section> backupOfCurrentSections;
	private boolean backupOfUsingSectionListFlag;
	private boolean mustExecuteAutomaticSection;
	private boolean showSectionsListWithOnlyOneRegister;
	
	private SectionService sectionService;
	/**
	 * May be null when passed in; setCurrentSections then fills it from the current activity task.
	 */
	private List<Section> sections;
	
	public ActionShowSectionsAndConference(Activity activity, List<Section> sections) {
		super(activity, true);

		this.sections = sections;
		
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		
		sectionService = new SectionService(getActivity());
	}

	public void setMustExecuteAutomaticSection(boolean mustExecuteAutomaticSection) {
		this.mustExecuteAutomaticSection = mustExecuteAutomaticSection;
	}
	
	public void setShowSectionsListWithOnlyOneRegister(boolean showSectionsListWithOnlyOneRegister) {
		this.showSectionsListWithOnlyOneRegister = showSectionsListWithOnlyOneRegister;
	}

	private boolean thereIsOnlyOneSection(List<Section> sections){
		return sections.size() == 1;	
	}
	
	/**
	 * The list flag is set true only when more than one section is visible. With three sections
	 * and one visible it is false, so the screen path keeps that value, while executeSection
	 * overwrites it.
	 */
	private void setCurrentSections() {
		
		if(sections==null)
			sections = sectionService.retrieveSectionsFromActivity(TaskExecutionManager.getInstance()
						.getCurrentActivityTask(), TaskExecutionManager.getInstance()).getQueryResult();

		TaskExecutionManager.getInstance().setCurrentSections(sections);
		
		TaskExecutionManager.getInstance().setUsingSectionList(sectionService.getVisibleSections(sections).size()>1);
	}

	@Override
	public void saveStateForRestore() {
		backupOfCurrentSections = TaskExecutionManager.getInstance().getCurrentSections();
		backupOfUsingSectionListFlag = TaskExecutionManager.getInstance().isUsingSectionList();
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.clearSectionExecution();

		setCurrentSections();

		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		// A historical that blocks editing sends the user to the screen even with a single visible
		// section; with no historical, this check is skipped.
		if (showSectionsListWithOnlyOneRegister
				|| (activityHistorical != null && activityHistorical.isBlockActivityTaskExecutionEdit())) {
			showSectionsAndConference();
		} else {
			// This local shadows the field: it holds only the visible sections, while the field
			// keeps the full list.
			List<Section> sections = sectionService.getVisibleSections(this.sections);

			if (thereIsOnlyOneSection(sections))
				executeSection(sections.get(0), false);
			else if (mustExecuteAutomaticSection) {
				// The automatic lookup searches every current section, not only the visible ones.
				Section sectionAutmatic = sectionService
						.getSectionMustExecuteAutomatically(TaskExecutionManager.getInstance().getCurrentSections());
				if (sectionAutmatic == null) {
					showSectionsAndConference();
				} else {
					executeSection(sectionAutmatic, true);
				}
			} else {
				showSectionsAndConference();
			}
		}

	}

	private void executeSection(Section section, boolean usingSectionList){
		TaskExecutionManager.getInstance().setUsingSectionList(usingSectionList);
		getResult().setNextAction(new ActionExecuteSection(getActivity(), section));
	}

	protected void showSectionsAndConference() {
		Intent intent = new Intent(getActivity(), ActivitySectionsAndConference.class);

		// Expects a current activity task and task to be set; this path does not check them for
		// null. The activity historical may be null, in which case its id is not passed.
		intent.putExtra("ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION", TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK", TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA", TaskExecutionManager.getInstance().hasCollectedData());
		// The cast requires the stored list to be an ArrayList; any other List type throws
		// ClassCastException here.
		intent.putExtra("ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS", (ArrayList<Section>)TaskExecutionManager.getInstance().getCurrentSections());
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		if (activityHistorical != null)
			intent.putExtra("ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID", activityHistorical.getId());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION", TaskExecutionManager.getInstance().getCurrentTask().getDescription());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_TASK_ID", TaskExecutionManager.getInstance().getCurrentTask().getId());
		// Read-only mode is always false when the screen is opened from this action.
		intent.putExtra("ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE", false);
		intent.putExtra("ActivitySectionsAndConference.EXTRA_ALLOWS_SHARE_DATA",
				TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps());

		// CLEAR_TOP brings an existing instance of the screen to the front instead of stacking
		// another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setCurrentSections(backupOfCurrentSections);
		TaskExecutionManager.getInstance().setUsingSectionList(backupOfUsingSectionListFlag);
	}

}
