/*
 * Decides what follows after an activity is opened: run one section directly, or open a screen
 * listing the sections. When the feature toggle for that interface is on, it only builds an
 * ActionShowSectionsAndConference with the same settings and hands off to it. Otherwise it resets
 * the section state in TaskExecutionManager, loads the sections if none were given, and picks a
 * path. A single visible section or an automatic section is run directly; in every other case the
 * list screen is opened. saveStateForRestore must run before doAction so that undoAction can put
 * the previous sections and list flag back.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivitySectionsNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivitySectionsMD;

import java.util.List;

public class ActionShowSections extends LinkedAction {

	/**
	 * Snapshots taken by saveStateForRestore and written back by undoAction.
	 */
	private List<Section> backupOfCurrentSections;
	private boolean backupOfUsingSectionListFlag;
	private boolean mustExecuteAutomaticSection;
	private boolean showSectionsListWithOnlyOneRegister;
	/**
	 * May be null; doAction then loads the sections for the current activity task and stores the
	 * result here.
	 */
	protected DataResult<Section> sectionsResult;

    private SectionService sectionService;
    private FeatureToggle featureToggle;
    
    public ActionShowSections(Activity activity){
        // With no preloaded result, the sections are fetched lazily in doAction.
        this(activity, null);
    }

	public ActionShowSections(Activity activity, DataResult<Section> sectionsResult) {
		super(activity, true);
		
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		
		this.sectionsResult = sectionsResult;
		
		// The toggle is read once here, so a change after construction does not alter which path
		// doAction takes.
		featureToggle = (new FeatureToggleService()).getFeatureToggle();
		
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
	
	@Override
	public void saveStateForRestore() {
		backupOfCurrentSections = TaskExecutionManager.getInstance().getCurrentSections();
		backupOfUsingSectionListFlag = TaskExecutionManager.getInstance().isUsingSectionList();
	}

	@Override
	public void doAction() {
		if (featureToggle.isEnableLaRepublicaInterface()) {

			ActionShowSectionsAndConference action = new ActionShowSectionsAndConference(getActivity(),
					(sectionsResult == null ? null : sectionsResult.getQueryResult()));
			action.setMustExecuteAutomaticSection(mustExecuteAutomaticSection);
			action.setShowSectionsListWithOnlyOneRegister(showSectionsListWithOnlyOneRegister);

			getResult().setNextAction(action);

		} else {

			// Previous section execution state is cleared before the new sections are stored.
			TaskExecutionManager.getInstance().clearSectionExecution();

			if (sectionsResult == null)
				sectionsResult = sectionService.retrieveSectionsFromActivity(TaskExecutionManager.getInstance()
						.getCurrentActivityTask(), TaskExecutionManager.getInstance());
			TaskExecutionManager.getInstance().setCurrentSections(sectionsResult.getQueryResult());

			// This flag forces the list even when only one section is visible.
			if (showSectionsListWithOnlyOneRegister)
				showListSections();
			else {
				// Only visible sections count here. For example, three sections with one visible
				// run that one section without showing the list. The automatic lookup below, by
				// contrast, searches all current sections.
				List<Section> sections = sectionService.getVisibleSections(sectionsResult.getQueryResult());

				if (thereIsOnlyOneSection(sections))
					executeSection(sections.get(0), false);
				else if (mustExecuteAutomaticSection) {
					Section sectionAutmatic = sectionService
							.getSectionMustExecuteAutomatically(TaskExecutionManager.getInstance().getCurrentSections());
					if (sectionAutmatic == null) {
						showListSections();
					} else {
						executeSection(sectionAutmatic, true);
					}
				} else {
					showListSections();
				}
			}

		}
	}

	/**
	 * usingSectionList is false for the single-section case and true for the automatic one, so
	 * later steps can tell whether a section list stands behind the section.
	 */
	private void executeSection(Section section, boolean usingSectionList) {
		TaskExecutionManager.getInstance().setUsingSectionList(usingSectionList);
		getResult().setNextAction(new ActionExecuteSection(getActivity(), section));
	}

	private void showListSections() {
		TaskExecutionManager.getInstance().setUsingSectionList(true);
		flow();
	}

	/**
	 * Protected so subclasses can replace the target screen. Both branches pass the current
	 * execution state under a key specific to each screen, and use CLEAR_TOP so an existing
	 * instance of that screen is brought to the front.
	 */
	protected void flow() {
		if (featureToggle.isEnableMaterialDesignInterface()) {
			Intent sectionIntent = new Intent(getActivity(), ActivitySectionsMD.class);
			sectionIntent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsMD.executionState", (new ExecutionStateService(getActivity())).getExecutionState());
			sectionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getResult().setIntent(sectionIntent);
		} else {
			Intent sectionIntent = new Intent(getActivity(), ActivitySectionsNew.class);
			sectionIntent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState", (new ExecutionStateService(getActivity())).getExecutionState());
			sectionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getResult().setIntent(sectionIntent);
		}
	}

	/**
	 * Restores the values captured by saveStateForRestore; these are null and false if that was
	 * never called.
	 */
	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setCurrentSections(backupOfCurrentSections);
		TaskExecutionManager.getInstance().setUsingSectionList(backupOfUsingSectionListFlag);

	}
}
