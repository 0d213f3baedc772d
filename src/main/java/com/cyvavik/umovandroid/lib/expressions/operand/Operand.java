/*
 * Operand is the abstract base for expression operands. Subclasses supply calculateValue,
 * getOperandDescription and getReferencedFieldIds, and this class caches the computed value,
 * builds localized validation messages and offers helpers for bracketed substring suffixes and
 * field lookups. getValue runs calculateValue once and reuses the result until
 * setWasCalculated(false) clears the flag. Context, owner expression and task execution manager
 * come only through setters, so they must be set before any message or field lookup that reads
 * them. Nested operands add their referenced field ids recursively to the parent's.
 */
package com.cyvavik.umovandroid.lib.expressions.operand;

import android.content.Context;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.language.LanguageExpressionsRetriever;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all operations.
 */
public abstract class Operand {

    /**
     * Read by getMessage, by the LanguageService lookups and by the string resource lookup for the
     * contains operator; stays null until setContext is called.
     */
    private Context context;
    private ExpressionVO ownerExpression;
    /**
     * May stay null; getActivityFieldManipulator then builds a standalone manipulator instead of
     * asking the expressions controller.
     */
    private TaskExecutionManager taskExecutionManager;
    // Monitor the reading of the result value.
    private boolean wasCalculated = false;
    // Holds the calculated result value.
    private ExpressionValue value;
    protected String placeholderText = "";
    /**
     * Created lazily on first use or injected through the setter; once set it is reused even if
     * the task execution manager is replaced later.
     */
    private ActivityFieldManipulator activityFieldManipulator;
    /**
     * The getter returns this same list, so subclasses and callers add nested operands to it
     * directly.
     */
    private List<Operand> nestedOperands = new ArrayList<>();

    /**
     * Pads single-digit day or month numbers to two characters, e.g. 7 gives "07" while 12 stays
     * "12".
     */
    protected String addZeroAtLeftWhenDayOrMonthWereLessThanTen(int valueIn) {
        String returnValue;

        if (valueIn < 10) {
            returnValue = "0" + valueIn;
        } else {
            returnValue = String.valueOf(valueIn);
        }

        return returnValue;
    }

    /**
     * Converts a boolean result to a <code>ExpressionValue</code>.
     *
     * @param result
     *            The boolean result.
     * @return The <code>ExpressionValue</code> containing the value.
     */
    public ExpressionValue convertBoolToExpressionValue(boolean result) {
        // Booleans are encoded as "1" for true and "0" for false, so the result also reads as an
        // integer value.
        return new ExpressionValue(result ? "1" : "0");
    }

    public String createInvalidOperandMessage() {

        // With null arguments getMessage uses the one-argument lookup; toString returns
        // getOperandDescription, so the message is the localized label, a space, then this
        // operand's description.
        String message = getMessage("expressions.operand.invalidOperandLabel", null) + " " + toString();

        return message;
    }

    /**
     * Maps the operator codes eq, neq, gr, le, greq, leeq and contains to an imperative phrase;
     * any other code leaves the phrase empty. The result is this operand's description, a newline,
     * the phrase, a colon and newline, then the other operand's description.
     */
    public String createValidationBlockMessage(String operator, Operand operand) {
        String message = "";
        String operatorIndication = "";

        if (operator.equals("eq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.mustBeEqualTo");
        } else if (operator.equals("neq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.mustBeDifferentFrom");
        } else if (operator.equals("gr")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.mustBeGreaterThan");
        } else if (operator.equals("le")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.mustBeLessThan");
        } else if (operator.equals("greq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.mustBeGreaterOrEqualTo");
        } else if (operator.equals("leeq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.mustBeLessOrEqualTo");
        } else if (operator.equals("contains")) {
            operatorIndication = context.getString(R.string.formula_contains_operator_imperative_message);
        }

        message = new StringBuffer().append(getOperandDescription()).append('\n').append(operatorIndication).append(":\n").append(operand.getOperandDescription()).toString();

        return message;
    }

