/*
 * Checks whether another task blocks the current one from starting. A block comes either from a
 * task that already has executed activities while simultaneous execution is disallowed, or from a
 * task left incomplete in the saved execution state. Both checks return a Pair of a user message
 * and the blocking task. An empty message with a new Task means nothing blocks. The message body
 * is the blocking task's display text, made by evaluating an exhibition-field expression while
 * TaskAttributeRetriever holds that task as current. Feature toggles and system parameters decide
 * which query runs and whether an extra instruction line is appended.
 */
package com.cyvavik.umovandroid.service

import android.app.Activity
import android.text.TextUtils

import com.cyvavik.gda.R
import com.cyvavik.umovandroid.expressions.TaskAttributeRetriever
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.Task
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship

class TaskIncompleteOrExecuteTaskSimultaneousValidator(private val activity: Activity, private val currentTask: Task) {

    private val taskActivityTaskRelationshipService = TaskActivityTaskRelationshipService(activity)
    private val taskService = TaskService(activity)
    /**
     * Toggles and parameters are fetched once, when the validator is built, and every later check
     * reuses them.
     */
    private val featureToggle = FeatureToggleService(activity).getFeatureToggle()
    private val systemParameters = SystemParametersService(activity).getSystemParameters()

    /**
     * The activity-type-aware query is used only when both the toggle and the show-activity-type
     * parameter are on. Otherwise the broader query runs.
     */
    private fun isValidateExecuteSimultaneousTaskByActivityType(): Boolean {
        return featureToggle.isEnableBlockTaskExecutionByActivityType && systemParameters.isShowActivityType()
    }

    /**
     * A new OperandParser bound to the shared TaskExecutionManager evaluates the expression text,
     * and the result is turned into text with toString.
     */
    fun executeOperandForGetTaskExhibitionFieldOne(taskExhibitionOne: String): String {
        val operandParser = OperandParser(activity, TaskExecutionManager.getInstance())
        val operand = operandParser.parseOperand(taskExhibitionOne, null)
        return operand.getValue().toString()
    }

    /**
     * Separates the message from the description with a blank line, so "A" and "B" give "A\n\nB".
     */
    fun getBaseMessage(messageToValidation: String, taskDescription: String): String {
        return StringBuilder(messageToValidation).append("\n\n")
                .append(taskDescription).toString()
    }

    fun getMessage(messageToValidation: String, taskDescription: String): String {
        // With this toggle on, an instruction line from the string resources follows the base
        // message. Otherwise only the base message is returned.
        if (featureToggle.isEnableLaRepublicaInterface) {
            return getMessageWithExecuteTaskIncompleted(messageToValidation, taskDescription)
        }
        return getBaseMessage(messageToValidation, taskDescription)
    }

    fun getMessageWithExecuteTaskIncompleted(messageToValidation: String, taskDescription: String): String {
        return StringBuilder(getBaseMessage(messageToValidation, taskDescription)).append("\n\n")
                .append(activity.resources.getString(R.string.executeTaskToValidationByIncompleteOrSimultaneous)).toString()
    }

    /**
     * retorna a primeira relação de tarefas com atividades executadas.
     * */
    fun getTaskActivityTaskRelationshipWhenExecutedActivityOnAnotherTask(task: Task): TaskActivityTaskRelationship? {
        // Chooses between the activity-type query and the general query, following the same switch
        // as isValidateExecuteSimultaneousTaskByActivityType.
        val tasksWithActivityExecuted =
                if (isValidateExecuteSimultaneousTaskByActivityType())
                    taskActivityTaskRelationshipService.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task)
                else
                    taskActivityTaskRelationshipService.retrieveSomeExecutedActivityOnAnotherTask(task)

