/*
 * Decides what happens when the user finalizes the activity from the fields screen. It either
 * chains a save-and-finalize action, chains a finalize-without-save action that cancels the
 * current item, or refuses with a message and marks the result for undo. The decision uses whether
 * an item list is in use, the page position and the change flags kept by FieldsPagesManager. On an
 * unchanged first page it also checks whether the current section already has field historical.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * Action : Finalizes the activity from the Fields screen.<br>
 * 
 * Decides whether to finalize saving, finalize without saving or deny the finalization.<br>
 */
public class ActionActivityFieldsFinalizeActivity extends LinkedAction {

	private boolean isFirstPage;
	private boolean isLastPage;
	private int currentFieldsPage;

	public ActionActivityFieldsFinalizeActivity(Activity activity, int currentFieldsPage, boolean isFirstPage, boolean isLastPage) {
		super(activity, true);

		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));

		this.currentFieldsPage = currentFieldsPage;
		this.isFirstPage = isFirstPage;
		this.isLastPage = isLastPage;

	}

	private void finalizeWithoutSave() {
		this.getResult().setNextAction(new ActionActivityFieldsFinalizeActivityWithoutSave(this.getActivity(), TaskExecutionManager.getInstance().getCurrentItem()));
	}
	
	/**
	 * Any exception from the string lookup yields an empty message instead of stopping the action.
	 */
	private String getCantFinalizeMessage() {
		try {
			return this.getActivity().getString(R.string.fields_cant_quit);
		} catch (Exception e) {
			return "";
		}
	}

	private void saveAndFinalize() {
		this.getResult().setNextAction(new ActionActivityFieldsSaveAndFinalizeActivity(this.getActivity(), this.currentFieldsPage));
	}

	private void showCantFinalizeMessage() {
		this.getResult().setMessage(this.getCantFinalizeMessage());
		this.getResult().setUndo(true);
	}

	private boolean thereAreItemsOnSection() {
		return TaskExecutionManager.getInstance().isUsingItemList();
	}

	@Override
	public void doAction() {

		// With an item list in use, finalizing is allowed only from an unchanged first page and
		// never saves. Expression-driven changes are not checked on this path.
		if (this.thereAreItemsOnSection()) {
			if(!FieldsPagesManager.getInstance().getValueChanged().isValueChangedByUser() && isFirstPage){
				this.finalizeWithoutSave();
			}else{
				this.showCantFinalizeMessage();
			}
			return;
		}

		boolean valueChangedByUser = FieldsPagesManager.getInstance().getValueChanged().isValueChangedByUser();
		boolean valueChangedByExpressionValueChange = FieldsPagesManager.getInstance().getValueChanged().isValueChangedByExpressionValue();
		
		// A change from either the user or a value expression requires saving, which is done only
		// from the last page.
		if (valueChangedByUser || valueChangedByExpressionValueChange) {
			if(this.isLastPage){
				this.saveAndFinalize();
			}else{
				this.showCantFinalizeMessage();
			}
		} else {
			// Example: with nothing changed on the first page, a section that already has
			// historical finalizes without saving, while a section with none is saved and
			// finalized.
			if (this.isFirstPage) {
				TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
				long sectionId = taskExecutionManager.getCurrentSection().getId();
				FieldHistoricalService service = new FieldHistoricalService(getActivity());
				boolean sectionHasSomeHistorical = service.hasSomeHistoricalFromSection(sectionId, taskExecutionManager);
				if (sectionHasSomeHistorical){
					this.finalizeWithoutSave();
				} else {
					this.saveAndFinalize(); // caso nao tenha historico na seção, salva na hora 
				}
			} else {
				this.showCantFinalizeMessage();
			}
		}

	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
		// nothing to do
	}

}
