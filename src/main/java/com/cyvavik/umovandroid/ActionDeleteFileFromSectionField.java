/*
 * Asks the user to confirm deleting the media file stored as a field's answer, and on confirmation
 * does the deletion on the UI thread. doAction only attaches a confirmation message to the action
 * result, and all the work happens in the dismissal callback. That work runs only after a positive
 * answer and only if the file itself was deleted: it then removes the public backup copy, clears
 * the answer, drops the field's history entry and notifies the page manager. A failed file delete
 * shows a long error toast and leaves the answer and the backup as they were.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.BackupPhotosInPublicDirectoryService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionDeleteFileFromSectionField extends LinkedAction {

    private TTComponent component;
    private UMovUtils utils;
    private BackupPhotosInPublicDirectoryService backupService;

    public ActionDeleteFileFromSectionField(Activity activity, TTComponent component) {
        super(activity);
        this.component = component;
        this.utils = new UMovUtils(getActivity());
        this.backupService = new BackupPhotosInPublicDirectoryService(getActivity());
    }

    @Override
    public void doAction() {
        // The title is empty and the callback fires when the confirmation is dismissed; isPositive
        // is false for a refusal, which makes the whole action a no-op.
        getResult().setMessage(new ActionMessage("", getActivity().getString(R.string.confirmDeleteMedia) , ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean isPositive) {
                if (isPositive) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The answer is read once and reused, because it names both the local
                            // file and its backup, and it is cleared a few lines below.
                            final String answer = component.getAnswer();
                            boolean isDeleted = utils.deleteFile(answer);
                            if (isDeleted) {
                                // The backup is touched only after the local delete succeeded, so
                                // a failed delete keeps both copies.
                                backupService.deleteBackupPhoto(answer);
                                try {
                                    // A FieldManipulationException is swallowed here, so the
                                    // history removal and the page notifications below still run
                                    // even if the answer could not be cleared.
                                    component.setAnswer("");
                                } catch (FieldManipulationException e) {
                                }

                                new FieldHistoricalService(getActivity()).removeFieldHistoricalFromMemoryAndDatabaseByFieldHistoricalId(component, TaskExecutionManager.getInstance());
                                FieldsPagesManager.getInstance().onValueChangedByUser();
                                FieldsPagesManager.getInstance().setManualPageFeedOccurred(true);
                            }else{
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mediaFileSystemDeleteErrorMessage), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }));
    }

    /**
     * Undo and state saving do nothing, so a confirmed deletion cannot be rolled back through this
     * action.
     */
    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
