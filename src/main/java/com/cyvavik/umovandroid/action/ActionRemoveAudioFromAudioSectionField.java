/*
 * Removes the recorded audio answer of an audio section field, but only after the user confirms.
 * doAction itself only puts a confirmation message on the result. The deletion runs later in that
 * message's callback: it stops and releases the player, deletes the file named by the field's
 * answer, clears the answer and removes the field's historical. It then marks the page as changed
 * by the user. Layout changes and the error toast are posted with runOnUiThread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionRemoveAudioFromAudioSectionField extends LinkedAction {

	private TTAudioRecorder audioRecorderSectionField;

	public ActionRemoveAudioFromAudioSectionField(Activity activity, TTAudioRecorder audioRecorderSectionField) {
		super(activity);
		this.audioRecorderSectionField = audioRecorderSectionField;
	}

	@Override
	public void doAction() {
		getResult().setMessage(new ActionMessage("", getActivity().getResources().getString(R.string.deleteAudioConfirmation), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			public void onMessageDismissed(boolean confirmed) {
				if (confirmed) {

					// The answer is read before it is cleared below, because its value is what
					// deleteFile receives.
					String answer = audioRecorderSectionField.getAnswer();

					// Playback is stopped and the player released before the file is deleted.
					audioRecorderSectionField.getAudioPlayerAndRecorderService().stopAudio();
					audioRecorderSectionField.getAudioPlayerAndRecorderService().releasePlayer();
					
					UMovUtils uMovUtils = new UMovUtils(getActivity());
					boolean deleteSuccessful = uMovUtils.deleteFile(answer);
					// If the delete fails, the answer, the historical and the layout are all left
					// as they were, and only a toast is shown.
					if (deleteSuccessful) {
						try {
							// Any exception from clearing the answer is swallowed, so the
							// historical removal and the layout refresh still run.
							audioRecorderSectionField.setAnswer("");
						} catch (Exception e) {
							// No log
						}
						
						FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
						fieldHistoricalService.removeFieldHistoricalFromMemoryAndDatabaseByFieldHistoricalId(audioRecorderSectionField, TaskExecutionManager.getInstance());

						// Reports a user edit to the page manager and flags that a manual page
						// feed occurred.
						FieldsPagesManager.getInstance().onValueChangedByUser();
						FieldsPagesManager.getInstance().setManualPageFeedOccurred(true);
						
						showRecorderOrPlayerLayout();
						
					} else {
						showDeleteFileErrorMessage();
					}
				}
			}
			
		}));		
	}

	private void showDeleteFileErrorMessage() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mediaFileSystemDeleteErrorMessage), Toast.LENGTH_LONG).show();				
			}
		});
	}
	
	private void showRecorderOrPlayerLayout() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {				
				audioRecorderSectionField.showRecorderOrPlayerLayout();
			}
		});		
	}
	
	/**
	 * There is no state to save or undo, so both hooks are empty.
	 */
	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