    /**
     * Same layout as createValidationBlockMessage, but each operator maps to its negated phrase,
     * as used for warnings rather than blocks.
     */
    public String createValidationWarningMessage(String operator, Operand operand) {
        String message = "";
        String operatorIndication = "";

        if (operator.equals("eq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.notEqualTo");
        } else if (operator.equals("neq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.notDifferentFrom");
        } else if (operator.equals("gr")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.notGreaterThan");
        } else if (operator.equals("le")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.notLessThan");
        } else if (operator.equals("greq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.notGreaterOrEqualTo");
        } else if (operator.equals("leeq")) {
            operatorIndication = LanguageService.getValue(getContext(), "expressions.operand.notLessOrEqualTo");
        } else if (operator.equals("contains")) {
            operatorIndication = context.getString(R.string.formula_contains_operator_negative_message);
        }

        message = new StringBuffer().append(getOperandDescription()).append('\n').append(operatorIndication).append(":\n").append(operand.getOperandDescription()).toString();

        return message;
    }

    /**
     * Calculates the value of the operand to be returned to the operation.
     *
     * @return The <code>ExpressionValue</code> object containing the operand's
     *         value.
     */
    public abstract ExpressionValue calculateValue();

    /**
     * It can be implemented when the operand can be converted to a SQL clause conditional.
     * Default implementation does nothing.
     * @param isFirstOperand
     * @return <code>false</code> by default.
     */
    public boolean canBeConvertedToSQLClause(boolean isFirstOperand) {
        return false;
    }

    /**
     * It can be implemented when the operand can be converted to a SQL clause conditional.
     * Default implementation does nothing.
     * @param isFirstOperand
     * @return <code>null</code> by default.
     */
    public String convertToSQLClause(boolean isFirstOperand) {
        return null;
    }

    /**
     * Indexes come from getAttributeIdStartAndEndSubstringIndexes, where slot 1 is the start and
     * slot 2 the end. For "abcdef", start 1 and end 4 give "bcd", start 1 and end 10 give "bcdef",
     * and start 8 leaves the value unchanged. With only a start, a negative start counts from the
     * end, so -2 gives "ef". Any parse or range exception leaves the value as it was.
     */
    protected void doSubstringOnValue(ExpressionValue resultValue, String[] indexes) {

        if (indexes != null && indexes[1] != null && indexes[2] != null) {
            try {
                int firstElement = Integer.parseInt(indexes[1]);
                int secondElement = Integer.parseInt(indexes[2]);

                String tmpStringValue = resultValue.toString();

                // A start at or past the length skips the cut entirely instead of producing an
                // empty string.
                if (firstElement < tmpStringValue.length()) {

                    // An end beyond the length is treated as "to the end" instead of throwing.
                    if (secondElement > tmpStringValue.length()) {
                        resultValue.setStringValue(tmpStringValue.substring(firstElement));
                    } else {
                        resultValue.setStringValue(tmpStringValue.substring(firstElement, secondElement));
                    }
                }
            } catch (Exception e) {
                // Parse error: the value is kept unchanged.
            }

        } else if (indexes != null && indexes[1] != null) {
            try {
                int firstElement = Integer.parseInt(indexes[1]);

                if (firstElement < 0)
                    firstElement += resultValue.toString().length();

                resultValue.setStringValue(resultValue.toString().substring(firstElement));
            } catch (Exception e) {
                // Parse error: the value is kept unchanged.
            }
        }
    }

    /**
     * Built once: without a manager or controller, a new manipulator is made from the context and
     * the possibly null manager; otherwise the controller supplies its manipulator for that
     * manager.
     */
    public ActivityFieldManipulator getActivityFieldManipulator() {
        if (activityFieldManipulator == null) {
            if (taskExecutionManager == null || taskExecutionManager.getExpressionsController() == null) {
                activityFieldManipulator = new ActivityFieldManipulator(getContext(), taskExecutionManager);
            } else {
                activityFieldManipulator = taskExecutionManager.getExpressionsController().getActivityFieldManipulator(taskExecutionManager);
            }

        }

        return activityFieldManipulator;
    }

    public abstract String getOperandDescription();

    /**
     * Entity custom field ids are parsed as a full operand and evaluated; any other id must be
     * numeric, and Long.parseLong throws NumberFormatException otherwise. Both paths return the
     * value in string form.
     */
    public String getAnswerFieldIdRelationship(String fieldId) throws FieldManipulationException {
        if (CustomFieldManager.isEntityCustomField(fieldId)) {
            OperandParser operandParser = new OperandParser(getContext(), getTaskExecutionManager());

            return operandParser.parseOperand(fieldId, getOwnerExpression()).getValue().toString();
        } else {
            return getActivityFieldManipulator().getFieldValue(Long.parseLong(fieldId), false).toString();
        }
    }

