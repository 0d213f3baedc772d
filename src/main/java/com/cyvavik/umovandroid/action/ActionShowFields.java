package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldsPage;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFieldsMD;

import java.util.List;

/**
 * Shows a page of fields of the current item. Pages are numbered from 1 in page order; page 0
 * going forward is the first page. A page whose fields are all hidden is skipped in the direction
 * of the move (mode 1 forward, 2 backward); skipped forward pages are still validated and saved,
 * and when the last page is skipped the item is saved.
 */
public class ActionShowFields extends LinkedAction {

	/**
	 * Mode of a backward move. Any other mode is treated as forward.
	 */
	private static final byte MODE_BACKWARD = 2;
	private static final byte FLOW_INTERRUPT = 3;

	private final int page;
	private final byte mode;
	private final boolean someScreenWasShowed;
	private final Section section;
	private boolean mustBackToSectionsAndConference;
	private List<TTComponent> backupOfCurrentComponents;
	private int backupOfCurrentPage;

	public ActionShowFields(Activity activity, int page, byte mode, boolean someScreenWasShowed, Section section) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));
		this.page = page;
		this.mode = mode;
		this.someScreenWasShowed = someScreenWasShowed;
		this.section = section;
	}

	@Override
	public void saveStateForRestore() {
		backupOfCurrentComponents = TaskExecutionManager.getInstance().getCurrentComponents();
		backupOfCurrentPage = TaskExecutionManager.getInstance().getCurrentPage();
	}

	@Override
	public void doAction() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		FieldService fieldService = new FieldService(getActivity());
		List<FieldsPage> pages = fieldService.separateFieldsIntoPages(
				fieldService.filterFieldsOfSection(manager.getCurrentActivityFields(), section));

		// Forward moves raise 0 and negatives to page 1, while a backward page is kept as given.
		// With 3 pages: forward page 4 quits forward, and backward page 0 (back from page 1) quits
		// backward.
		int pageNumber = mode == MODE_BACKWARD ? page : Math.max(page, 1);
		if (pageNumber < 1 || pageNumber > pages.size()) {
			quit(mode == MODE_BACKWARD ? ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD : ActionQuitFieldsScreen.Direction.DIRECTION_FORWARD);
			return;
		}

		// Pages are numbered from 1, the list from 0.
		FieldsPage fieldsPage = pages.get(pageNumber - 1);
		List<TTComponent> components = fieldService.createComponentsForFields(fieldsPage.getFields(), FieldsPagesManager.getInstance());
		// Ids in component order, so the expressions know which fields this page can edit.
		long[] fieldsIds = new long[components.size()];
		for (int i = 0; i < components.size(); i++) {
			components.get(i).setExpressionsController(manager.getExpressionsController());
			fieldsIds[i] = components.get(i).getSectionField().getId();
		}
		manager.setCurrentComponents(components);
		manager.setCurrentPage(pageNumber);
		manager.getExpressionsController().setCurrentEditableFieldsIds(fieldsIds, manager);
		// Saved answers go into the components before the pre-field expressions run. Visibility is
		// judged only after those expressions, since they can hide fields.
		new FieldHistoricalService(getActivity()).loadHistoricalsIntoComponents(components, manager);

		ExpressionsFlow flow = manager.getExpressionsController().executePreFieldExpressions(manager);
		if (flow.getFlow() == FLOW_INTERRUPT) {
			getResult().setMessage(flow.getMessage());
			getResult().setUndo(true);
			return;
		}

		if (!thereIsSomeVisibleComponent(components)) {
			// Recorded so that isFirstVisiblePage treats this page as absent.
			FieldsPagesManager.getInstance().addSkippedPage(pageNumber);
			skipPage(pageNumber, pages.size());
			return;
		}

		// A page shown now may have been skipped on an earlier pass. Removing it keeps first-page
		// detection right.
		FieldsPagesManager.getInstance().removeSkippedPage(pageNumber);
		FieldsPagesManager.getInstance().setLastVisiblePage(pageNumber);
		section.setShowSomeFieldsPage(true);

		boolean materialDesign = new FeatureToggleService(getActivity()).getFeatureToggle().isEnableMaterialDesignInterface();
		Intent intent = new Intent(getActivity(), materialDesign ? ActivityFieldsMD.class : ActivityFieldsNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(ActivityFieldsNew.EXTRA_PAGE, pageNumber);
		// First means every earlier page was skipped, not only page 1.
		intent.putExtra(ActivityFieldsNew.EXTRA_FIRST_PAGE, isFirstVisiblePage(pageNumber));
		// Last is positional: a later page that expressions hide still counts, and skipping it
		// forward ends in a save.
		intent.putExtra(ActivityFieldsNew.EXTRA_LAST_PAGE, pageNumber == pages.size());
		intent.putExtra(ActivityFieldsNew.EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, mustBackToSectionsAndConference);
		getResult().setIntent(intent);
	}

	private boolean thereIsSomeVisibleComponent(List<TTComponent> components) {
		for (TTComponent component : components) {
			if (component.mustShow() && !component.isHiddenByExpressions()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With pages 1 and 2 skipped, page 3 is first. Page 1 is always first, since there is nothing
	 * before it.
	 */
	private boolean isFirstVisiblePage(int pageNumber) {
		for (int previousPage = 1; previousPage < pageNumber; previousPage++) {
			if (!FieldsPagesManager.getInstance().getSkippedPages().contains(previousPage)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Every follow-up carries mustBackToSectionsAndConference, so the return choice survives
	 * skipped pages. Backward skipping may reach page 0, which quits.
	 */
	private void skipPage(int pageNumber, int pagesCount) {
		if (mode == MODE_BACKWARD) {
			ActionShowFields previousPage = new ActionShowFields(getActivity(), pageNumber - 1, MODE_BACKWARD, someScreenWasShowed, section);
			previousPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
			getResult().setNextAction(previousPage);
		} else if (pageNumber == pagesCount) {
			ActionActivityFieldsSave save = new ActionActivityFieldsSave(getActivity(), pageNumber, someScreenWasShowed);
			save.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
			getResult().setNextAction(save);
		} else {
			ActionActivityFieldsNextPage nextPage = new ActionActivityFieldsNextPage(getActivity(), pageNumber, someScreenWasShowed);
			nextPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
			getResult().setNextAction(nextPage);
		}
	}

	private void quit(ActionQuitFieldsScreen.Direction direction) {
		ActionQuitFieldsScreen quit = new ActionQuitFieldsScreen(getActivity(), direction, someScreenWasShowed);
		quit.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		getResult().setNextAction(quit);
	}

	@Override
	public void undoAction() {
		// Restores the components and page captured by saveStateForRestore when the pre-field
		// expressions interrupt.
		TaskExecutionManager.getInstance().setCurrentComponents(backupOfCurrentComponents);
		TaskExecutionManager.getInstance().setCurrentPage(backupOfCurrentPage);
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}
}
