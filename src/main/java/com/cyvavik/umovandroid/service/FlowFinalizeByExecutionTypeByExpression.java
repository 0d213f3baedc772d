/*
 * Decides, for an activity task whose execution type is by validation expression, whether the task
 * or activity task should be finalized. executeFlow loads the finalize expressions stored for the
 * activity task id and evaluates them with the ExpressionsController. It stores the outcome on the
 * TaskExecutionManager, then passes that stored outcome to the ready-to-be-sent service to change
 * the activity historical's status. For other execution types it does nothing.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class FlowFinalizeByExecutionTypeByExpression {

    private final ActivityTask activityTask;

    private final ValidationExpressionService validationExpressionService;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;

    private final ExpressionsController expressionsController;

    private final Task task;

    private final TaskExecutionManager taskExecutionManager;

    /**
     * The task execution manager comes from the caller rather than the singleton; the other
     * services are built from the context.
     */
    public FlowFinalizeByExecutionTypeByExpression(
            Context context,
            Task task,
            ActivityTask activityTask,
            TaskExecutionManager taskExecutionManager) {

        this.task = task;
        this.activityTask = activityTask;

        this.validationExpressionService = new ValidationExpressionService(context);

        this.activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(context);

        this.expressionsController = new ExpressionsController(context);
        this.taskExecutionManager = taskExecutionManager;
    }

    public void executeFlow() {
        if (activityTask.isExecutionTypeByValidationExpression()) {

            List<ValidationExpressionVO> finalExpressions = validationExpressionService.
                    retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(activityTask.getId());

            // The status change below reads the outcome back from the manager, so this setter must
            // run first.
            taskExecutionManager.setExpressionsFlowForExecutionTypeByExpression(
                    expressionsController.executeExpressionForFinalizeTaskOrActivityTask(finalExpressions,
                            taskExecutionManager));

            activityHistoricalReadyToBeSentService.changeStatusToReturnedFromFieldWhenExecutionTypeByValidationExpression(
                    activityTask,
                    task,
                    taskExecutionManager.getExpressionsFlowForExecutionTypeByExpression()
            );
        }
    }

}
