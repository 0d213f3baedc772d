package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.expressions.parser.ExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.parser.ValidationExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.parser.ValueExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the value and validation expressions of activities, sections and fields at their moments.
 * The expressions are kept in memory (loadExpressions) and each run answers with an
 * ExpressionsFlow: 1 continue, 2 continue with alert, 3 interrupt, 5 hide the list value, 8
 * finalize the task, 9 finalize the activity task.
 */
public class ExpressionsController {

	/**
	 * Flow codes this class produces; the class comment gives what each one means.
	 */
	private static final byte FLOW_CONTINUE = 1;
	private static final byte FLOW_CONTINUE_WITH_ALERT = 2;
	private static final byte FLOW_INTERRUPT = 3;
	private static final byte FLOW_HIDE_LIST_VALUE = 5;
	private static final byte FLOW_FINALIZE_TASK = 8;
	private static final byte FLOW_FINALIZE_ACTIVITY_TASK = 9;

	/**
	 * One shared instance per process, created on the first getInstance call.
	 */
	private static ExpressionsController instance;

	private Context context;
	private List<ValueExpressionVO> valueExpressions = new ArrayList<ValueExpressionVO>();
	private List<ValidationExpressionVO> validationExpressions = new ArrayList<ValidationExpressionVO>();
	/**
	 * Field ids each expression reads, filled lazily by readsField. It is keyed by instance, so
	 * the equals and hashCode of the expression objects play no part. It is cleared whenever the
	 * lists are reloaded.
	 */
	private Map<ExpressionVO, long[]> referencedFieldsIdsByExpression = new IdentityHashMap<ExpressionVO, long[]>();

	/**
	 * Fields of the page being edited; field expressions only run for them.
	 */
	private long[] currentFieldsIds = new long[0];
	private ExpressionsFlow expressionFlowExecutedInRealTime = createFlow(FLOW_CONTINUE);
	/**
	 * Ids of the fields on the current notification chain. notifyFieldValueChanged uses them to
	 * stop a cycle of expressions reading each other.
	 */
	private Set<Long> fieldsBeingNotified = new HashSet<Long>();

	private ActivityFieldManipulator activityFieldManipulator;
	/**
	 * Compared by reference, so a different TaskExecutionManager always gets a new manipulator.
	 */
	private TaskExecutionManager activityFieldManipulatorOwner;

	public ExpressionsController(Context context) {
		this.context = context;
		loadExpressions();
	}

	public static synchronized ExpressionsController getInstance(Context context) {
		if (instance == null) {
			// The static instance keeps the application context rather than an Activity. The
			// context passed on later calls is ignored.
			Context applicationContext = context.getApplicationContext();
			instance = new ExpressionsController(applicationContext != null ? applicationContext : context);
		}
		return instance;
	}

	private static ExpressionsFlow createFlow(byte flow) {
		return new ExpressionsFlow(flow, "");
	}

	public synchronized void loadExpressions() {
		// Both lists are replaced, not merged. Any expression objects held elsewhere no longer
		// belong to the controller.
		valueExpressions = new ValueExpressionService(context).retrieveAll().getQueryResult();
		validationExpressions = new ValidationExpressionService(context).retrieveAll().getQueryResult();
		// The cached field ids belong to the replaced instances and would never be looked up
		// again.
		referencedFieldsIdsByExpression.clear();
	}

	public synchronized ActivityFieldManipulator getActivityFieldManipulator(TaskExecutionManager taskExecutionManager) {
		if (activityFieldManipulator == null || activityFieldManipulatorOwner != taskExecutionManager) {
			activityFieldManipulator = new ActivityFieldManipulator(context, taskExecutionManager);
			activityFieldManipulatorOwner = taskExecutionManager;
		}
		return activityFieldManipulator;
	}

	/**
	 * The array itself is returned; writing to it changes the page fields the controller works on.
	 */
	public long[] getCurrentFieldsIds() {
		return currentFieldsIds;
	}

	public ExpressionsFlow getExpressionFlowExecutedInRealTime() {
		return expressionFlowExecutedInRealTime;
	}

