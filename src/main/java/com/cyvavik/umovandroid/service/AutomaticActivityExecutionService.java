package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldsPage;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Service to execute an activity automatically. This is made to run the activity task in background,
 * without using the user interface.
 *  
 */
public class AutomaticActivityExecutionService extends Service {

	/**
	 * Set from outside through the setters below; when non-null, a value-changed notification is
	 * fired for them on every fields page.
	 */
	private Field editTextSectionField;
	private Field logicSectionField;

	public AutomaticActivityExecutionService(final Context context) {
		super(context);
	}

	/**
	 * Write an execution log entry and, if system logging is enabled, save it to the log file
	 * @param activityTask The current executing activity task
	 * @param task The current executing task
	 * @param toastMessages The messages that will be written to the log
	 */
	private void addLog(final ActivityTask activityTask, final Task task, final String... toastMessages) {
		String logText = createExecutionLog(activityTask, task, toastMessages);
		Log.i("uMov", logText);

		SystemParametersService systemParametersService = new SystemParametersService(getContext());
		SystemParameters systemParameters = systemParametersService.getSystemParameters();

		if (systemParameters.isCreateSystemLog()) {
			final UMovTroublesOnExecutionLogService logService = getServiceProvider()
					.getService(UMovTroublesOnExecutionLogService.class);

			logService.saveLogFile(logText, UMovTroublesOnExecutionLogCategory.INFO);
		}
	}

	/**
	 * A null manager means execution never got past startTask, so there is nothing to cancel.
	 */
	private void cancelActivityExecution(TaskExecutionManager manager) {
		if (manager != null) {
			ActivityTaskService activityTaskService = getServiceProvider().getService(
					ActivityTaskService.class);

			activityTaskService.cancelActivity(manager.getCurrentActivityHistorical(),
					manager.getCurrentActivityTask(), manager.getCurrentTask(), false);
		}
	}

	/**
	 * Set al the items and page historicals to cancelled
	 * 
	 * @param item The current item
	 * @param currentTaskExecution The current TaskExecutionManager object 
	 */
	private void cancelItem(Item item, TaskExecutionManager currentTaskExecution) {
		ItemService itemService = getServiceProvider().getService(ItemService.class);

		itemService.cancelItem(item, currentTaskExecution, currentTaskExecution.getCurrentSection());
	}

	/**
	 * Set all section historicals as cancelled
	 * @param section The current section
	 * @param currentTaskExecution The object with all the information about the current task execution
	 */
	private void cancelSection(Section section, TaskExecutionManager currentTaskExecution) {
		SectionService sectionService = getServiceProvider().getService(SectionService.class);

		sectionService.cancelCurrentSectionHistoricals(section, currentTaskExecution);
	}

	/**
	 * Check if the formula result has passed OK in the execution and if it returned some message to user
	 * @param manager the object with the current task execution information
	 * @param expressionResult the result of the execution of an expression
	 * @return the flag that indicates if the execution was ok and message to the user if it applies
	 */
	private GeneralStatusAndMessage checkFormulasResult(TaskExecutionManager manager,
			ExpressionsFlow expressionResult) {
		GeneralStatusAndMessage result = new GeneralStatusAndMessage();

		// Only flow values 1 and 2 count as success; any other value leaves the result not OK.
		if (expressionResult.getFlow() == 1
				|| expressionResult.getFlow() == 2) {
			result.setOk(true);
		}

		// A message is recorded and logged even when the flow succeeded, so callers may receive OK
		// together with a message.
		if (!TextUtils.isEmpty(expressionResult.getMessage())) {
			result.setMessage(expressionResult.getMessage());

			addLog(manager.getCurrentActivityTask(), manager.getCurrentTask(), "Automatic activity execution formula returned a message:",
					expressionResult.getMessage());
		}

		return result;
	}

