/*
 * Shows a queue of alerts about tasks whose GPS radius was entered, one dialog at a time,
 * finishing the activity once the queue is empty. Intents fill the queue: onCreateBusiness only
 * reads the first intent, then onResume and onNewIntent call refreshAlert, which shows the head of
 * the queue unless it is already on screen. Whether the dialog offers to execute the task or only
 * advises depends on canExecuteNow. The dismiss callback clears the shown state and hands the
 * queue to a "don't execute" action, while "yes" hands the task and activity ids to an execute
 * action.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionTaskGPSExecutionAlertDontExecute;
import com.cyvavik.umovandroid.action.ActionTaskGPSExecutionAlertExecute;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityTaskGPSExecutionAlert extends TTActivity {

    public static final String ID_EXTRA_ALERT_DATA_ARRAY_NEW = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayNew";

    public static final String ID_EXTRA_ALERT_DATA_ARRAY_APPEND = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayAppend";

    public static final String ID_EXTRA_CAN_EXECUTE_NOW = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.canExecuteNow";

    /**
     * Queue order is display order; element 0 is the alert refreshAlert shows.
     */
    private List<TaskGPSExecutionAlertData> alertDataQueue = new LinkedList<>();
    private TaskGPSExecutionAlertData currentAlertData;
    private AlertDialog alertDialog;
    /**
     * Kept across intents; it only changes when an intent carries the can-execute extra.
     */
    private boolean canExecuteNow = false;

    /**
     * Clears the dialog and current alert before the action runs, so a later refreshAlert treats
     * the head of the queue as not yet shown.
     */
    private Runnable createDismissAlertCallback(final long taskId) {

        return new Runnable() {

            @Override
            public void run() {
                alertDialog = null;
                currentAlertData = null;
                new ActionTaskGPSExecutionAlertDontExecute(ActivityTaskGPSExecutionAlert.this,
                        taskId, alertDataQueue).execute();
            }
        };

    }

    /**
     * Leaves alertDialog and currentAlertData as they are; what happens next is left to the
     * execute action.
     */
    private Runnable createYesCallback(final long taskId, final long activityId) {

        return new Runnable() {

            @Override
            public void run() {
                new ActionTaskGPSExecutionAlertExecute(ActivityTaskGPSExecutionAlert.this, taskId,
                        activityId).execute();
            }
        };

    }

    /**
     * The null check covers the first call, when no dialog has been shown yet.
     */
    private void dismissCurrentAlertDialog() {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        currentAlertData = null;
    }

    /**
     * Builds the suffix " <at> <address>", with the leading space letting it be appended straight
     * after the question or advice text.
     */
    private String getAddressForMessage(TaskGPSExecutionAlertData alertData) {
        String address = " " + getString(R.string.at);
        address += " ";
        address += alertData.getLocationAddress();
        return address;
    }

    /**
     * Duplicates are skipped by equals, so sending the same alert twice keeps a single entry in
     * its first position.
     */
    private void pushAlertDataArrayToQueue(TaskGPSExecutionAlertData[] alertDataArray) {
        for (TaskGPSExecutionAlertData alertData : alertDataArray) {
            if (!alertDataQueue.contains(alertData)) {
                alertDataQueue.add(alertData);
            }
        }
    }

    private void readDataFromIntent(Intent intent) {

        // A "new" array replaces the whole queue, while an "append" array, also read if present in
        // the same intent, is added after it.
        if (intent.hasExtra(ID_EXTRA_ALERT_DATA_ARRAY_NEW)) {
            alertDataQueue = new LinkedList<>();
            pushAlertDataArrayToQueue((TaskGPSExecutionAlertData[]) intent
                    .getSerializableExtra(ID_EXTRA_ALERT_DATA_ARRAY_NEW));
        }

        if (intent.hasExtra(ID_EXTRA_ALERT_DATA_ARRAY_APPEND)) {
            pushAlertDataArrayToQueue((TaskGPSExecutionAlertData[]) intent
                    .getSerializableExtra(ID_EXTRA_ALERT_DATA_ARRAY_APPEND));
        }

        if (intent.hasExtra(ID_EXTRA_CAN_EXECUTE_NOW)) {
            canExecuteNow = intent.getBooleanExtra(ID_EXTRA_CAN_EXECUTE_NOW, false);
        }
    }

    /**
     * An empty queue finishes the activity; otherwise the head is shown only if it differs from
     * the alert already displayed, so repeated resumes do not reopen the same dialog.
     */
    private synchronized void refreshAlert() {

        if (alertDataQueue.isEmpty()) {
            finish();
        } else {
            TaskGPSExecutionAlertData alertData = alertDataQueue.get(0);

            if (currentAlertData == null || !alertData.equals(currentAlertData)) {
                showAlert(alertData);
            }
        }

    }

    /**
     * Any open dialog is dismissed first so only one is ever on screen. With canExecuteNow the
     * message ends in "?" and offers yes/no; otherwise it ends in "." and only has the dismiss
     * callback.
     */
    private synchronized void showAlert(@NonNull TaskGPSExecutionAlertData alertData) {
        dismissCurrentAlertDialog();

        currentAlertData = alertData;
        String alertTitle = getString(R.string.taskGPSExecutionEnteredRadiusAlertTitle,
                alertData.getTaskDescription());

        String yesText = LanguageService.getValue(this, "general.yes");
        String noText = LanguageService.getValue(this, "general.no");

        if (canExecuteNow) {
            String message = getString(R.string.taskGPSExecutionEnteredRadiusAlertQuestion,
                    alertData.getActivityDescription());

            message += getAddressForMessage(alertData);

            message += "?";

            alertDialog = MaterialDesignShowMessageService.getInstance(this)
                    .showConfirmationMessage(alertTitle, message, yesText, noText, createYesCallback(alertData.getTaskId(), alertData.getActivityId()), createDismissAlertCallback(alertData.getTaskId()));

        } else {

            String message = getString(R.string.taskGPSExecutionEnteredRadiusAlertAdvice,
                    alertData.getActivityDescription());

            message += getAddressForMessage(alertData);

            message += ".";

            alertDialog = MaterialDesignShowMessageService.getInstance( this).showSimpleMessage(alertTitle, message, createDismissAlertCallback(alertData.getTaskId()),false,null);

        }

    }

    /**
     * Overrides the inherited hook with an empty body, so no theme step runs for this screen.
     */
    @Override
    protected void applyCustomTheme() {

    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

		setContentView(R.layout.activity_task_gpsexecution_alert);

        // No alert is shown here; onResume, which follows creation, calls refreshAlert.
        readDataFromIntent(getIntent());
    }

    /**
     * Lets a running instance take more alerts: the new intent's data is merged or replaces the
     * queue, then the display is refreshed.
     */
    @Override
    protected synchronized void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readDataFromIntent(intent);
        refreshAlert();
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        refreshAlert();
    }

}
