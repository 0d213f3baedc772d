/*
 * Shows a message with the progress of photo sync, built from a MediaSyncStatus snapshot taken at
 * construction; dismissing it leads to an ActionBack.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.MediaSyncStatus;
import com.cyvavik.umovandroid.service.LanguageService;

public class ActionShowSyncPhotoInformation extends ActionBehavior {

	/**
	 * Fixed so serialized instances stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = -2693624502380311779L;
	
	private MediaSyncStatus syncStatus;

	public ActionShowSyncPhotoInformation(Activity activity, MediaSyncStatus syncStatus) {
		super(activity, true);
		this.syncStatus = syncStatus;
	}

	@Override
	public void run() {
		
		// The six status values fill the localized template in this order: media index, remaining
		// count, package number, package total, max package size, network.
		showMessage(LanguageService.getValue(getActivity(), "syncPhoto.notification.message", syncStatus.getCurrentMediaIndex(), 
				syncStatus.getRemainingMediasCount(), syncStatus.getPackageNumber(), syncStatus.getTotalPackagesCount(), 
				syncStatus.getMaxPackageSize(), syncStatus.getNetwork()),
				new ActionBack(getActivity()));



	}

}
