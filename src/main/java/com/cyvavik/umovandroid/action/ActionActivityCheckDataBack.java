/*
 * Decides where Back leads from the data check screen. A blocked activity only gets a localized
 * message. Otherwise the previous flow picks the target: the section fields, the completed
 * historicals list, or, for any other flow, the sections list when a section list is in use, or
 * the end of the activity when it is not.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionActivityCheckDataBack extends LinkedAction{
	
	private ActivityCheckDataPreviousFlow previousFlow;
	private boolean blockedActivity;

	public ActionActivityCheckDataBack(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean blockedActivity) {
		super(activity);
		this.previousFlow = previousFlow;
		this.blockedActivity = blockedActivity;
	}
	
	/**
	 * When the current item still has recorded field values, it returns to the last page the user
	 * saw. Otherwise it returns to the first page.
	 */
	private void goBackToFields() {
		if (isPreviousItemStillFilled()){
			goBackToLastPageOfFields();
		} else {
			goBackToFirstPageOfFields();
		}
	}
	
	private void goBackToFirstPageOfFields() {
		Section section = TaskExecutionManager.getInstance().getCurrentSection();
		getResult().setNextAction(new ActionShowFields(getActivity(), 0, (byte) 1, false, section));
	}
	
	private void goBackToLastPageOfFields() {
		Section section = TaskExecutionManager.getInstance().getCurrentSection();
		getResult().setNextAction(new ActionShowFields(getActivity(), FieldsPagesManager.getInstance().getLastVisiblePage(), (byte) 2, true, section));
	}
	
	/**
	 * Returns true when field historicals exist for the current section and the current item's id.
	 * A null current item would fail here.
	 */
	private boolean isPreviousItemStillFilled() {
		BaseEntity currentItem = TaskExecutionManager.getInstance().getCurrentItem();
		Section section = TaskExecutionManager.getInstance().getCurrentSection();
		return new FieldHistoricalService(getActivity()).hasFieldHistoricalsForSectionAndItemId(section, currentItem.getId());
	}

	@Override
	public void doAction() {
		if (blockedActivity){
			getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.messageActivityTaskBlocked)));
		} else {
			switch (previousFlow) {
				case SECTION_FIELDS:
					goBackToFields();					
					break;
				case COMPLETED_HISTORICALS_LIST:
					getResult().setNextAction(new ActionShowCompletedHistoricals(getActivity()));					
					break;
				// Covers every previous flow other than the section fields and the completed
				// historicals list.
				default:
					if (TaskExecutionManager.getInstance().isUsingSectionList()){
						getResult().setNextAction(new ActionShowSections(getActivity()));
					} else {
						getResult().setFinishActivity(true);
					}
					break;
			}
		}
	}

	@Override
	public void undoAction() {
		
	}

	@Override
	public void saveStateForRestore() {
		
	}

}
