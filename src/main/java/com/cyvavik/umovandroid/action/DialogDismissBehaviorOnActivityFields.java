/*
 * Reacts to the dismissal of an action message on the field-entry screens by clearing answers and
 * optionally playing an alert sound. The constructor fixes the clear mode, the validated component
 * and the sound flag, and onMessageDismissed reads them later. Each clearing pass runs on the
 * activity's UI thread, reads the current component list from the TaskExecutionManager singleton,
 * and writes an empty answer to each component that matches.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.expressions.MediaPlayerImpl;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFieldsMD;

import java.util.List;

public class DialogDismissBehaviorOnActivityFields  implements ActionMessage.ActionMessageCallback {
    private Activity activity;
    /**
     * Holds one of the three constants below. NO_CLEAR_FIELDS, or any other value, clears nothing.
     */
    private int clearFieldsType;
    /**
     * Read only in CLEAR_FIELD_SINGLE_VALUE_VALIDATED mode, where its section field id is the
     * match key.
     */
    private TTComponent validatedComponent;
    private boolean playAlertSound;

    public static final int NO_CLEAR_FIELDS = 0;
    public static final int CLEAR_ALL_PAGE_FIELDS = 1;
    public static final int CLEAR_FIELD_SINGLE_VALUE_VALIDATED = 2;

    public DialogDismissBehaviorOnActivityFields(Activity activity,
                                                 int clearFieldsType,
                                                 TTComponent validatedComponent,
                                                 boolean playAlertSound) {
        this.activity = activity;
        this.clearFieldsType = clearFieldsType;
        this.validatedComponent = validatedComponent;
        this.playAlertSound = playAlertSound;
    }

    private void clearFieldWithSingleValueValidated(final TTComponent validated) {
        // runOnUiThread runs the body at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskExecutionManager tem = TaskExecutionManager.getInstance();
                List<TTComponent> components = tem.getCurrentComponents();

                for (TTComponent comp : components) {
                    // Compara pela ID do campo da secao
                    if(validated.getSectionField().getId() == comp.getSectionField().getId()) {
                        try {
                            // A failure from setAnswer is swallowed, so one bad component does not
                            // stop the rest of the loop.
                            comp.setAnswer("");
                        } catch (Exception ignored) {}
                    }
                }
            }
        });
    }

    private void clearFieldsValues() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskExecutionManager tem = TaskExecutionManager.getInstance();
                List<TTComponent> components = tem.getCurrentComponents();

                for (TTComponent comp : components) {
                    // Only editable, visible fields are cleared. Fields of type "E" are skipped
                    // even when editable and visible.
                    if (comp.getSectionField().isEditable() && comp.getSectionField().isVisible() &&
                            !comp.getSectionField().getFieldType().equals("E")) {
                        try {
                            comp.setAnswer("");
                        } catch (Exception ignored) {}
                    }
                }
            }
        });
    }

    @Override
    public void onMessageDismissed(boolean positiveButton) {
        // On any other activity type nothing happens, including the sound.
        if (activity != null && (
                activity instanceof ActivityFieldsNew || activity instanceof ActivityFieldsMD)) {
            switch (clearFieldsType) {
                case CLEAR_ALL_PAGE_FIELDS:
                    clearFieldsValues();
                    break;
                case CLEAR_FIELD_SINGLE_VALUE_VALIDATED:
                    clearFieldWithSingleValueValidated(validatedComponent);
                    break;
            }
            // The sound does not depend on the clear mode. It plays right after the clearing has
            // been queued or run.
            if (playAlertSound) {
                new MediaPlayerImpl(activity).playAlertSound();
            }
        }
    }
}