	/**
	 * A new page starts with no real-time result and with its fields no longer hidden by earlier
	 * expressions; the pre-field expressions decide again.
	 */
	public synchronized void setCurrentEditableFieldsIds(long[] ids, TaskExecutionManager taskExecutionManager) {
		// The caller's array is copied, so later changes to it do not move the page. A null array
		// means a page without fields.
		currentFieldsIds = ids == null ? new long[0] : ids.clone();
		expressionFlowExecutedInRealTime = createFlow(FLOW_CONTINUE);
		ActivityFieldManipulator manipulator = getActivityFieldManipulator(taskExecutionManager);
		for (long fieldId : currentFieldsIds) {
			manipulator.resetFieldHiddenByExpressions(fieldId);
		}
	}

	/**
	 * The first validation expression that hides the items of the section when shown, or null.
	 */
	public synchronized ValidationExpressionVO getValidationExpressionsOnShowItems(long sectionId) {
		for (ValidationExpressionVO expression : validationExpressions) {
			// The object type is not compared; the first match in load order wins.
			if (expression.getObjectId() == sectionId && expression.mustHideItemIfReturnFalse()) {
				return expression;
			}
		}
		return null;
	}

	public synchronized ExpressionsFlow executePreActivityExpressions(long activityTaskId, TaskExecutionManager taskExecutionManager) {
		return executeExpressions(ExpressionVO.ACTIVITY, activityTaskId, ExpressionVO.MOMENT_WHEN_INIT_ACTIVITY, taskExecutionManager);
	}

	public synchronized ExpressionsFlow executePostActivityExpressions(long activityTaskId, TaskExecutionManager taskExecutionManager) {
		return executeExpressions(ExpressionVO.ACTIVITY, activityTaskId, ExpressionVO.MOMENT_WHEN_FINISH_ACTIVITY, taskExecutionManager);
	}

	public synchronized ExpressionsFlow executePreSectionValueExpressions(long sectionId, TaskExecutionManager taskExecutionManager) {
		return executeValueExpressions(filterValueExpressions(ExpressionVO.SECTION, sectionId, ExpressionVO.MOMENT_WHEN_INIT_SECTION), taskExecutionManager);
	}

	public synchronized ExpressionsFlow executePreSectionValidationExpressions(long sectionId, TaskExecutionManager taskExecutionManager) {
		return executeValidationExpressions(filterValidationExpressions(ExpressionVO.SECTION, sectionId, ExpressionVO.MOMENT_WHEN_INIT_SECTION), taskExecutionManager);
	}

	public synchronized ExpressionsFlow executePreFieldExpressions(TaskExecutionManager taskExecutionManager) {
		ExpressionsFlow flow = createFlow(FLOW_CONTINUE);
		for (long fieldId : currentFieldsIds) {
			flow = ExpressionsFlow.mergeExpressionsFlow(flow,
					executeExpressions(ExpressionVO.FIELD, fieldId, ExpressionVO.MOMENT_BEFORE_SHOW_FIELD, taskExecutionManager));
		}
		return flow;
	}

	/**
	 * Validates the page's fields when the form is dismissed; only when nothing interrupts are the
	 * values that come after the validation calculated.
	 */
	public synchronized ExpressionsFlow executePostFieldExpressions(TaskExecutionManager taskExecutionManager) {
		ExpressionsFlow flow = createFlow(FLOW_CONTINUE);
		for (long fieldId : currentFieldsIds) {
			flow = ExpressionsFlow.mergeExpressionsFlow(flow,
					executeExpressions(ExpressionVO.FIELD, fieldId, ExpressionVO.MOMENT_AFTER_DISMISS_FIELD_FORM, taskExecutionManager));
		}
		// Values that come after validation are calculated only when no validation interrupted.
		if (flow.getFlow() != FLOW_INTERRUPT) {
			for (long fieldId : currentFieldsIds) {
				flow = ExpressionsFlow.mergeExpressionsFlow(flow, executeValueExpressions(
						filterValueExpressions(ExpressionVO.FIELD, fieldId, ExpressionVO.MOMENT_VALUE_AFTER_VALIDATION), taskExecutionManager));
			}
		}
		return flow;
	}

