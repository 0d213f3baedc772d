/*
 * Saves a confirmed photo's bytes as an image of the current activity task and records it in the
 * media history, both keyed by PhotoManager's current photo number. On a successful write, it
 * finishes the screen and chains either more photo tips or the photo history view, depending on
 * the photo counters. A failed write only reports its message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

public class ActionConfirmPhotoYes extends LinkedAction {
	private ImageService imageService;
	private MediaHistoricalService mediaHistoricalService;
	private byte[] imageData;
	
	
	public ActionConfirmPhotoYes(Activity activity, boolean isShowProcessingDialog, byte[] imageData) {
		super(activity, isShowProcessingDialog);
		
		this.imageData = imageData;
		
		this.mediaHistoricalService = new MediaHistoricalService(getActivity());
		this.imageService = new ImageService(getActivity());
	}

	@Override
	public void saveStateForRestore() {
		
	}

	@Override
	public void doAction() {

		// All ids come from the TaskExecutionManager singleton, so a current task, activity task
		// and historical must already be set before this action runs.
		long currentTaskId = TaskExecutionManager.getInstance().getCurrentTask().getId();
		long currentActivityTaskId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		int photoNumber = PhotoManager.getInstance(getActivity()).getPhotoNumber();
		
  	
      	WriteFileResult result = imageService.saveActivityTaskImage(this.imageData, activityHistorical.getId(), photoNumber);
      	
      	if(result.isSuccess()) { 
      		mediaHistoricalService.createMediaImageHistoricalForActivityTask(currentTaskId, currentActivityTaskId, activityHistorical, result.getFileNameWithPath(), photoNumber);
      		
			// Tips continue while the counter differs from the maximum and the photo number is at
			// most the maximum. For example, with a maximum of 3, counter 2 and number 3 continue
			// to tips, while counter 3 goes to the history.
			if (PhotoManager.getInstance(getActivity()).getPhotoCounter() != TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount() && PhotoManager.getInstance(getActivity()).getPhotoNumber() <= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()) {
      			getResult().setNextAction(new ActionManagePhotoTips(getActivity(), false, true));
      		}
      		else {
      			getResult().setNextAction(new ActionLoadPhotoHistorical(getActivity(), false, true));
      		}
			// Set on both success branches, so the photo screen closes whichever next action was
			// chosen.
			getResult().setFinishActivity(true);
      	} else {
      		getResult().setMessage(result.getMessage());
      	}
		
	}

	@Override
	public void undoAction() {
		
	}

}