	/**
	 * Check if the mandatory fields of the current item were filled
	 * 
	 * @param manager The object that controls the activity execution
	 * @param result The result of the item fields loop
	 */
	private void checkMandatoryFields(TaskExecutionManager manager, GeneralStatusAndMessage result) {
		FieldValidatorService validatorService = new FieldValidatorService(getContext());
		List<TTComponent> components = manager.getCurrentComponents();

		for (TTComponent component : components) {
			// If the component must not validate, ignores and continue
			if (!mustExecuteFieldValidation(component))
				continue;

			// If not, validate the field according to its type
			DataResult<Object> validationResult = validatorService.validate(component, true);

			if (!validationResult.isOk()) {
				result.setOk(false);
				result.setMessage(validationResult.getMessage());
				break;
			}
		}

	}

	/**
	 * Verify if all ancestors activities that block the execution of the selected activity were executed.
	 * 
	 * @param activityTask
	 *            a instance of a ActivityTask class that represents an activity of the selected task
	 * @return true if the all ancestors activities that block the execution of the selected activity were executed, false if not all
	 *         ancestors activities that block the execution of the selected activity were executed
	 */
	private boolean checkPreviousActivities(final ActivityTask activityTask, Task task) {
		ActivityTaskService activityTaskService = getServiceProvider().getService(
				ActivityTaskService.class);
		ValidationResult activitiesValidation = activityTaskService.validateAncestorActivitiesThatUnlockExecution(
				activityTask, task);

		if (!activitiesValidation.getStatus()) {
			addLog(activityTask, task, "The activity can't be executed automatically because the task has previous activities to be executed.");
		}

		return activitiesValidation.getStatus();
	}

	/**
	 * Create an class to control the execution of an activity of the task
	 * 
	 * @param activityTask The object that represents the current activity
	 * @param task The object that represents the current task
	 * @return The object with controls all the information of the current task execution
	 */
	private TaskExecutionManager createExecution(final ActivityTask activityTask, Task task) {
		ActivityHistoricalService activityHistoricalService = getServiceProvider().getService(
				ActivityHistoricalService.class);

		TaskExecutionManager taskExecution = new TaskExecutionManager();
		taskExecution.setCurrentTask(task);
		taskExecution.setCurrentActivityTask(activityTask);

		DataResult<?> result = activityHistoricalService.createHistorical(task,
				activityTask, true);

		// Expects the first query result to be the new activity historical; an empty result throws
		// here and is handled by the catch in executeAndFinishActivityAutomatically.
		ActivityHistorical activityHistorical = (ActivityHistorical) result.getQueryResult().get(0);
		taskExecution.setCurrentActivityHistorical(activityHistorical);
		taskExecution.setExpressionsController(new ExpressionsController(getContext()));

		return taskExecution;
	}

	/**
	 * Create the header of a log text
	 * @param activityTask The activity task that is being executed 
	 * @param task The task that is being executed
	 * @return A StringBuilder with the text line that describes the current task execution
	 */
	private String createExecutionLogHeader(ActivityTask activityTask, Task task) {
		StringBuilder logText = new StringBuilder();

		logText.append("Automatic / background activity execution returned a message:");
		logText.append('\n');

		if (activityTask != null) {
			logText.append("Activity '");
			logText.append(activityTask.getDescription());
			logText.append("' id ");
			logText.append(activityTask.getId());
			logText.append('\n');
		}

		if (task != null) {
			logText.append("Task '");
			logText.append(task.getDescription());
			logText.append("' id ");
			logText.append(task.getId());
			logText.append('\n');
		}

		return logText.toString();
	}