	/**
	 * Flow 5 when an expression filtering the list values of the field refuses the current entry.
	 */
	public synchronized ExpressionsFlow executeListValuesFilter(long fieldId, TaskExecutionManager taskExecutionManager) {
		ValidationExpressionParser parser = new ValidationExpressionParser(context, taskExecutionManager);
		for (ValidationExpressionVO expression : filterValidationExpressions(ExpressionVO.FIELD, fieldId, ExpressionVO.MOMENT_FILTER_LIST_VALUES)) {
			// Only expressions whose action hides the list entry are evaluated. The first false
			// result answers, and the rest are not run.
			if (expression.mustHideListEntryIfReturnFalse() && evaluate(parser, expression).isFalse()) {
				return createFlow(FLOW_HIDE_LIST_VALUE);
			}
		}
		return createFlow(FLOW_CONTINUE);
	}

	/**
	 * The first expression that returns false decides: flow 8 finalizes the task, flow 9 the
	 * activity task; otherwise the flow continues.
	 */
	public synchronized ExpressionsFlow executeExpressionForFinalizeTaskOrActivityTask(List<ValidationExpressionVO> expressions,
			TaskExecutionManager taskExecutionManager) {
		ValidationExpressionParser parser = new ValidationExpressionParser(context, taskExecutionManager);
		for (ValidationExpressionVO expression : expressions) {
			if (!expression.shouldFinalizeTask() && !expression.shouldFinalizeActivityTask()) {
				continue;
			}
			BooleanResult result = evaluate(parser, expression);
			if (result.isFalse()) {
				// When an expression carries both flags, finalizing the task (8) wins over
				// finalizing the activity task (9).
				ExpressionsFlow flow = new ExpressionsFlow(expression.shouldFinalizeTask() ? FLOW_FINALIZE_TASK : FLOW_FINALIZE_ACTIVITY_TASK,
						result.getMessage());
				flow.setBooleanResult(result);
				return flow;
			}
		}
		return createFlow(FLOW_CONTINUE);
	}

	/**
	 * Recalculates, on the current page, the values and the real-time validations that read the
	 * changed field. A value set here notifies its own dependents in turn; a field already being
	 * notified in the chain is skipped, so expressions that read each other cannot loop. A change
	 * by the user starts a new real-time result, made of every real-time validation of the page, so
	 * a failure on another field still holds.
	 */
	public synchronized void notifyFieldValueChanged(long fieldId, TaskExecutionManager taskExecutionManager, boolean changedByUser) {
		if (changedByUser) {
			// This reset comes before the recursion guard. Recursive calls pass false, so only the
			// top call can start a new result.
			expressionFlowExecutedInRealTime = createFlow(FLOW_CONTINUE);
		}
		// add returns false when the field is already on the chain, which breaks the cycle.
		if (!fieldsBeingNotified.add(fieldId)) {
			return;
		}
		try {
			List<ValueExpressionVO> dependentValues = new ArrayList<ValueExpressionVO>();
			for (ValueExpressionVO expression : valueExpressions) {
				// The expression of the changed field itself is left out, so a field is never
				// recalculated from its own change.
				if (expression.getObjectType() == ExpressionVO.FIELD && expression.getMoment() == ExpressionVO.MOMENT_BEFORE_SHOW_FIELD
						&& expression.getFieldId() != fieldId && isCurrentField(expression.getFieldId())
						&& readsField(expression, fieldId, taskExecutionManager)) {
					dependentValues.add(expression);
				}
			}
			// All dependent values are set before any dependent is notified. A second-level
			// dependent therefore reads the new values of its whole first level.
			ExpressionsFlow valuesFlow = executeValueExpressions(dependentValues, taskExecutionManager);
			for (ValueExpressionVO expression : dependentValues) {
				notifyFieldValueChanged(expression.getFieldId(), taskExecutionManager, false);
			}

			List<ValidationExpressionVO> dependentValidations = new ArrayList<ValidationExpressionVO>();
			for (ValidationExpressionVO expression : validationExpressions) {
				if (expression.getObjectType() == ExpressionVO.FIELD
						&& expression.getMoment() == ExpressionVO.MOMENT_WHEN_FIELD_IS_VISIBLE_VALIDATION_EXPRESSION
						&& isCurrentField(expression.getObjectId()) && (changedByUser || readsField(expression, fieldId, taskExecutionManager))) {
					dependentValidations.add(expression);
				}
			}
			// The results accumulate into the real-time flow rather than replacing it, so earlier
			// failures in the chain are kept.
			expressionFlowExecutedInRealTime = ExpressionsFlow.mergeExpressionsFlow(
					ExpressionsFlow.mergeExpressionsFlow(expressionFlowExecutedInRealTime, valuesFlow),
					executeValidationExpressions(dependentValidations, taskExecutionManager));
		} finally {
			// In finally, so that the field can be notified again after an expression throws.
			fieldsBeingNotified.remove(fieldId);
		}
	}

