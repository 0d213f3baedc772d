/*
 * Validates the fields of the current screen and, when they pass, runs field expressions, saves
 * the answers and hands control to a subclass through executeSuccessfulFlowAfterValidate. The
 * components are taken from TaskExecutionManager at construction and shared by every step.
 * doAction runs single-value checks, then mandatory checks, then full validation with media file
 * checks, and stops at the first failing stage with undo set. saveAndFinish writes the field
 * historicals inside one database transaction. saveStateForRestore copies the current historicals
 * into a map, and undoAction writes them back before cancelling editing on each component.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ActionActivityFieldsValidate extends LinkedAction {

	/**
	 * Keyed by field id and starts empty; filled by saveStateForRestore and read by undoAction.
	 */
	private HashMap<Long, FieldHistorical> backupOfOldFieldHistoricalsByFieldId = new HashMap<>();
	protected int validationMode;
	private final List<TTComponent> components;
	private final FieldHistoricalService fieldHistoricalService;
	private final ActivityTaskService activityTaskService;
	/**
	 * Set when an empty hidden mandatory field is a WhatsApp structural function field; the
	 * mandatory message then shows one WhatsApp line instead of the field names.
	 */
	private boolean hasWhatsAppSectionFieldNotFilled;

	public ActionActivityFieldsValidate(Activity activity, int actionOnInvalidFieldValue) {
		super(activity, true);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));

		this.components = TaskExecutionManager.getInstance().getCurrentComponents();
		this.validationMode = actionOnInvalidFieldValue;

		this.fieldHistoricalService = new FieldHistoricalService(activity);
		this.activityTaskService = new ActivityTaskService(getActivity());

	}

	/**
	 * The flow already run in real time is checked first, so a real-time cancel stops the save
	 * without running the post-field expressions.
	 */
	private void executeExpressions() {

		ExpressionsFlow expressionsFlow = ExpressionsController.getInstance(getActivity()).getExpressionFlowExecutedInRealTime();

		// Flow 3 cancels, flow 2 shows a message and then saves, flow 1 saves directly
		if (expressionsFlow.getFlow() == 3) {

			getResult().setUndo(true);
			// The flow's clear-fields flag selects 1 for the dismiss behavior, otherwise 0.
			getResult()
					.setMessage(
							expressionsFlow.getMessage(),
							new DialogDismissBehaviorOnActivityFields(getActivity(), expressionsFlow.isClearFieldsOfLastShowedPage() ? 1
									: 0, null, false),
							expressionsFlow.isShowMessageAsToast());

		} else {

			expressionsFlow = ExpressionsController.getInstance(getActivity()).executePostFieldExpressions(TaskExecutionManager.getInstance());
			if (expressionsFlow.getFlow() == 3) {
				getResult().setUndo(true);
				getResult()
						.setMessage(
								expressionsFlow.getMessage(),
								new DialogDismissBehaviorOnActivityFields(getActivity(), expressionsFlow.isClearFieldsOfLastShowedPage() ? 1
										: 0, null, false), expressionsFlow.isShowMessageAsToast());

			} else if (expressionsFlow.getFlow() == 2) {

				// The save waits until the message is dismissed and runs whether or not it was
				// confirmed.
				getResult().setMessage(new ActionMessage(null, expressionsFlow.getMessage(), expressionsFlow.isShowMessageAsToast() ? ActionMessageType.TOAST : ActionMessageType.SIMPLE,
						new ActionMessage.ActionMessageCallback() {

							@Override
							public void onMessageDismissed(boolean isConfirmed) {

								saveAndFinish();
							}
						}));
			} else if (expressionsFlow.getFlow() == 1) {

				saveAndFinish();

			}

		}
	}

	/**
	 * Returns true unless the section field asks for validation only when visible; in that case
	 * mustShow decides, so a hidden field of that kind is skipped.
	 */
	private boolean mustValidateComponent(TTComponent component) {

		boolean result = true;

		if (component.getSectionField().mustValidateOnlyIfVisible()) {

			result = component.mustShow();
		}

		return result;

	}

	/**
	 * onEditingEnded runs on every component before the historicals are saved, and both happen
	 * inside the same transaction.
	 */
	private void saveAndFinish() {

		try {
			// setTransactionSuccessful is reached only if every earlier step returns normally. The
			// finally block ends the transaction either way, and an exception then also skips
			// executeSuccessfulFlowAfterValidate.
			DataBaseManager.getInstance(getActivity()).beginDatabaseTransaction();

			for (TTComponent component : components) {
				component.onEditingEnded();
			}

			fieldHistoricalService.saveFieldHistoricalsToCurrentActivity(this.components, TaskExecutionManager.getInstance().getCurrentItem(),
					TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance());

			DataBaseManager.getInstance(getActivity()).setTransactionSuccessful();
		} finally {
			DataBaseManager.getInstance(getActivity()).endDataBaseTransaction();
		}

		executeSuccessfulFlowAfterValidate();

	}

	protected abstract void executeSuccessfulFlowAfterValidate();

	/**
	 * Returns true for non-media components and for media ones with an empty answer; otherwise the
	 * answer is treated as a file path that must exist. Example: a media answer naming a deleted
	 * photo gives false.
	 */
	private boolean validateFileMediaComponent(TTComponent component) {

		boolean isValid = true;

		if (component.isMediaType()) {

			String absoluteFile = component.getAnswer();

			if (!TextUtils.isEmpty(absoluteFile)) {

				File file = new File(absoluteFile);

				isValid = file.exists();
			}

		}

		return isValid;
	}

	@Override
	public void doAction() {

		FieldValidatorService fieldValidatorService = new FieldValidatorService(getActivity());
		// Stage one runs single-value checks over all components; on failure, the first element of
		// the query result is the offending component.
		DataResult<Object> dataResult = fieldValidatorService.validateSingleValueFields(this.components, TaskExecutionManager.getInstance().getCurrentItem(),
				TaskExecutionManager.getInstance().getCurrentActivityHistorical());

		boolean continueFlow;
		if (dataResult.isOk()) {

			List<String> mandatoryFieldsNotFilled = new ArrayList<String>();
			continueFlow = true;

			// Stage two visits every component without stopping. A visible empty mandatory field
			// gets its inline message; a hidden one is listed by description for the dialog
			// instead.
			for (TTComponent component : components) {

				if (mustValidateComponent(component)) {

					if (fieldValidatorService.validateMandatoryField(component)) {
						component.hideMandatoryFieldMessage();

					} else {
						if (component.mustShow()) {
							component.showMandatoryFieldMessage();
						} else {
							String fieldPersonalizedDescription = component.getField().getDescription();

							mandatoryFieldsNotFilled.add(fieldPersonalizedDescription);

							if (component.getSectionField().isWhatsAppStructuralFunctionField()) {
								hasWhatsAppSectionFieldNotFilled = true;
							}

						}
						continueFlow = false;
					}
				}

			}

			if (continueFlow) {
				// Stage three runs only when all mandatory fields are filled. It stops at the
				// first component that fails full validation or the media file check.
				boolean validationPassed = true;
				for (TTComponent component : components) {

					if (mustValidateComponent(component)) {

						DataResult<Object> mandatoryValidationDataResult = fieldValidatorService.validate(component, false);

						if (!mandatoryValidationDataResult.isOk()) {
							validationPassed = false;
							getResult().setMessage(mandatoryValidationDataResult.getMessage(),
									new DialogDismissBehaviorOnActivityFields(getActivity(), 0, null, false));
							break;
						}

					}

					// The media file check applies to every component
					if (!validateFileMediaComponent(component)) {

						validationPassed = false;
						getResult().setMessage(getActivity().getString(R.string.mediaSectionFieldWithoutFile, component.getSectionField().getDescription()));
						break;
					}

				}

				if (!validationPassed) {
					continueFlow = false;
				}

			} else {

				// Example: empty hidden fields A and B give the base text, a newline, A, a
				// newline, B. If only visible fields were empty, the list is empty and the base
				// text stands alone.
				StringBuilder baseMessage = new StringBuilder(getActivity().getString(R.string.mandatoryFieldsMessage));

				if (mandatoryFieldsNotFilled.size() > 0) {

					if (hasWhatsAppSectionFieldNotFilled) {
						baseMessage.append('\n');
						String hasWhatsAppSectionFieldNotFilledMessage = getActivity().getString(R.string.hasWhatsAppSectionFieldNotFilledMessage);
						baseMessage.append(hasWhatsAppSectionFieldNotFilledMessage);

					} else {
						for (String s : mandatoryFieldsNotFilled) {
							baseMessage.append('\n');
							baseMessage.append(s);
						}
					}

				}

				getResult().setMessage(baseMessage.toString(),
						new DialogDismissBehaviorOnActivityFields(getActivity(), 0, null, false));
			}

		}

		else {

			// The two branches differ only in the toast flag, which goes both to the dismiss
			// behavior and to setMessage; mode 2 carries the failing component.
			TTComponent componentWithIncorrectValue = (TTComponent) dataResult.getQueryResult().get(0);
			
			DialogDismissBehaviorOnActivityFields dismissBehaviorOnActivityFields;
			
			boolean showAsToast;

			boolean onSingleValidationTypeCheckedShowMessageAsToast = componentWithIncorrectValue.getSectionField().isShowSingleValueValidationAsToast();

			if (onSingleValidationTypeCheckedShowMessageAsToast) {
				dismissBehaviorOnActivityFields = new DialogDismissBehaviorOnActivityFields(getActivity(), 2,
						componentWithIncorrectValue, true);
				showAsToast = true;
			} else {
				dismissBehaviorOnActivityFields = new DialogDismissBehaviorOnActivityFields(getActivity(), 2,
						componentWithIncorrectValue, false);
				showAsToast = false;
			}

			getResult().setMessage(dataResult.getMessage(), dismissBehaviorOnActivityFields, showAsToast);

			continueFlow = false;
		}

		// Expressions and saving run only when all three stages pass; every failure path asks for
		// undo.
		if (continueFlow) {

			executeExpressions();

		} else {
			getResult().setUndo(true);
		}

	}

	@Override
	public void saveStateForRestore() {

		// Takes a copy of the historicals for these components in the current section and item, so
		// undoAction can write them back.
		this.backupOfOldFieldHistoricalsByFieldId = fieldHistoricalService.copyCurrentHistoricalsOfComponents(this.components, TaskExecutionManager.getInstance().getCurrentSection(),
				TaskExecutionManager.getInstance().getCurrentItem(), TaskExecutionManager.getInstance());

	}

	@Override
	public void undoAction() {

		// Restores the backed-up historicals, then cancels the activity if an execution structure
		// was shown, and finally tells each component that its editing was cancelled.
		fieldHistoricalService.overrideHistoricalsForComponents(this.backupOfOldFieldHistoricalsByFieldId, this.components, TaskExecutionManager.getInstance().getCurrentSection(),
				TaskExecutionManager.getInstance().getCurrentItem(), TaskExecutionManager.getInstance().getCurrentActivityHistorical(), TaskExecutionManager.getInstance());
		activityTaskService.cancelActivityIfAnyExecutionStructureWasShowed(TaskExecutionManager.getInstance(), true);
		for (TTComponent component : components) {
			component.onEditingEndedCanceled();
		}

	}

}