	/**
	 * Start the task execution
	 * Execute all expressions, create the items and save the fields on DB
	 * 
	 * @param activityTask The object that represents an activity of the selected task 
	 * @param currentTaskExecution The object with all the information about the current task execution
	 */
	private void executeActivity(ActivityTask activityTask, TaskExecutionManager currentTaskExecution) {
		SectionService sectionService = getServiceProvider().getService(SectionService.class);
		FieldService fieldService = getServiceProvider().getService(FieldService.class);
		ActivityTaskService activityTaskService = getServiceProvider().getService(
				ActivityTaskService.class);

		// Marked as started before the ancestor check, so a blocked activity still passes through
		// onActivityStarted and is then cancelled below.
		activityTaskService.onActivityStarted(currentTaskExecution.getCurrentTask());

		boolean activityExecutionCanContinue = checkPreviousActivities(activityTask,
				currentTaskExecution.getCurrentTask());

		if (activityExecutionCanContinue) {
			// Verify all flows related to pre activity execution
			ExpressionsFlow preFormulasFlow = currentTaskExecution.getExpressionsController()
					.executePreActivityExpressions(activityTask.getId(), currentTaskExecution);

			GeneralStatusAndMessage formulasResult = checkFormulasResult(
					currentTaskExecution, preFormulasFlow);

			activityExecutionCanContinue = formulasResult.isOk();

			if (activityExecutionCanContinue) {
				final DataResult<Section> sectionsResultList = sectionService.retrieveSectionsFromActivity(
						activityTask, currentTaskExecution);

				final List<Section> activitySections = sectionsResultList.getQueryResult();
				final DataResult<Field> activityFieldsResult = fieldService
						.retrieveActivityTaskSectionFields(activityTask);

				final List<Field> fields = activityFieldsResult.getQueryResult();

				currentTaskExecution.setCurrentSections(activitySections);
				currentTaskExecution.setCurrentActivityFields(fields);

				// Initiate all sections and execute all section expressions
				for (final Section section : activitySections) {
					executeSection(section, currentTaskExecution);
				}

				finalizeActivity(activityTask, currentTaskExecution);
			}
		}

		// Covers both an unmet ancestor check and failing pre-activity formulas. Failures inside
		// finalizeActivity cancel on their own.
		if (!activityExecutionCanContinue) {
			cancelActivityExecution(currentTaskExecution);
		}
	}

	/**
	 * Execute all expressions from all the fields on the referred page
	 * 
	 * @param fieldsPage The object with the fields page
	 * @param manager The object with the current task execution information
	 * @return The flag with the execution result and/or the message that must appear for user
	 */
	private GeneralStatusAndMessage executeFieldsPage(FieldsPage fieldsPage,
			TaskExecutionManager manager) {

		FieldService fieldService = getServiceProvider().getService(FieldService.class);
		FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(
				FieldHistoricalService.class);

		FieldsPagesManager fieldsPagesManager = new FieldsPagesManager();
		List<TTComponent> components = fieldService.createComponentsForFields(
				fieldsPage.getFields(), fieldsPagesManager);

		// These components stay on the manager only while this page runs; they are cleared at the
		// end so the next page starts empty.
		manager.setCurrentComponents(components);
		long[] ids = getFieldIdsFromPage(fieldsPage);
		manager.getExpressionsController().setCurrentEditableFieldsIds(ids, manager);

		fieldHistoricalService.loadHistoricalsIntoComponents(manager.getCurrentComponents(), manager);

		// Fired before the pre-field expressions so that they see the values of these fields.
		executeNotifyValueChangedOnEditTextAndLogicSectionFieldsFromItemsList(manager);
		ExpressionsFlow preFlow = manager.getExpressionsController().executePreFieldExpressions(
				manager);

		GeneralStatusAndMessage result = checkFormulasResult(manager, preFlow);

		// Order: pre-field formulas, then post-field formulas, then mandatory fields. Any failure
		// cancels the whole current item and the fields are not saved.
		if (result.isOk()) {
			ExpressionsFlow postFlow = manager.getExpressionsController()
					.executePostFieldExpressions(manager);

			result = checkFormulasResult(manager, postFlow);

			if (result.isOk()) {
				checkMandatoryFields(manager, result);

				if (result.isOk()) {
					fieldHistoricalService.saveFieldHistoricalsToCurrentActivity(manager.getCurrentComponents(),
							manager.getCurrentItem(), manager.getCurrentSection(), manager);
				} else {
					cancelItem(manager.getCurrentItem(), manager);
				}
			} else {
				cancelItem(manager.getCurrentItem(), manager);
			}

		} else {
			cancelItem(manager.getCurrentItem(), manager);
		}

		manager.setCurrentComponents(null);
		// Cleared with an empty array rather than null.
		manager.getExpressionsController().setCurrentEditableFieldsIds(new long[] {}, manager);

		return result;
	}