	private ExpressionsFlow executeExpressions(int objectType, long objectId, int moment, TaskExecutionManager taskExecutionManager) {
		// Values run before validations, so the validations of the same moment see the values just
		// set.
		ExpressionsFlow valuesFlow = executeValueExpressions(filterValueExpressions(objectType, objectId, moment), taskExecutionManager);
		ExpressionsFlow validationsFlow = executeValidationExpressions(filterValidationExpressions(objectType, objectId, moment), taskExecutionManager);
		return ExpressionsFlow.mergeExpressionsFlow(valuesFlow, validationsFlow);
	}

	/**
	 * A value that cannot be calculated is reported with an alert; the other values are still set.
	 */
	private ExpressionsFlow executeValueExpressions(List<ValueExpressionVO> expressions, TaskExecutionManager taskExecutionManager) {
		ExpressionsFlow flow = createFlow(FLOW_CONTINUE);
		// An empty list returns early and builds neither a parser nor a manipulator.
		if (expressions.isEmpty()) {
			return flow;
		}
		ValueExpressionParser parser = new ValueExpressionParser(context, taskExecutionManager);
		ActivityFieldManipulator manipulator = getActivityFieldManipulator(taskExecutionManager);
		for (ValueExpressionVO expression : expressions) {
			ArithmeticalResult result = parser.parseExpression(expression, manipulator.getComponent(expression.getFieldId()));
			if (result.isValid()) {
				setValueToField(manipulator, expression.getFieldId(), result.getValue());
			} else {
				// The failed value is reported and the loop goes on with the next expression.
				flow = ExpressionsFlow.mergeExpressionsFlow(flow, new ExpressionsFlow(FLOW_CONTINUE_WITH_ALERT, result.getMessage()));
			}
		}
		return flow;
	}

