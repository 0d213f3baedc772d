/*
 * Saves the current fields screen after the validation done by ActionActivityFieldsValidate, then
 * quits the fields screen forward. It first checks the automatic date and time requirement, then
 * requires the current item to have field historical in the current section. Only then does it
 * clear incomplete execution state, update section status, item group completion and
 * collected-data driven entities, and clear the manager's current components. Without historical
 * it only shows a message; when no screen was shown, dismissing that message chains a cancel of
 * the current item. saveStateForRestore backs up the current components so undoAction can restore
 * them after they are cleared.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.RealimentationService;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.List;

/**
 * <br>
 * Action : Saves the fields of the current screen.<br>
 * 
 * @see com.cyvavik.umovandroid.manager.TaskExecutionManager
 * 
 */
public class ActionActivityFieldsSave extends ActionActivityFieldsValidate {
	
	/**
	 * Defaults to true through the two-argument constructor. It selects between the two
	 * no-historical messages and is passed on to ActionQuitFieldsScreen.
	 */
	private boolean someScreenWasShowed;
	private boolean mustBackToSectionsAndConference;
	/**
	 * Captured in saveStateForRestore and put back by undoAction, because a successful save sets
	 * the manager's components to null.
	 */
	private List<TTComponent> backupComponents;
	

	public ActionActivityFieldsSave(Activity activity, int validationMode, boolean someScreenWasShowed) {
		super(activity, validationMode);
		this.someScreenWasShowed = someScreenWasShowed;
	}
	
	public ActionActivityFieldsSave(Activity activity, int validationMode){
		this(activity, validationMode, true);
	}
	
	/**
	 * @return true if item have some historical at the database. Returns false otherwise.
	 */
	private boolean itemHasSomeHistorical() {
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(this.getActivity());
		// Reads the current section and item from the manager, so both must be set before this
		// runs.
		return fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(TaskExecutionManager.getInstance().getCurrentSection().getId(), TaskExecutionManager.getInstance().getCurrentItem().getId(), TaskExecutionManager.getInstance());
	}

	/**
	 * Verify if the device must allow the automatic dateTime settings; if so, shows the related message.
	 * 
	 * @return true if the automatic dateTime settings message was set as next action.
	 */
	private boolean verifyIfAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings(){
		PhoneParametersService service = new PhoneParametersService(this.getActivity());
		// When the requirement holds, the message action becomes the next action and the save
		// stops before any execution state is touched.
		if (service.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
			this.getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(this.getActivity()));
			return true;
		}
		return false;
	}

	/**
	 * Quits the fields screen after a successful save.
	 */

	protected void executeSuccessfulFlowAfterSave() {
		ActionQuitFieldsScreen nextAction = new ActionQuitFieldsScreen(this.getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_FORWARD,this.someScreenWasShowed);

		// A section whose item completion mode is 1 always returns to sections and conference,
		// regardless of the flag set on this action.
		if (TaskExecutionManager.getInstance().getCurrentSection().getItemCompletionMode() == 1) {
			nextAction.setMustBackToSectionsAndConference(true);
		} else {
			nextAction.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		}

		this.getResult().setNextAction(nextAction);
	}

	/**
	 * Executes this action. Do the necessary execution according the result of super processing.
	 * 
	 * @see com.cyvavik.umovandroid.action.ActionActivityFieldsValidate#executeSuccessfulFlowAfterValidate()
	 */
	@Override
	protected void executeSuccessfulFlowAfterValidate() {

		// Checked first, so nothing is cleared or updated when the device settings block the save.
		if(this.verifyIfAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()){
			return;
		}
		
		// Verifica se algo foi preenchido ou alterado na lista de campos
		if (this.itemHasSomeHistorical()) {
			// Incomplete state is cleared first. Section status, item group completion and entity
			// updates are then computed from the current objects, all captured before the
			// components are cleared.
			ExecutionStateService executionService = new ExecutionStateService(this.getActivity());
			executionService.clearIncompleteSectionSubgroupAndItemInformation();
			
			Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
			Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
			ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
			ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
			ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
			Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();

			new SectionService(this.getActivity()).manageSectionStatus(currentTask, currentSection, currentActivityHistorical, TaskExecutionManager.getInstance());
			new ItemGroupService(this.getActivity()).verifyItemGroupIsCompleted(currentTask, currentActivityHistorical, currentSection, currentItemGroup, TaskExecutionManager.getInstance());
			new RealimentationService(this.getActivity()).updateEntitiesByCollectedData(currentTask, currentActivityTask, currentActivityHistorical, currentItem, false, TaskExecutionManager.getInstance());

			// undoAction reverses this step with the backup taken in saveStateForRestore.
			TaskExecutionManager.getInstance().setCurrentComponents(null);
			
			executeSuccessfulFlowAfterSave();
		} else {
			if (this.someScreenWasShowed) {
				this.getResult().setMessage(LanguageService.getValue(this.getActivity(), "message.noFieldsFilled"));
			} else {
				// With the no-fields-to-show message, the callback cancels the current item with
				// mode 0, whichever button dismissed the message.
				this.getResult().setMessage(new ActionMessage(null, LanguageService.getValue(this.getActivity(), "message.noFieldsToShow"), new ActionMessage.ActionMessageCallback() {
					
					@Override
					public void onMessageDismissed(boolean buttonYesWasClicked) {
						ActionActivityFieldsSave.this.getResult().setNextAction(new ActionCancelItem(ActionActivityFieldsSave.this.getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 0, TaskExecutionManager.getInstance().getCurrentSection()));
					}
				}));
			}
		}
	}
	
	@Override
	public void saveStateForRestore() {
		// The parent state is saved first, then the components that this action may clear.
		super.saveStateForRestore();
		this.backupComponents = TaskExecutionManager.getInstance().getCurrentComponents();
	}
	
	/**
	 * @param mustBackToSectionsAndConference the mustBackToSectionsAndConference to set
	 */
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	@Override
	public void undoAction() {
		// The parent undo runs before the components are restored.
		super.undoAction();
		TaskExecutionManager.getInstance().setCurrentComponents(this.backupComponents);

	}
}