	/** 
	 * Execute the notify value changed to the field that has the edit text section
	 */
	private void executeNotifyValueChangedOnEditTextAndLogicSectionFieldsFromItemsList(TaskExecutionManager manager) {
		if (editTextSectionField != null) {
			manager.getExpressionsController().notifyFieldValueChanged(editTextSectionField.getId(), manager, true);
		}
		if (logicSectionField != null) {
			manager.getExpressionsController().notifyFieldValueChanged(logicSectionField.getId(), manager, true);
		}
	}

	/**
	 * Execute all section expressions and then create the default items if some section has items option enabled
	 * 
	 * @param section The object that represents the section
	 * @param manager The object with the current task execution information
	 */
	private void executeSection(Section section, TaskExecutionManager manager) {
		boolean result;
		SectionService sectionService = getServiceProvider().getService(SectionService.class);

		ExpressionsFlow preSectionValueFlow = manager.getExpressionsController()
				.executePreSectionValueExpressions(section.getId(), manager);
		// Both section expression sets always run; the &= only combines their results, so a
		// failing value flow does not skip the validation flow.
		result = checkFormulasResult(manager, preSectionValueFlow).isOk();

		ExpressionsFlow preSectionValidationFlow = manager.getExpressionsController()
				.executePreSectionValidationExpressions(section.getId(), manager);
		result &= checkFormulasResult(manager, preSectionValidationFlow).isOk();


		if (result) {
			manager.setCurrentSection(section);
			// Called before isUsesDefaultItem is read, so that check sees the result of
			// checkSectionUsingDefaultItem.
			sectionService.checkSectionUsingDefaultItem(section);

			if (section.isUsesDefaultItem()) {
				// The section status is not updated here (false); finalizeActivity is expected to
				// complete the historicals.
				executeItem(section.getDefaultItem(), manager, false);
			}

		} else {
			cancelSection(section, manager);
		}
	}

	private void finalizeActivity(final ActivityTask activityTask, final TaskExecutionManager manager) {
		ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = getServiceProvider().getService(
				ActivityHistoricalReadyToBeSentService.class);
		ActivityHistoricalService activityHistoricalService = getServiceProvider().getService(
				ActivityHistoricalService.class);
		TaskService taskService = getServiceProvider().getService(TaskService.class);

		// Verify all expressions related to post activity execution
		final ExpressionsFlow postFormulasFlow = manager.getExpressionsController().executePostActivityExpressions(
				activityTask.getId(), manager);

		GeneralStatusAndMessage formulasResult = this.checkFormulasResult(manager,
				postFormulasFlow);
		if (formulasResult.isOk()) {
			DataBaseManager databaseManager = DataBaseManager.getInstance(getContext());

			// The transaction is committed only when the historicals were moved and
			// afterActivityTaskFinish ran; otherwise endDataBaseTransaction rolls everything back,
			// including the change-status update.
			try {
				// If post activity expressions were OK, start the transaction, set the
				// historical as ready to sent and
				// update center posted if necessary
				databaseManager.beginDatabaseTransaction();

				// Verify if change status condition must be set to the current activity as being
				// returned from field
				// and update information on DB if necessary
				activityHistoricalService.setChangeStatusToReturnedFromFieldIfNeeded(
						manager.getCurrentTask(), activityTask,
						manager.getCurrentActivityHistorical());

				boolean finished = activityHistoricalReadyToBeSentService.moveDataHistoricalsToReadyToBeSentAndCompleteOthersHistoricalsTypes(
						manager.getCurrentActivityHistorical());

				if (finished) {
					// Verify all changes related to posting the current activity and update
					// information on DB if necessary
					taskService.afterActivityTaskFinish(manager.getCurrentTask(), activityTask,
							manager.getCurrentActivityHistorical(), manager);

					databaseManager.setTransactionSuccessful();
				}

			} finally {
				databaseManager.endDataBaseTransaction();
			}
			
			// Runs after the transaction has ended, even when it was rolled back.
			syncIfNeeded(activityTask);

		} else {
			cancelActivityExecution(manager);
		}
	}

