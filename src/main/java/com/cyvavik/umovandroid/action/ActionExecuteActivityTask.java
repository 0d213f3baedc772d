/*
 * Starts the execution of the activity task held by the TaskExecutionManager singleton. run first
 * checks the working-journey rule, then diverts to a message if a blocked historical exists, loads
 * sections and fields, and either resumes an existing historical or creates one before calling the
 * superclass run. The validation callbacks then either roll back or run the pre-activity
 * expressions, whose flow code decides whether startExecution runs. startExecution checks payment
 * and profile rules, marks the execution state, captures the geo position and chains to either the
 * accelerated action or the sections screen. Manager and execution state are snapshotted so
 * doRollback can restore them.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.acceleratedactivity.ActionExecuteAcceleratedActivity5;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This action will be executed when an activity task is being executed.
 * 
 * This will load data and check for pre-conditions. If all the conditions are
 * satisfied, it will store the activity historical and show the sections.
 * 
 * Uses the {@link TaskExecutionManager#getInstance()
 * TaskExecutionManager.getInstance()} to populate the values from the selected
 * Task and selected ActivityTask.
 */
public class ActionExecuteActivityTask extends ActionVerifyGeoLocationProviders {

	/**
	 * Set only after storeActivityHistorical has created a new historical, so a rollback deletes a
	 * historical only when this action created it, never a resumed or blocked one.
	 */
	private boolean mustDeleteCurrentHistoricalIfRollback = false;
	/**
	 * Filled by loadSections in run; startExecution reads it, so it depends on run having loaded
	 * the sections successfully.
	 */
	private DataResult<Section> sections;
	private ActivityHistoricalService activityHistoricalService;
	private ActivityTaskService activityTaskService;
	private SectionService sectionService;

	// FIELDS TO ROLLBACK
	private List<Field> backupOfCurrentFields;
	/**
	 * Together with the field list above, these hold the manager and execution state read by
	 * doBackupOfPreviousState and written back by doRollback.
	 */
	private ActivityHistorical backupOfCurrentActivityHistorical;
	private HashMap<Long, Map<String, Map<Long, FieldHistorical>>> backupOfCurrentFieldHistoricals;
	private HashMap<String, HashMap<Long, Long>> backupOfCompletedItemsBySectionAndItemGroup;
	private ExecutionState backupOfExecutionState;

	/**
	 * True when an existing historical was resumed instead of a new one being created; it is
	 * passed to the accelerated action in startExecution.
	 */
	protected boolean hasResumedHistorical;

