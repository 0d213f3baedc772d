/*
 * Handles the Back press on a fields page by choosing which follow-up action to chain as the
 * result's next action; it does no navigation itself. Pages after the first always chain a
 * previous-page action. On the first page the choice depends on how the section was opened,
 * whether the user changed a value, whether item or section lists are in use, and the two
 * consultation flags. State is read from the TaskExecutionManager and FieldsPagesManager
 * singletons when doAction runs, so the current item and section must already be set there. Media
 * components and the back-to-sections flag, when set through the setters before doAction, are
 * forwarded to the chained actions that accept them.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.List;

/**
 * Action : Back button pressed on a Fields page.<br>
 * 
 * On pages other than the first, goes back to the previous page. On the first page, determines the next action
 * according to how the current section was opened, whether items or sections are in use and whether it is a consultation.
 */
public class ActionActivityFieldsBackMD extends LinkedAction {

	/**
	 * When false, every other flag is ignored and the previous page is chained.
	 */
	private boolean isFirstPage;
	/**
	 * Chooses between the two item-cancelling paths when an item or section list is in use.
	 */
	private boolean isConsultationSection;
	/**
	 * Chooses between cancelling and backing out of the activity when neither an item list nor a
	 * section list is in use.
	 */
	private boolean isConsultationActivity;
	private ExecutionStateService executionStateService;
	private SectionService sectionService;
	private boolean mustBackToSectionsAndConference;
	/**
	 * Forwarded to the previous-page action, which shows this page minus one.
	 */
	private int currentPage;
	/**
	 * Stays null unless setMediaComponents is called before doAction, and is passed as is to the
	 * chained actions.
	 */
	private List<TTComponent> mediaComponents;

	public ActionActivityFieldsBackMD(Activity activity, boolean isFirstPage, boolean isConsultationSection, boolean isConsultationActivity, int currentPage) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));
		this.isFirstPage=isFirstPage;
		this.isConsultationSection = isConsultationSection;
		this.isConsultationActivity = isConsultationActivity;
		this.currentPage = currentPage;
		this.executionStateService = new ExecutionStateService(getActivity());
		this.sectionService = new SectionService(getActivity());
	}
	
	private void backToPreviousPage(){
		
		// Example: Back on page 3 chains an action that displays page 2.
		ActionActivityFieldsBackToPreviousPage backToPrevious = new ActionActivityFieldsBackToPreviousPage(getActivity(), currentPage);
		backToPrevious.setMediaComponents(mediaComponents);
		
		this.getResult().setNextAction(backToPrevious);
	}

	private void cancelActivityWithoutAskConfirmation(){
		this.getResult().setNextAction(new ActionCancelActivityTask(this.getActivity(), false, false, null));
	}

	private void cancelItemAndGoBackWithoutAskConfirmation(){
		// Built the same way as in cancelItemIfNecessary except for the mode argument, which is 0
		// here and 4 there.
		ActionCancelItem nextAction = new ActionActivityFieldsBackAndCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 0);
		nextAction.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		nextAction.setMediaComponents(mediaComponents);

		this.getResult().setNextAction(nextAction);
	}
	
	/**
	 * Field Section Type
	 */
	private void cancelItemGoToOtherSection(){
		// Only the current item and the mode are passed, so the media components and the
		// back-to-sections flag are not forwarded on this path.
		this.getResult().setNextAction(new ActionActivityGoToOtherSectionAndCancelItem(getActivity(),
				TaskExecutionManager.getInstance().getCurrentItem(), 2));
	}
	
	private void cancelItemIfNecessary(){
		ActionCancelItem nextAction = new ActionActivityFieldsBackAndCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 4);
		nextAction.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		nextAction.setMediaComponents(mediaComponents);
		
		this.getResult().setNextAction(nextAction);
	}
	
	private void cancelOrSuspendActivity(){
		this.getResult().setNextAction(new ActionBackToActivities(this.getActivity()));
	}

	private void goToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(){
		this.getResult().setNextAction(new ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(getActivity()));
	}

	private boolean wasThereItemsOnSection(){
		// Reads the manager flag at call time, so the result reflects the current execution, not
		// the state when this action was built.
		return TaskExecutionManager.getInstance().isUsingItemList();
	}

	private boolean wasThereSectionsOnActivityTask(){
		return TaskExecutionManager.getInstance().isUsingSectionList();
	}

	@Override
	public void doAction() {
		
		if(isFirstPage){
			// Seção aberta por campo do tipo seção
			if(TaskExecutionManager.getInstance().currentSectionOpennedBySectionFieldType()){
				// A value the user changed means leaving requires cancelling the item. A mandatory
				// item is refused with a message, and no next action is chained.
				if(FieldsPagesManager.getInstance().getValueChanged().isValueChangedByUser()){
					if(TaskExecutionManager.getInstance().getCurrentItem().isMandatory()){
						this.getResult().setMessage(getActivity().getResources().getString(R.string.itemCantBeCancelled));
					}else{
						this.cancelItemGoToOtherSection();
					}
				}else{
					// With nothing changed, incomplete section, subgroup and item information is
					// cleared and the section status is recomputed before the navigation action is
					// chained.
					this.executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
					
					Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
					Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
					ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
					
					this.sectionService.manageSectionStatus(currentTask, currentSection, currentActivityHistorical, TaskExecutionManager.getInstance());
					this.goToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType();
				}			
			}else{
				// With neither an item list nor a section list in use, Back leaves the activity. A
				// consultation is cancelled without confirmation; otherwise the back-to-activities
				// action is chained.
				if(!this.wasThereItemsOnSection() && !this.wasThereSectionsOnActivityTask()){
					//se for consulta
					if(this.isConsultationActivity){
						this.cancelActivityWithoutAskConfirmation();
					}
					//se não for consulta
					else {
						this.cancelOrSuspendActivity();
					}
				}else{
					// With an item or section list in use, the current item is cancelled. The
					// consultation and normal paths differ only in the mode passed to
					// ActionActivityFieldsBackAndCancelItem.
					if(this.isConsultationSection){
						//se for consulta
						this.cancelItemAndGoBackWithoutAskConfirmation();
					}else{
						//se não for consulta
						this.cancelItemIfNecessary();
					}
				}
			}
		}else{
			this.backToPreviousPage();
		}
		
	}

	@Override
	public void saveStateForRestore() {
		
	}

	@Override
	public void undoAction() {

	}


	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents;
	}
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

}
