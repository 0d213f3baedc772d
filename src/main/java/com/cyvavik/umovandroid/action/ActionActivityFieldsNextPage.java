package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * <br>
 * Action : Next fields page clicked<br>
 * 
 * After validation, shows the next fields page.<br>
 */
public class ActionActivityFieldsNextPage extends ActionActivityFieldsValidate {

	private boolean someScreenWasShowed;
	private boolean mustBackToSectionsAndConference;

	/**
	 * Creates the action.
	 * 
	 * @param activity
	 *            Activity that declares this action.
	 * @param validationMode
	 *            Type of validation mode.
	 * @param someScreenWasShowed
	 *            Indicates whether there are some screen showed
	 */
	public ActionActivityFieldsNextPage(Activity activity, int validationMode, boolean someScreenWasShowed) {
		super(activity, validationMode);
		this.someScreenWasShowed = someScreenWasShowed;
	}

	/**
	 * validationMode doubles as the current page number, so the next page is validationMode + 1,
	 * for example 2 becomes 3.
	 */
	@Override
	protected void executeSuccessfulFlowAfterValidate() {
		// Mode byte 1 marks a forward move to ActionShowFields, in contrast to 2 used when going
		// back.
		ActionShowFields nextAction = new ActionShowFields(this.getActivity(), this.validationMode + 1, (byte) 1, this.someScreenWasShowed, TaskExecutionManager.getInstance().getCurrentSection());
		nextAction.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		this.getResult().setNextAction(nextAction);

	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

}
