/*
 * Handles the "don't execute" choice on the GPS execution alert screen. It marks the current task
 * as alerted since it entered the radius and drops the head of the alert queue, which the code
 * treats as the alert on screen. It then filters obsolete entries through TaskGPSExecutionService.
 * If nothing remains, the result finishes the activity. Otherwise it sets an intent that reopens
 * ActivityTaskGPSExecutionAlert with the remaining alerts.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TaskGPSStateService;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;

import java.util.LinkedList;
import java.util.List;

public class ActionTaskGPSExecutionAlertDontExecute extends LinkedAction {

    private long taskId;
    /**
     * The caller's queue; it is copied into a new list before its head is removed.
     */
    private List<TaskGPSExecutionAlertData> currentAlertDataQueue;

    public ActionTaskGPSExecutionAlertDontExecute(Activity activity, long taskId, List<TaskGPSExecutionAlertData> alertDataQueue) {
        super(activity);
        this.taskId = taskId;
        this.currentAlertDataQueue = alertDataQueue;
    }

    private void refreshAlert(List<TaskGPSExecutionAlertData> alertDataQueue) {
        Intent intent = new Intent(getActivity(), ActivityTaskGPSExecutionAlert.class);
        TaskGPSExecutionAlertData[] alertDataArray = new TaskGPSExecutionAlertData[alertDataQueue.size()];
        // The list is turned into an array so it can go into the intent as an extra.
        alertDataQueue.toArray(alertDataArray);

        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayNew", alertDataArray);
        // SINGLE_TOP delivers the intent to an alert screen already on top instead of stacking
        // another one. NO_HISTORY keeps the screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        getResult().setIntent(intent);
    }

    private List<TaskGPSExecutionAlertData> removeCurrentAndObsoletesAlertsFromQueue() {
        TaskGPSExecutionService service = new TaskGPSExecutionService(getActivity());
        TaskGPSStateService taskGPSStateService = new TaskGPSStateService(getActivity());

        // Marcamos a task do alerta em andamento como já alertada desde que entrou no raio
        taskGPSStateService.markTaskAsAlertShownSinceEnteredRadius(taskId);

        List<TaskGPSExecutionAlertData> remainingAlertDataQueue = new LinkedList<TaskGPSExecutionAlertData>(currentAlertDataQueue);

        // Guards an empty queue, where remove(0) would throw. Example: a queue of three alerts
        // leaves two before the obsolete filter runs.
        if (!remainingAlertDataQueue.isEmpty()) {
            remainingAlertDataQueue.remove(0); // removemos o primeiro que é sempre o que está em andamento
        }

        return service.filterObsoleteAlertDataFromList(remainingAlertDataQueue);

    }

    @Override
    public void doAction() {
        List<TaskGPSExecutionAlertData> alertDataQueue = removeCurrentAndObsoletesAlertsFromQueue();
        // An empty list after filtering means no alert is left to show, so the screen closes
        // instead of being refreshed.
        if (alertDataQueue.isEmpty()) {
            getResult().setFinishActivity(true);
        } else {
            refreshAlert(alertDataQueue);
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

}