        // Only the first relationship is used. A null or empty result gives null.
        return if (tasksWithActivityExecuted.isNullOrEmpty()) null else tasksWithActivityExecuted[0]
    }

    /**
     * retorna a descrição da atividade compativel com a executada.
     * */
    fun getTaskExhibitionFieldOne(currentTask: Task): String {

        // The task is set as current before evaluation so that expressions reading task attributes
        // resolve against it. It is reset to null after the text is built.
        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(currentTask)

        val taskExhibition =
                if (systemParameters.isShowActivityType()) {
                    val activityType = ActivityTypeService(activity).retrieveById(currentTask.activityTypeId)
                    if (activityType != null)
                        executeOperandForGetTaskExhibitionFieldOne(activityType.taskExhibitionField1)
                    else
                        currentTask.description
                } else {
                    executeOperandForGetTaskExhibitionFieldOne(systemParameters.getTaskExhibitionField1())
                }

        //limpando
        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(null)

        return taskExhibition
    }

    /**
     * valida se existe alguma atividade simultanea, retorna a mensagem com o erro.
     * */
    fun validateIfExecuteSimultaneousTask(): Pair<String, Task> {

        //verifica não executar simultaneamente
        if (systemParameters.isDontExecuteSimultaneousTask()
                && !taskActivityTaskRelationshipService.taskHasSomeExecution(currentTask.id)) {

            // Reached only when the parameter forbids simultaneous execution and the current task
            // has no execution yet, so a task already in progress is never blocked here.
            val taskSimultaneous = getTaskActivityTaskRelationshipWhenExecutedActivityOnAnotherTask(currentTask)
            if (taskSimultaneous != null) {
                // The blocking task is loaded by the relationship's taskId so that its display
                // text can go into the message.
                val resultTask = taskService.retrieveById(taskSimultaneous.taskId)
                val message = LanguageService.getValue(activity, "message.dontExecuteSimultaneousTask")
                return Pair(getMessage(message, getTaskExhibitionFieldOne(resultTask)),resultTask)
            }
        }

        // An empty message with a blank Task is the no-conflict result.
        return Pair("", Task())
    }

    /**
     * validar se existe atividade pendente, retorna a mensagem com o erro.
     * */
    fun validateIfIncompleteTask(): Pair<String, Task> {

        val taskIncomplete = verifyIncompleteTask(currentTask.id)
        if (taskIncomplete != null) {

            // When the display text looks like HTML, a fixed resource message is returned in place
            // of the text, so no markup goes into the dialog text.
            val messageTaskIncomplete = getTaskExhibitionFieldOne(taskIncomplete)
            if (valueContainsHtml(messageTaskIncomplete))
                return Pair(activity.getResources().getString(R.string.taskIncompleteWithHtmlMessage), taskIncomplete)
            else
                return Pair(getMessage(LanguageService.getValue(activity, "message.taskIncomplete"), messageTaskIncomplete),taskIncomplete)
        }

        return Pair("", Task())
    }

    /**
     * Only the exact upper-case and lower-case spellings of the html tag and the doctype are
     * matched. For example, "<Html>" gives false, and empty text gives false.
     */
    fun valueContainsHtml(value: String): Boolean {

        if (!TextUtils.isEmpty(value)) {
            if (value.contains("<HTML>")
                    || value.contains("<html>")
                    || value.contains("<!DOCTYPE ")
                    || value.contains("<!doctype ")
            ) {
                return true
            }
        }
        return false
    }

    fun verifyIncompleteTask(taskId: Long): Task? {

        val executionStateService = ServiceProvider(activity).getService(ExecutionStateService::class.java)
        val executionState = executionStateService.getExecutionState()
        val incompleteTaskId = executionState.incompleteItemTaskId
        // An id of zero or less means no incomplete task is stored. The task being validated is
        // never reported against itself.
        if (incompleteTaskId > 0 && incompleteTaskId != taskId) {
            val task = Task()
            task.id = incompleteTaskId
            val taskService = ServiceProvider(activity).getService(TaskService::class.java)
            val result = taskService.retrieve(task)
            val queryResult = result.queryResult
            // A stored id with no matching task is stale, so the incomplete-activity information
            // is cleared and null is returned.
            if (queryResult.isEmpty()) {
                executionStateService.clearIncompleteActivityInformation()
                return null
            }

            return queryResult[0] as Task
        }

        return null
    }
}
