/*
 * Turns a formula operand tagged "T" into a field value of the current task. calculateValue takes
 * the attribute id from attributeName. With no relationship field, it asks a lazily created
 * TaskAttributeRetriever for the value. Otherwise it resolves the related answer id and queries
 * CustomFieldManager with the retriever's custom fields. placeholderText joins the task
 * description with the value's descriptions and is served by getOperandDescription; the value is
 * then passed to doSubstringOnValue.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.task;

import com.cyvavik.umovandroid.expressions.TaskAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.util.StringUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("T")
public class TaskOperand extends Operand {

    public static final String TASK_FIELD1 = "1";
    public static final String TASK_FIELD2 = "2";
    public static final String TASK_FIELD3 = "3";
    public static final String TASK_FIELD4 = "4";
    public static final String TASK_FIELD5 = "5";
    public static final String TASK_FIELD6 = "6";
    public static final String TASK_FIELD7 = "7";
    public static final String TASK_FIELD8 = "8";
    public static final String TASK_FIELD9 = "9";
    public static final String TASK_FIELD10 = "10";

    /**
     * Formula argument 0; element 0 of the parsed array is the attribute id given to the retriever
     * or the custom-field lookup.
     */
    @FormulaOperandArg(0)
    private String attributeName;

    /**
     * Formula argument 1; when null, the value comes straight from the current task instead of
     * through a related answer.
     */
    @FormulaOperandArg(1)
    private String fieldIdForRelationship;

    private TaskAttributeRetriever taskAttributeRetriever;

    @Override
    public ExpressionValue calculateValue() {
        // Kept as the result if the relationship lookup throws.
        ExpressionValue value = new ExpressionValue(null, "");

        String[] attributeIdStartAndEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(attributeName);
        String attributeId = attributeIdStartAndEndSubstringIndexes[0];

        TaskAttributeRetriever taskAttributeRetriever = this.getTaskAttributeRetriever();

        if (this.getFieldIdForRelationship() == null) {
            value = taskAttributeRetriever.getCurrentTaskFieldValue(attributeId);
        } else {
            try {
                String fieldIdForRelationship = super.getAnswerFieldIdRelationship(this.fieldIdForRelationship);

                // An empty resolved id gives a value holding that empty string, and no database
                // lookup is made.
                if (StringUtils.isEmpty(fieldIdForRelationship)) {
                    value = new ExpressionValue(null, fieldIdForRelationship);
                } else {
                    value = new CustomFieldManager().getCustomFieldValueWithRelationshipFromDatabase(taskAttributeRetriever.getCustomFields(), attributeId, fieldIdForRelationship, this.getTaskExecutionManager());
                }
            } catch (Exception e) {
                // The failure is printed and the default value from the start of the method is
                // kept.
                e.printStackTrace();
            }
        }

        // Prefixes the current task's description, e.g. "Visit - Status (Open)". This description
        // check does not trim, so whitespace-only text is still added in parentheses.
        placeholderText = taskAttributeRetriever.getCurrentTaskDescription() + " - " + value.getFieldDescription();
        if (value.getDescription() != null && value.getDescription().length() > 0) {
            placeholderText += " (" + value.getDescription() + ")";
        }

        // placeholderText is already built, so changes made to value here do not affect it.
        doSubstringOnValue(value, attributeIdStartAndEndSubstringIndexes);

        return value;
    }

    public String getAttributeName() {
        return attributeName;
    }
    public String getFieldIdForRelationship() {
        return fieldIdForRelationship;
    }

    @Override
    public String getOperandDescription() {
        // If no calculation has set placeholderText yet, getValue is called first and whatever it
        // then holds is returned.
        if (placeholderText == null) {
            this.getValue();
        }
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // A relationship like "42" yields [42]. It returns null for no relationship or one
        // starting with "$". Non-numeric text makes Long.parseLong throw.
        return getFieldIdForRelationship() != null && !getFieldIdForRelationship().startsWith("$") ? Arrays.asList(Long.parseLong(getFieldIdForRelationship())) : null;
    }

    public TaskAttributeRetriever getTaskAttributeRetriever() {
        // Built on first use from the context and task execution manager unless the setter already
        // supplied one.
        if (taskAttributeRetriever == null) {
            taskAttributeRetriever = new TaskAttributeRetriever(this.getContext(), this.getTaskExecutionManager());
        }
        return taskAttributeRetriever;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
    public void setFieldIdForRelationship(String fieldIdForRelationship) {
        this.fieldIdForRelationship = fieldIdForRelationship;
    }

    public void setTaskAttributeRetriever(TaskAttributeRetriever taskAttributeRetriever) {
        this.taskAttributeRetriever = taskAttributeRetriever;
    }
}
