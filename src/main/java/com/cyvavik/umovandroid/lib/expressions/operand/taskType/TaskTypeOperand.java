/*
 * Turns a formula operand tagged "A" into an attribute of the current task's task type.
 * calculateValue gets the current task from the task execution manager and loads its type through
 * TaskTypeService via getTaskTypeByTask. It then selects alternativeId or description by the
 * requested name, leaving an empty value otherwise. The value's descriptions become
 * placeholderText for getOperandDescription, and the value then goes through doSubstringOnValue.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.taskType;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.TaskTypeService;

import java.util.List;

@FormulaOperandToken("A")
public class TaskTypeOperand extends Operand {

    @FormulaOperandArg(0)
    private String fieldId;

    private static final String ALTERNATIVE_IDENTIFIER_FIELD = "alternativeId";
    private static final String DESCRIPTION_FIELD = "description";

    /**
     * A task type id of zero or less, e.g. 0, returns null without a service call, so callers must
     * check for null.
     */
    private TaskType getTaskTypeByTask(Task task) {
        if (task.getTaskTypeId() > 0) {
            TaskTypeService taskTypeService = new TaskTypeService(getContext());
            return taskTypeService.retrieveById(task.getTaskTypeId());
        }
        return null;
    }

    @Override
    public ExpressionValue calculateValue() {
        // Stays empty when there is no current task, no task type, or a name other than the two
        // constants, since the switch has no default branch.
        ExpressionValue value = new ExpressionValue("");

        String[] attributeIdStartAndEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

        Task currentTask = this.getTaskExecutionManager().getCurrentTask();
        if (currentTask != null) {
            TaskType taskType = getTaskTypeByTask(currentTask);
            if (taskType != null) {
                switch (attributeIdStartAndEndSubstringIndexes[0]) {
                    case ALTERNATIVE_IDENTIFIER_FIELD:
                        value = new ExpressionValue(taskType.getAlternativeId());
                        break;
                    case DESCRIPTION_FIELD:
                        value = new ExpressionValue(taskType.getDescription());
                        break;
                }
            }
        }

        // Field description, plus the value's description in parentheses when it has non-blank
        // text.
        placeholderText = value.getFieldDescription();

        if (value.getDescription() != null && value.getDescription().trim().length() > 0) {
            placeholderText += " (" + value.getDescription() + ")";
        }

        doSubstringOnValue(value, attributeIdStartAndEndSubstringIndexes);

        return value;
    }

    public String getFieldId() {
        return fieldId;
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

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * Task type values depend on no answered field, so no field ids are reported.
     */
    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

}