	/**
	 * Get all the IDs in a fields page
	 * @param fieldsPage The object with the fields of the page
	 * @return An array with all the fields IDs
	 */
	private long[] getFieldIdsFromPage(final FieldsPage fieldsPage) {
		// Array order follows the page's field order; an empty page gives an empty array.
		long[] result = new long[fieldsPage.getFields().size()];

		int counter = 0;
		for (Field field : fieldsPage.getFields()) {
			result[counter] = field.getId();
			counter++;
		}

		return result;
	}

	/**
	 * Verify if the component must validade when trying to filling the items
	 * 
	 * @param component The object that represents the component
	 * @return The flag that indicates if the field mast validate
	 */
	private boolean mustExecuteFieldValidation(final TTComponent component) {
		// Fields marked to validate only if visible are skipped when hidden; all other fields are
		// always validated.
		if (component.getSectionField().mustValidateOnlyIfVisible()) {
			return component.mustShow();
		} else {
			return true;
		}
	}

	/**
	 * A task that fails validation is only logged, with no activity in the header; nothing is
	 * cancelled because no execution was created.
	 */
	private boolean startTask(final Task task, final ActivityTask activityTask) {
		boolean result;
		TaskService taskService = getServiceProvider().getService(TaskService.class);

		ValidationResult taskValidationResult = taskService.validateTaskBeforeExecution(task);
		if (taskValidationResult.getStatus()) {
			taskService.onTaskStartedInBackground(task, activityTask);
			result = true;
		} else {
			result = false;
			addLog(null, task, taskValidationResult.getMessage());
		}

		return result;
	}

	private void sync() {
		SyncHeaderService syncHeaderService = getServiceProvider().getService(SyncHeaderService.class);
		// Header for a sync started right after one activity.
		SyncHeader praticallySyncHeader = syncHeaderService.createHeader(23, false);
		
		BackgroundSyncController syncController = new BackgroundSyncController(this.getContext(), praticallySyncHeader, null);
		syncController.sync();
	}
	
	/**
	 * Verify if should sync just after activity execution.
	 * Syncs only when automatic background sync is off and the activity communication type requires it.
	 * 
	 * @param activityTask The activity task that was executed
	 */
	private void syncIfNeeded(final ActivityTask activityTask) {
		SystemParametersService systemParametersService = new SystemParametersService(getContext());
		boolean isSyncActivated = systemParametersService.getSystemParameters().hasAutomaticBackgroundSync();
		// Syncs only when automatic background sync is off and the communication type is 1 or 3.
		boolean mustExecuteSync = 
				!isSyncActivated		
				&& 
				(activityTask.getCommunicationType() == 1 
				|| 
				activityTask.getCommunicationType() == 3);
		
		if (mustExecuteSync) {
			sync();
		}
	}

	/**
	 * Create the final task execution log for log saving or log toasts
	 * @param activityTask The activity task that is being executed
	 * @param task The task that is being executed
	 * @param toastMessages All messages that will be shown
	 * @return The final task execution log
	 */
	public String createExecutionLog(final ActivityTask activityTask, final Task task, final String... toastMessages) {
		try {
			StringBuilder logText = new StringBuilder(createExecutionLogHeader(activityTask, task));
			
			for (String singleMessage : toastMessages) {
				// Compares references, not contents: a later message that is the same String
				// object as the first one gets no newline before it.
				if (singleMessage != toastMessages[0]) {
					logText.append('\n');
				}
				logText.append(singleMessage);
			}

			return logText.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "Automatic / background "
					+ "activity execution thrown a message while trying to add a message to the log: "
					+ e.toString();
		}
	}

