package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * <br>
 * Action : Finalize the activity without saving the fields<br>
 * 
 * It is a special ActionCancelItem implementation: after the current item is cancelled, the activity finalize flow is started.
 */
public class ActionActivityFieldsFinalizeActivityWithoutSave extends ActionCancelItem {

	/** Default serial UID. */
	private static final long serialVersionUID = 1L;

	public ActionActivityFieldsFinalizeActivityWithoutSave(Activity activity, Item item) {
		super(activity, item, 1, TaskExecutionManager.getInstance().getCurrentSection());
	}

	@Override
	protected void executeSuccessfulFlowAfterCancel() {
		// Starts finalizing only after the current item is cancelled with mode 1.
		this.getResult().setNextAction(new ActionFinalizeActivityTask1PrePhotos(this.getActivity(), true));
	}
}
