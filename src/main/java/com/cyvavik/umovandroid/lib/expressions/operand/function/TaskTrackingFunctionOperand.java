/*
 * Builds the tracking address of the current task by joining the management panel URL from the
 * system parameters, "/tracking/task/", and the task token. calculateValue fetches both inputs
 * through the getters and stores them in fields, so later calculations reuse the same task and
 * parameters.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter( "TASK_TRACKING_URL" )
public class TaskTrackingFunctionOperand extends Operand {

    private Task currentTask;
    private SystemParameters systemParameters;

    private String getUrlTrackingTask(String ManagementPanelUrl, String taskToken)
    {
        // Example: panel URL P and token T give P/tracking/task/T.
        return(ManagementPanelUrl + "/tracking/task/" + taskToken);

    }

    @Override
    public ExpressionValue calculateValue() {
        this.systemParameters = getSystemParameters();
        this.currentTask = getCurrentTask();
        return( new ExpressionValue( getUrlTrackingTask(systemParameters.getManagementPanelUrl(), currentTask.getTaskToken()) ) );
    }

    //Getters para obter a tarefa atual e os parametros do sistema
    public Task getCurrentTask() {

        // The task is fetched from the TaskExecutionManager singleton once and cached; later calls
        // return the cached task.
        if (currentTask == null)
        {
            currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        }
        return currentTask;

    }
    public SystemParameters getSystemParameters() {

        // Unlike getCurrentTask, this does not store what it loads; caching happens only because
        // calculateValue assigns the result to the field.
        if (systemParameters == null) {
            return new SystemParametersService( this.getContext() ).getSystemParameters();

        }
        return systemParameters;
    }

    @Override
    public String getOperandDescription() {
        return null;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
}