	public ActionExecuteActivityTask(Activity activity) {
		super(activity, null);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));

		activityHistoricalService = new ActivityHistoricalService(activity);
		activityTaskService = new ActivityTaskService(activity);
		sectionService = new SectionService(activity);
	}

	@Override
	public void doRollback() {
		// A resumed historical is left in storage; only one created by this run is deleted.
		if (mustDeleteCurrentHistoricalIfRollback) {
			if (TaskExecutionManager.getInstance().getCurrentActivityHistorical() != null)
				activityHistoricalService.delete(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
		}
		
		// Every value read in doBackupOfPreviousState is written back unchanged, so the manager
		// returns to what it held before, even where a backed-up value was null.
		TaskExecutionManager.getInstance().setCurrentActivityFields(backupOfCurrentFields);
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(backupOfCurrentActivityHistorical);
		TaskExecutionManager.getInstance().setCurrentFieldHistoricals(backupOfCurrentFieldHistoricals);
		TaskExecutionManager.getInstance().setCompletedItemsBySectionAndItemGroup(backupOfCompletedItemsBySectionAndItemGroup);
		// The execution state is held by the service rather than by the manager, so it is restored
		// by saving it again.
		ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
		executionStateService.saveExecutionState(backupOfExecutionState);
	}

	@Override
	public void doBackupOfPreviousState() {
		backupOfCurrentFields = TaskExecutionManager.getInstance().getCurrentActivityFields();
		backupOfCurrentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		backupOfCurrentFieldHistoricals = TaskExecutionManager.getInstance().getCurrentFieldHistoricals();
		backupOfCompletedItemsBySectionAndItemGroup = TaskExecutionManager.getInstance().getCompletedItemsBySectionAndItemGroup();
		// Read before startExecution marks the task and activity incomplete through the same
		// service, so rollback can reverse that mark.
		backupOfExecutionState = new ExecutionStateService(getActivity()).getExecutionState();
	}
	
	@Override
	public void onValidationFailed() {
		// A failed validation undoes everything run set up, including deleting a historical it
		// created.
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				rollbackAction();
			}
		});
	}

	@Override
	public void onValidationSuccess() {
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				executeActivityTask(TaskExecutionManager.getInstance().getCurrentActivityTask());		
			}
		});

	}

	private void executeActivityTask(ActivityTask activityTask) {
		// Field historicals are loaded into the manager first, so the pre-activity expressions run
		// next are given a manager that already holds them.
		new FieldHistoricalService(getActivity()).loadCurrentActivityFieldsHistorical(TaskExecutionManager.getInstance());
		executeExpressions(activityTask);
	}

	private void executeExpressions(ActivityTask activityTask) {
		ExpressionsFlow expressionsFlow = ExpressionsController.getInstance(getActivity()).executePreActivityExpressions(activityTask.getId(), TaskExecutionManager.getInstance());
		switch (expressionsFlow.getFlow()) {
		// Continue
		case 1:
			startExecution();
			break;

		// Show message and continue
		case 2:
			// startExecution is handed to showMessage as its callback instead of being called
			// directly.
			showMessage(expressionsFlow.getMessage(), new Runnable() {
				@Override
				public void run() {
					startExecution();
				}
			}, expressionsFlow.isShowMessageAsToast());

			break;

		// Show message and go back
		case 3:
			showMessage(expressionsFlow.getMessage(), new Runnable() {
				@Override
				public void run() {
					// Unlike the other failure paths in this class, this one does not call
					// rollbackAction; it only marks the result for undo.
					getResult().setUndo(true);
				}
			}, expressionsFlow.isShowMessageAsToast());
			break;

		// Any flow code other than 1, 2 or 3 does nothing, so neither startExecution nor an undo
		// happens.
		default:
			break;
		}
	}

	/**
	 * Creates the callback for the blocked activity task message. When the
	 * message is confirmed, the sections and conference screen is shown.
	 * 
	 * @param activityTask
	 * @return
	 */
	private ActionMessage.ActionMessageCallback getActionMessageCallbackWhenActivityTaskBlocked(final ActivityTask activityTask) {
		ActionMessage.ActionMessageCallback actionMessageCallback = new ActionMessage.ActionMessageCallback() {

			@Override
			public void onMessageDismissed(boolean wasOkButtonClicked) {
				// Only an OK click leads on; any other dismissal leaves no next action, so the
				// flow ends at the message.
				if (wasOkButtonClicked) {
					// Sections are fetched again here because run returns for a blocked task
					// before loadSections, so the sections field is not yet set.
					DataResult<Section> sectionsDR = sectionService.retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance());
					ActionShowSectionsAndConference actionShowSectionsAndConference = new ActionShowSectionsAndConference(getActivity(), sectionsDR.getQueryResult());
					getResult().setNextAction(actionShowSectionsAndConference);
				}
			}
		};
		return actionMessageCallback;
	}

	private boolean isAgentActiveToWork() {
		return new AgentService(getActivity()).getCurrentAgent().isActiveToWork();
	}

	private boolean isStartJourney() {
		return TaskExecutionManager.getInstance().getCurrentActivityTask().isStartJourneyStructuralFunction();
	}

	/**
	 * True when the system parameters ask for the agent's availability to be validated.
	 */
	private boolean isValidateWorkingJourney() {
		return new SystemParametersService(getActivity()).getSystemParameters().isValidateUserDisponibility();
	}

	/**
	 * Loads all fields of an activitytask with their values (if filled)
	 * 
	 * @param activityTask
	 *            {@link ActivityTask}
	 * @return true if succeeded or false in case something goes wrong
	 */
	private boolean loadFields(ActivityTask activityTask) {
		FieldService fieldService = new FieldService(getActivity());
		DataResult<Field> fieldsDataResult = fieldService.retrieveActivityTaskSectionFields(activityTask);

		// On failure the manager's fields are left as they were and the service message is shown;
		// run then rolls back.
		if (fieldsDataResult.isOk()) {
			TaskExecutionManager.getInstance().setCurrentActivityFields(fieldsDataResult.getQueryResult());
			return true;
		} else {
			showMessage(fieldsDataResult.getMessage());
		}

		return false;
	}

	/**
	 * Attempts to load an existing activity historical in incomplete state
	 * 
	 * @param task
	 *            {@link Task}
	 * @param activityTask
	 *            {@link ActivityTask}
	 * 
	 * @return true if a historical was successfully loaded, false if was not
	 *         found any activity historical incomplete
	 */
	private boolean loadIncompleteActivityHistorical(Task task, ActivityTask activityTask) {
		// Any historical returned for this task and activity pair is resumed; only the first one
		// in the list becomes current. Blocked historicals never get here because run returns
		// earlier for them.
		List<ActivityHistorical> activityHistoricals = activityHistoricalService.retrieveByTaskAndActivityTask(task.getId(), activityTask.getId()).getQueryResult();

		if (activityHistoricals.size() > 0) {
			// mustDeleteCurrentHistoricalIfRollback stays false on this path, so a rollback keeps
			// the resumed historical.
			hasResumedHistorical = true;
			TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistoricals.get(0));
			return true;
		}

		return false;
	}

	private void loadIncompletedSectionItemGroupAndItemFromSuspendedActivity() {
		// The filter carries the current task id and activity id; only the first suspension record
		// returned is used.
		CrudService<SuspendedActivityAndTask> service = new SuspendedActivityAndTaskService(getActivity());
		SuspendedActivityAndTask filterSuspendedActivityAndTask = new SuspendedActivityAndTask();
		filterSuspendedActivityAndTask.setTaskId(TaskExecutionManager.getInstance().getCurrentTask().getId());
		filterSuspendedActivityAndTask.setActivityId(TaskExecutionManager.getInstance().getCurrentActivityTask().getId());
		DataResult<SuspendedActivityAndTask> result = service.retrieve(filterSuspendedActivityAndTask);
		if (!result.getQueryResult().isEmpty()) {
			SuspendedActivityAndTask suspendedActivityAndTask = result.getQueryResult().get(0);
			ActivityTask incompletedActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

			Section incompletedSection = new Section();
			incompletedSection.setId(suspendedActivityAndTask.getIncompletedSectionId());
			// The section is looked up by id so its hidden flag can be checked; the item group and
			// item below are passed as objects holding only their ids.
			incompletedSection = sectionService.retrieveById(incompletedSection.getId());

			ItemGroup incompletedItemGroup = new ItemGroup();
			incompletedItemGroup.setId(suspendedActivityAndTask.getIncompletedItemGroupId());

			Item incompletedItem = new Item();
			incompletedItem.setId(suspendedActivityAndTask.getIncompletedItemId());

			ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

			// A missing or hidden section is not set as the resume point, and in that case the
			// suspension record has no effect.
			if (incompletedSection != null && !incompletedSection.isHidden()) {
				new ExecutionStateService(getActivity()).setSectionItemGroupAndItemAsIncomplete(incompletedActivityTask, incompletedSection, incompletedItemGroup, incompletedItem, activityHistorical);
			}
		}

	}

	/**
	 * Loads all sections (Stages) and its items from an activitytask
	 * 
	 * @param activityTask
	 *            {@link ActivityTask}
	 * 
	 * @return true if succeeded or false in case something goes wrong
	 */
	private boolean loadSections(ActivityTask activityTask) {
		DataResult<Section> sectionsDR = sectionService.retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance());

		if (sectionsDR.isOk()) {
			// An OK result with zero sections still counts as a failure, since the activity has
			// nothing to show.
			if (sectionsDR.getQueryResult().size() > 0) {
				sections = sectionsDR;
				return true;
			} else {
				showMessage(LanguageService.getValue(getActivity(), "message.noSectionForSelectedActivity"));
				return false;
			}
		} else {
			showMessage(sectionsDR.getMessage());
		}

		return false;
	}

	private void startServiceForActivityTaskAudioRecord() {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		new AudioPlayerAndRecorderService(getActivity()).startServiceForActivityTaskAudioRecord(task, activityTask, activityHistorical);
	}

	/**
	 * Generate and store a new activity historical
	 * 
	 * @param task
	 *            {@link Task}
	 * @param activityTask
	 *            {@link ActivityTask}
	 * 
	 * @return true if succeeded or false in case something goes wrong
	 */
	private boolean storeActivityHistorical(Task task, ActivityTask activityTask) {
		DataResult<ActivityHistorical> dataResult = activityHistoricalService.createHistorical(task, activityTask);

		// Needs both an OK status and at least one row; an OK but empty result falls through to
		// the error message.
		if (dataResult.isOk() && dataResult.getQueryResult().size() > 0) {
			TaskExecutionManager.getInstance().setCurrentActivityHistorical(dataResult.getQueryResult().get(0));

			// Mount the task execution historical
			TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getActivity());
			// Links the task's incomplete execution historical, if one exists, to the new activity
			// historical; when none exists the new historical is still kept and the method
			// succeeds.
			DataResult<TaskExecutionHistorical> taskExecutionHistoricalDR = taskExecutionHistoricalService.retrieveIncompletedHistoricalByTaskId(TaskExecutionManager.getInstance().getCurrentTask().getId());
			if (taskExecutionHistoricalDR.isOk() && !taskExecutionHistoricalDR.getQueryResult().isEmpty()) {
				TaskExecutionHistorical taskExecutionHistorical = taskExecutionHistoricalDR.getQueryResult().get(0);
				taskExecutionHistorical.setActivityHistoricalId(TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId());
				taskExecutionHistoricalService.update(taskExecutionHistorical);
			}
			
			// Set only once the historical is stored, so a later rollback deletes it.
			mustDeleteCurrentHistoricalIfRollback = true;
			
			return true;
		}

		// The service message is appended directly after the localized prefix, with nothing
		// between them.
		showMessage(LanguageService.getValue(getActivity(), "message.errorSaveHistoric") + dataResult.getMessage());

		return false;
	}

	@Override
	public void run() {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		setActivityTask(activityTask);

		// Verifies working journey
		if (!verifyWorkingJourneyFromStructuralFunction()) {
			// The message is placed on the result before rolling back.
			getResult().setMessage(LanguageService.getValue(getActivity(), "general.mustStartJourney"));
			rollbackAction();
			return;
		}

		// Verify blocked activity historical
		if (activityHistoricalService.isExistsActivityHistoricalBlocked(task.getId(), activityTask.getId())) {
			// The first historical returned for the pair becomes current and its field historicals
			// are loaded, so the sections and conference screen offered by the callback shows the
			// recorded values.
			ActivityHistorical activityHistorical = activityHistoricalService.retrieveByTaskAndActivityTask(task.getId(), activityTask.getId()).getQueryResult().get(0);
			TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistorical);
			new FieldHistoricalService(getActivity()).loadCurrentActivityFieldsHistorical(TaskExecutionManager.getInstance());
			getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.messageActivityTaskBlocked), getActionMessageCallbackWhenActivityTaskBlocked(activityTask)));
			// Returns without rollback and before the superclass run, since nothing has been
			// created on this path.
			return;
		}

		// Loads activity
		if (!(loadSections(activityTask) && loadFields(activityTask))) {
			// Because of the short-circuit &&, loadFields runs only when loadSections succeeds;
			// each failure has already shown its own message.
			rollbackAction();
			return;
		}

		// Resuming comes first; a new historical is created only when none is returned for the
		// pair.
		if (!loadIncompleteActivityHistorical(task, activityTask)) {
			// Attempts to create a new activity historical
			if (!storeActivityHistorical(task, activityTask)) {
				rollbackAction();
				return;
			}
		}

		// Reached only once sections, fields and a current historical are all in place.
		new ActivityTaskService(getActivity()).onActivityStarted(task);

		super.run();
	}

	/**
	 * Returns false in just one case: the working-journey toggle is off, the parameters require
	 * validation, the agent is not active to work, and the current activity task does not start a
	 * journey. For example, toggle off, validation on, agent inactive and no start-journey flag
	 * gives false; changing any one of the last three gives true, and with the toggle on the check
	 * always passes.
	 */
	private boolean verifyWorkingJourneyFromStructuralFunction() {
		FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
		boolean isWorkingJourneyEnabled = featureToggleService.getFeatureToggle().isEnableWorkingJourney();

		if (!isWorkingJourneyEnabled) {
			if (!isValidateWorkingJourney())
				return true;

			if (isAgentActiveToWork())
				return true;

			if (isStartJourney())
				return true;

			return false;
		}

		return true;
	}

	/**
	 * Verifies the payment and profile structural functions and, if both are
	 * satisfied, starts the execution of the current activity task.
	 */
	protected void startExecution() {
		// Payment is checked before profile; the first failing check's message goes to the result
		// and the whole action is rolled back.
		GeneralStatusAndMessage generalStatusAndMessage = sectionService.verifyPaymentStructuralFunction(sections.getQueryResult());
		if (generalStatusAndMessage.isOk()) {
			generalStatusAndMessage = activityTaskService.verifyProfileStructuralFunction(sections.getQueryResult());
			if (generalStatusAndMessage.isOk()) {
				startServiceForActivityTaskAudioRecord();
				// The consultation flag is computed and stored on the manager's activity task
				// before the execution state is marked incomplete.
				TaskExecutionManager.getInstance().getCurrentActivityTask().setConsultation(new ActivityTaskService(getActivity()).isConsultation(TaskExecutionManager.getInstance().getCurrentActivityTask()));
				// This is the execution state that doBackupOfPreviousState saved, so a rollback
				// restores the prior mark.
				new ExecutionStateService(getActivity()).setTaskAndActivityAsIncomplete(TaskExecutionManager.getInstance().getCurrentTask(), TaskExecutionManager.getInstance().getCurrentActivityTask(),
						TaskExecutionManager.getInstance().getCurrentActivityHistorical());

				// Load section, item group and item that has not been
				// completed yet by activity
				// when this activity is suspended.
				loadIncompletedSectionItemGroupAndItemFromSuspendedActivity();

				// Capture geo position historical on activity begin
				Task task = TaskExecutionManager.getInstance().getCurrentTask();
				ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
				ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
				ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();
				// Runs for both accelerated and normal activities, before the next action is
				// chosen.
				new GeoPositionHistoricalService(getActivity()).captureAtActivityBegin(task, activityHistorical, activityTask, activityType);

				// Accelerated tasks skip the sections screen and go to the accelerated action,
				// which is told whether a historical was resumed.
				if (TaskExecutionManager.getInstance().getCurrentActivityTask().isAccelerated()) {
					getResult().setNextAction(new ActionExecuteAcceleratedActivity5(getActivity(), hasResumedHistorical));
				} else {
					ActionShowSections sectionsAction = new ActionShowSections(getActivity(), sections);

					// Lets the sections screen execute the automatic section
					sectionsAction.setMustExecuteAutomaticSection(true);

					// Tasks whose executions show on the dashboard get the sections list even when
					// there is only one section.
					if (activityTask.isShowExecutionsOnDashboard()) {
						sectionsAction.setShowSectionsListWithOnlyOneRegister(true);
					}

					getResult().setNextAction(sectionsAction);
				}
			} else {
				getResult().setMessage(generalStatusAndMessage.getMessage());
				rollbackAction();
			}
		} else {
			getResult().setMessage(generalStatusAndMessage.getMessage());
			rollbackAction();
		}
	}
}