	/**
	 * Sequence of actions to perfom the Activity Execution Automatically.
	 * 
	 * @param actitivyToBeExecuted The activity that will be executed automatically
	 * @param task The target task
	 */
	public void executeAndFinishActivityAutomatically(final ActivityTask actitivyToBeExecuted, final Task task) {
		// Stays null if the failure happens before createExecution, so cancelActivityExecution
		// then does nothing.
		TaskExecutionManager currentTaskExecution = null;
		// Starts as the argument so the failure log still names a task when loading it from the
		// database throws.
		Task taskFromDB = task;

		try {
			TaskService taskService = getServiceProvider().getService(TaskService.class);
			taskFromDB = taskService.retrieveTaskWithLocal(task.getId());

			boolean startedTask = startTask(taskFromDB, actitivyToBeExecuted);

			// If the task is capable of being executed, create the object with the tasks information, especially
			// the activity historical and then start activity execution
			if (startedTask) {
				currentTaskExecution = createExecution(actitivyToBeExecuted, taskFromDB);
				executeActivity(actitivyToBeExecuted, currentTaskExecution);
			}

		} catch (Exception e) {
			try {
				// If some exception occurs during the automatic activity execution,
				// cancel the current activity execution and then log the failure
				cancelActivityExecution(currentTaskExecution);
				// Rethrowing sends every failure, including the original one, to the inner catch,
				// so the failure is always logged; an exception thrown while cancelling is logged
				// instead of the original one.
				throw e;
			} catch (Exception e1) {
				addLog(actitivyToBeExecuted, taskFromDB, "Can't execute the activity automatically.");
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Sequence of actions to perfom the Activity Execution Automatically synchronized to uMov application.
	 * This method you do not have to care about the concurrency issues.
	 * 
	 * @param actitivyToBeExecuted The activity that will be executed automatically
	 * @param task The target task
	 */
	public void executeAndFinishActivityAutomaticallySynchronizedToApp(final ActivityTask actitivyToBeExecuted, final Task task) {
		// Runs through the application's executeSynchronized, so concurrent requests are
		// serialized by the application.
		UMovApplication.getInstance().executeSynchronized(new Runnable() {
			@Override
			public void run() {
				executeAndFinishActivityAutomatically(actitivyToBeExecuted, task);
			}
		});
	}

	/**
	 * Execute an item of an automatic subsection
	 * 
	 * @param item The object that represents the current item
	 * @param currentTaskExecution The object with all the information about the current task execution
	 */
	public GeneralStatusAndMessage executeItem(Item item, TaskExecutionManager currentTaskExecution, boolean callSectionManagerStatus) {
		List<Field> currentSectionFields;
		FieldsPage fieldsPage;
		List<FieldsPage> fieldsPages;

		GeneralStatusAndMessage generalResult = new GeneralStatusAndMessage(true, "");

		FieldService fieldsService = getServiceProvider().getService(FieldService.class);
		ItemService itemService = getServiceProvider().getService(ItemService.class);

		currentTaskExecution.setCurrentItem(item);
		currentTaskExecution.setCurrentItemForExpression(item);

		// Define the time stamp of the item
		item.setDateTimeOnInsertOrUpdateItem(itemService.generateTimeStamp());

		// Get all the first level fields of the current section
		currentSectionFields = fieldsService.filterFieldsOfSection(currentTaskExecution.getCurrentActivityFields(),
				currentTaskExecution.getCurrentSection());

		// Separate the section into pages and execute each page individually
		fieldsPages = fieldsService.separateFieldsIntoPages(currentSectionFields);

		for (int i = 0; i < fieldsPages.size(); i++) {
			fieldsPage = fieldsPages.get(i);

			generalResult = executeFieldsPage(fieldsPage, currentTaskExecution);

			if (!generalResult.isOk()) {
				break;
			}
		}

		if (generalResult.isOk() && callSectionManagerStatus) {
			// Update all the statuses about this item
			SectionService sectionService = new SectionService(getContext());

			sectionService.manageSectionStatus(currentTaskExecution.getCurrentTask(),
					currentTaskExecution.getCurrentSection(),
					currentTaskExecution.getCurrentActivityHistorical(),
					currentTaskExecution);
		}

		return generalResult;
	}
	
	public void setEditTextSectionFieldFromListItems(final Field editTextSectionField) {
		this.editTextSectionField = editTextSectionField;
	}
	
	public void setLogicSectionFieldFromListItems(final Field logicSectionField) {
		this.logicSectionField = logicSectionField;
	}

}