	private ExpressionsFlow executeValidationExpressions(List<ValidationExpressionVO> expressions, TaskExecutionManager taskExecutionManager) {
		ExpressionsFlow flow = createFlow(FLOW_CONTINUE);
		if (expressions.isEmpty()) {
			return flow;
		}
		ValidationExpressionParser parser = new ValidationExpressionParser(context, taskExecutionManager);
		ActivityFieldManipulator manipulator = getActivityFieldManipulator(taskExecutionManager);
		for (ValidationExpressionVO expression : expressions) {
			// A field expression flagged to run only on visible fields is skipped while its field
			// is hidden. It then contributes nothing to the flow.
			if (expression.getObjectType() == ExpressionVO.FIELD && expression.isExecuteOnlyIfFieldIsVisible()
					&& !manipulator.isFieldVisibleForValidations(expression.getObjectId())) {
				continue;
			}
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, applyValidationResult(expression, evaluate(parser, expression), manipulator));
		}
		return flow;
	}

	/**
	 * What a field expression does to its field happens here; blocks and warnings become flows.
	 * Finalizing and list filtering have moments of their own and are answered by their own calls.
	 */
	private ExpressionsFlow applyValidationResult(ValidationExpressionVO expression, BooleanResult result, ActivityFieldManipulator manipulator) {
		boolean hidesField = expression.mustHideFieldIfReturnFalse()
				|| expression.mustHideFieldIfReturnFalseWhenMomentIsFieldIsVisibleOnValidationExpression();
		long objectId = expression.getObjectId();
		byte flowCode = FLOW_CONTINUE;

		// A true result shows the field again, undoing a hide left by an earlier false result.
		if (result.isTrue()) {
			if (hidesField) {
				manipulator.showField(objectId);
			}
		} else if (hidesField) {
			manipulator.hideField(objectId);
			// The value is cleared only for the before-show action that asks for it, or for the
			// real-time hide-and-clear action.
			boolean clearsValue = (expression.getMoment() == ExpressionVO.MOMENT_BEFORE_SHOW_FIELD
					&& expression.getWhatDoIfReturnsFalse() == ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES)
					|| expression.mustHideFieldAndClearValueOnValidationExpressionInRealTime();
			if (clearsValue) {
				setValueToField(manipulator, objectId, new ExpressionValue(""));
			}
		} else if (expression.mustJustClearFieldIfReturnFalse()) {
			setValueToField(manipulator, objectId, new ExpressionValue(""));
		} else if (expression.mustBlockIfReturnsFalse() || blocksInRealTime(expression)) {
			flowCode = FLOW_INTERRUPT;
		} else if (expression.getWhatDoIfReturnsFalse() == ValidationExpressionVO.IF_FALSE_MUST_SHOW_WARNING) {
			flowCode = FLOW_CONTINUE_WITH_ALERT;
		}

		// A continue result carries no message and no alert settings.
		if (flowCode == FLOW_CONTINUE) {
			return createFlow(FLOW_CONTINUE);
		}
		ExpressionsFlow flow = new ExpressionsFlow(flowCode, result.getMessage(), expression.isPlayAlertOnError(),
				expression.isClearFieldsOfLastShowedPageWhenValidationIsFalse());
		flow.setShowMessageAsToast(expression.isShowMessageAsToast());
		flow.setBooleanResult(result);
		return flow;
	}

	/**
	 * A real-time field validation that would block the field screen blocks saving the page.
	 */
	private boolean blocksInRealTime(ValidationExpressionVO expression) {
		return expression.getObjectType() == ExpressionVO.FIELD
				&& expression.getMoment() == ExpressionVO.MOMENT_WHEN_FIELD_IS_VISIBLE_VALIDATION_EXPRESSION
				&& expression.getWhatDoIfReturnsFalse() == ValidationExpressionVO.IF_FALSE_MUST_BLOCK_FIELD_SCREEN_EXHIBITION;
	}

	/**
	 * A sentence that is not positive ("V") asks for the negated result.
	 */
	private BooleanResult evaluate(ValidationExpressionParser parser, ValidationExpressionVO expression) {
		BooleanResult result = parser.parseExpression(expression);
		// A null sentence keeps the result as parsed. denyResult changes the result object in
		// place.
		if (expression.getNegativeOrPositiveSentence() != null && !expression.isPositiveSentence()) {
			result.denyResult();
		}
		return result;
	}

	private void setValueToField(ActivityFieldManipulator manipulator, long fieldId, ExpressionValue value) {
		// A value the field refuses is logged and ignored, and the flow of the run does not
		// change.
		try {
			manipulator.setValueToField(fieldId, value);
		} catch (FieldManipulationException e) {
			Log.i("uMov", "Can't set the value of the formula to field " + fieldId + " (error " + e.getErrorId() + ").");
		}
	}

	/**
	 * Keeps load order, which is the order the expressions run in.
	 */
	private List<ValueExpressionVO> filterValueExpressions(int objectType, long objectId, int moment) {
		List<ValueExpressionVO> result = new ArrayList<ValueExpressionVO>();
		for (ValueExpressionVO expression : valueExpressions) {
			if (expression.getObjectType() == objectType && expression.getObjectId() == objectId && expression.getMoment() == moment) {
				result.add(expression);
			}
		}
		return result;
	}

	private List<ValidationExpressionVO> filterValidationExpressions(int objectType, long objectId, int moment) {
		List<ValidationExpressionVO> result = new ArrayList<ValidationExpressionVO>();
		for (ValidationExpressionVO expression : validationExpressions) {
			if (expression.getObjectType() == objectType && expression.getObjectId() == objectId && expression.getMoment() == moment) {
				result.add(expression);
			}
		}
		return result;
	}

	private boolean isCurrentField(long fieldId) {
		for (long currentFieldId : currentFieldsIds) {
			if (currentFieldId == fieldId) {
				return true;
			}
		}
		return false;
	}

	private boolean readsField(ExpressionVO expression, long fieldId, TaskExecutionManager taskExecutionManager) {
		long[] fieldsIds = referencedFieldsIdsByExpression.get(expression);
		// The ids are parsed once per expression, using the manager passed on the first call.
		// Later calls reuse them, even with another manager.
		if (fieldsIds == null) {
			fieldsIds = new ExpressionParser(context, taskExecutionManager).getFieldsIdsOnExpressionOperands(expression);
			referencedFieldsIdsByExpression.put(expression, fieldsIds);
		}
		for (long id : fieldsIds) {
			if (id == fieldId) {
				return true;
			}
		}
		return false;
	}
}