    /**
     * Splits an attribute id with an optional bracketed suffix into name, start and end. For
     * example "name[2;5]" gives {"name", "2", "5"}, "name[3]" gives {"name", "3", null}, and
     * "name" gives {"name", null, null}. Null input returns null.
     */
    protected String[] getAttributeIdStartAndEndSubstringIndexes(String myAttributeId) {

        if (myAttributeId != null) {
            String[] indexes = new String[3];

            int firstIndex = myAttributeId.indexOf("[");
            int centralIndex = myAttributeId.indexOf(";");

            if (firstIndex == -1) {
                indexes[0] = myAttributeId;
            } else {

                int lastIndex = myAttributeId.indexOf("]");
                indexes[0] = myAttributeId.substring(0, firstIndex);

                if (centralIndex == -1) {

                    if (lastIndex != -1) {
                        indexes[1] = myAttributeId.substring(firstIndex + 1, lastIndex);
                    } else {
                        indexes[1] = myAttributeId;
                    }

                } else {
                    indexes[1] = myAttributeId.substring(firstIndex + 1, centralIndex);
                    indexes[2] = myAttributeId.substring(centralIndex + 1, lastIndex);
                }
            }

            return indexes;
        }

        return null;
    }

    public Context getContext() {
        return context;
    }

    protected String getMessage(String key, Object[] args) {

        // When the language service has no retriever, an anonymous one whose findExpression finds
        // nothing stands in, so the lookup can still be made.
        LanguageExpressionsRetriever langExpRet = new LanguageService(context).getLanguageExpressionsRetriever();
        if (langExpRet == null) {
            langExpRet = new LanguageExpressionsRetriever() {
                @Override
                protected String findExpression(String myKey) {
                    return null;
                }
            };
        }
        return args == null ? langExpRet.getValue(key) : langExpRet.getValue(key, args);
    }

    public List<Operand> getNestedOperands() {
        return nestedOperands;
    }

    /**
     * @return The list with the IDs of the fields referred by this operand.
     */
    public abstract List<Long> getReferencedFieldIds();

    /**
     * Own ids come first, then each nested operand's ids depth-first, with duplicates kept; own
     * [1, 2] and nested [2, 3] give [1, 2, 2, 3]. A null list from any operand is skipped.
     */
    public List<Long> getReferencedFieldIdsIncludingNestedOperands() {
        List<Long> result = new ArrayList<>();
        List<Long> myFields = getReferencedFieldIds();

        if (myFields != null) {
            result.addAll(myFields);
        }

        for (Operand nestedOperand : nestedOperands) {
            List<Long> nestedFields = nestedOperand.getReferencedFieldIdsIncludingNestedOperands();

            if (nestedFields != null) {
                result.addAll(nestedFields);
            }
        }

        return result;
    }

    public ExpressionVO getOwnerExpression() {
        return ownerExpression;
    }

    public TaskExecutionManager getTaskExecutionManager() {
        return taskExecutionManager;
    }

    /**
     * Final so subclasses cannot bypass the cache. calculateValue runs on the first call and again
     * only after setWasCalculated(false); a null result is cached as well, because the flag is
     * checked and not the value.
     */
    public final ExpressionValue getValue() {
        if (!wasCalculated()) {
            value = calculateValue();
            setWasCalculated(true);
        }

        return value;
    }

    public void setActivityFieldManipulator(ActivityFieldManipulator activityFieldManipulator) {
        this.activityFieldManipulator = activityFieldManipulator;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOwnerExpression(ExpressionVO ownerExpression) {
        this.ownerExpression = ownerExpression;
    }

    public void setTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        this.taskExecutionManager = taskExecutionManager;
    }

    /**
     * Passing false makes the next getValue call recompute the value.
     */
    public void setWasCalculated(boolean wasCalculated) {
        this.wasCalculated = wasCalculated;
    }

    @Override
    public String toString() {
        // The description doubles as the text form, which createInvalidOperandMessage appends
        // after its label.
        return getOperandDescription();
    }

    /**
     * @return <code>true</code> if the operand has already been calculated.
     */
    public boolean wasCalculated() {
        return wasCalculated;
    }

}
