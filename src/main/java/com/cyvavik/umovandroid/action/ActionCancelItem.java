/*
 * Cancels one item of a section in the task being run, optionally after a confirmation message,
 * and then picks where the screen flow goes next. doAction first stops when the activity task is
 * blocked or a predecessor section is already completed, then checkMode turns the mode into the
 * askConfirmation and deleteData flags. cancelItem runs either at once or from onMessageDismissed
 * when the user confirms. It either deletes the item's data and media or only clears the
 * execution, then runs the optional caller runnable and executeSuccessfulFlowAfterCancel, which
 * sets the next action, intent or finish flag from the hosting activity's type. Execution state is
 * shared through the TaskExecutionManager singleton, and the setters only take effect if called
 * before cancelItem runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;
import com.cyvavik.umovandroid.view.ActivityCollectedItems;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.ActivityItemsNew;
import com.cyvavik.umovandroid.view.ActivityItemsSearchResult;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.ActivityTaskNew;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckDataLR;
import com.cyvavik.umovandroid.view.lib.BackFromFieldsScreenBehavior;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFieldsMD;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

import java.util.List;

public class ActionCancelItem extends LinkedAction implements ActionMessage.ActionMessageCallback {
	/**
	 * When true, the post-cancel flow goes to the sections screen whatever the hosting activity
	 * is.
	 */
	protected boolean mustBackToSectionsAndConference;
	/**
	 * Picks the delete text over the exit-without-save text in the confirmation; only the
	 * auto-detect mode can set it to false, so every other mode shows the delete text.
	 */
	private boolean deleteMessageType = true;

	/**
	 * checkMode maps each mode to the askConfirmation and deleteData flags; mode 4 derives them
	 * from the screen and section instead.
	 */
	public static final int MODE_DELETE_DATA = 0;
	public static final int MODE_DONT_DELETE_DATA = 1;
	public static final int MODE_ASK_AND_DELETE_DATA = 2;
	public static final int MODE_ASK_AND_DONT_DELETE_DATA = 3;
	public static final int MODE_ASK_AND_DELETE_IF_NEEDED = 4;

	/**
	 * Optional callback run after the data step and before navigation; anything it throws is
	 * printed and swallowed.
	 */
	private Runnable runnableToRemoveItemAndRefreshAdapter;
	private Item item;
	private int mode;
	/**
	 * deleteData and askConfirmation are not set by the constructors; checkMode sets them on each
	 * doAction.
	 */
	private boolean deleteData;
	private boolean askConfirmation;
	private Section section;
	/**
	 * Media components passed on to the media service when data is deleted, so their files without
	 * a field historical are removed.
	 */
	private List<TTComponent> mediaComponents;
	private ItemsFragmentMD itemsFragment;
	private SectionService sectionService;
	/**
	 * When true, doAction only reports the blocked message and changes nothing.
	 */
	private boolean isBlockedActivityTask = false;

	protected FeatureToggle featureToggle;

	/**
	 * Uses MODE_ASK_AND_DELETE_DATA, so the user is asked and the data is deleted on confirm.
	 */
	public ActionCancelItem(Activity activity, Item item, Section section) {
		this(activity, item, MODE_ASK_AND_DELETE_DATA, section);
	}

	/**
	 * Same mode as the short constructor; the blocked flag is set after the delegated constructor
	 * returns.
	 */
	public ActionCancelItem(boolean isBlockedActivityTask, Activity activity, Item item, Section section) {
		this(activity, item, MODE_ASK_AND_DELETE_DATA, section);
		this.isBlockedActivityTask = isBlockedActivityTask;
	}

	/**
	 * Both constraints are attached here, and the feature toggle is read once at construction.
	 */
	public ActionCancelItem(Activity activity, Item item, int mode, Section section) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.item = item;
		this.mode = mode;
		this.section = section;
		this.sectionService = new SectionService(getActivity());
		this.featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
	}

	@Override
	public void doAction() {
		// The blocked check is tested before any section or mode logic.
		if(isBlockedActivityTask){
			getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.messageActivityTaskBlocked)));
		}
		else{
			// A completed predecessor section blocks the cancel; the result carries the service's
			// message and no data is touched.
			if (sectionService.hasCompletedPredecessorSection(section)) {
				getResult().setMessage(sectionService.getMessageForCompletedDependentSection(section));
			} else {
				checkMode();
				// When the current activity task does not show the cancel message on exit, the
				// item is cancelled at once even in an asking mode; for example
				// MODE_ASK_AND_DELETE_DATA then deletes the data with no prompt.
				if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShowCancelMessageOnExit()) {
					if (askConfirmation) {
						if (deleteMessageType) {
							// Passing this as callback routes the user's answer to
							// onMessageDismissed.
							getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.confirmDelete), ActionMessageType.CONFIRMATION, this));
						} else {
							getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.confirmExitWithoutSave), ActionMessageType.CONFIRMATION, this));
						}
					} else {
						cancelItem();
					}
				} else {
					cancelItem();
				}
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	private void cancelItem() {
		ItemGroupService itemGroupService = new ItemGroupService(getActivity());
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
		// Deleting the data removes the item records and any media files without a field
		// historical, then clears the execution. The other branch clears only the execution and
		// rechecks the section's status and whether the item group is now complete.
		if (deleteData) {
			ItemService itemService = new ItemService(getActivity());
			itemService.cancelItem(item, TaskExecutionManager.getInstance(), section);
			MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getActivity());
			mediaHistoricalService.deleteMediaFileWithoutFieldHistorical(mediaComponents, TaskExecutionManager.getInstance());
			FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
			fieldHistoricalService.clearExecutionAfterRemoveFieldHistorical(getActivity(), item, section, TaskExecutionManager.getInstance());
		} else {
			FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
			fieldHistoricalService.clearExecutionAfterRemoveFieldHistorical(getActivity(), item, section, TaskExecutionManager.getInstance());
			// Section status and item group completion are rechecked only in this branch, after
			// the execution is cleared.
			sectionService.manageSectionStatus(currentTask, section, currentActivityHistorical, TaskExecutionManager.getInstance());
			itemGroupService.verifyItemGroupIsCompleted(currentTask, currentActivityHistorical, section, currentItemGroup, TaskExecutionManager.getInstance());
		}
		
		// The caller's runnable runs before the navigation result is set.
		executeRunnableToRemoveItemAndRefreshAdapter();
		executeSuccessfulFlowAfterCancel();

	}

	/**
	 * A mode matching no case leaves both flags as they were (false at first), so the item is
	 * cancelled with no prompt and no deletion.
	 */
	private void checkMode() {
		switch (mode) {
			case MODE_ASK_AND_DELETE_DATA:
				askConfirmation = true;
				deleteData = true;
				break;
			case MODE_ASK_AND_DONT_DELETE_DATA:
				askConfirmation = true;
				deleteData = false;
				break;
			case MODE_DELETE_DATA:
				askConfirmation = false;
				deleteData = true;
				break;
			case MODE_DONT_DELETE_DATA:
				askConfirmation = false;
				deleteData = false;
				break;
			case MODE_ASK_AND_DELETE_IF_NEEDED:
				autoDetectIfNeedToAskConfirmationAndDeleteData();
				break;
		}
	}

	@Override
	public void onMessageDismissed(boolean confirmed) {
		if (confirmed) {
			cancelItem();
		}
	}

	/**
	 * Catching here keeps a failing callback from stopping the navigation that follows.
	 */
	private void executeRunnableToRemoveItemAndRefreshAdapter() {
		if (runnableToRemoveItemAndRefreshAdapter != null) {
			try {
				runnableToRemoveItemAndRefreshAdapter.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getMode() {
		return mode;
	}

	public void setRunnableToRemoveItemAndRefreshAdapter(Runnable runnableToRemoveItemAndRefreshAdapter) {
		this.runnableToRemoveItemAndRefreshAdapter = runnableToRemoveItemAndRefreshAdapter;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/**
	 * Pending field values are dropped first; then the first matching activity-type branch wins,
	 * and an activity that matches none gets no next step.
	 */
	protected void executeSuccessfulFlowAfterCancel() {
		removeSectionFieldValuesOnItemsList();

		if (mustBackToSectionsAndConference) {
			executeActionShowSections();
		} else {
			// The MD fields screen quits backward with the last argument true; the MD items screen
			// goes to its MD flow when an item list is in use, and otherwise quits backward with
			// false.
			if (getActivity() instanceof ActivityFieldsMD) {
				executeCancelItemMaterialDesignInterfaceFlowFromActivityFieldsMD();
			} else if (getActivity() instanceof ActivityItemsMD) {
				if (TaskExecutionManager.getInstance().isUsingItemList()) {
					ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD actionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD = new ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD(getActivity(), itemsFragment);
					getResult().setNextAction(actionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD);
				} else {
					ActionQuitFieldsScreen actionQuitFieldsScreen = new ActionQuitFieldsScreen(getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, false);
					getResult().setNextAction(actionQuitFieldsScreen);
				}
			} else {
				// For an accelerated activity task on ActivityFieldsNew, the activity is also
				// marked to finish, on top of the quit action set just below.
				if (TaskExecutionManager.getInstance().getCurrentActivityTask().isAccelerated()) {
					if (getActivity() instanceof ActivityFieldsNew) {
						getResult().setFinishActivity(true);
					}
				}

				if (getActivity() instanceof ActivityFieldsNew
						|| (getActivity() instanceof ActivityActivitiesNew)
						|| (getActivity() instanceof ActivityTaskNew)
						|| (getActivity() instanceof ActivityTasksNew)) {

					ActionQuitFieldsScreen actionQuitFieldsScreen = new ActionQuitFieldsScreen(getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, false);
					getResult().setNextAction(actionQuitFieldsScreen);
				} else if (getActivity() instanceof ActivityItemsNew) {
					// Reopens the same list screen, carrying over the extras it needs to rebuild its items.
					Intent intent = new Intent(getActivity(), getActivity().getClass());
					// With CLEAR_TOP, an instance of this screen already in the back stack is
					// brought back and the activities above it are closed, rather than a second
					// copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// A search result screen gets its item list and search level copied from its
					// current intent.
					if (getActivity() instanceof ActivityItemsSearchResult) {
						intent.putExtra(
								"com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST",
								getActivity().getIntent().getExtras().getSerializable("com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST"));
						intent.putExtra(
								"com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL",
								getActivity().getIntent().getExtras().getInt("com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL"));

					} else if (getActivity() instanceof ActivityCollectedItems) {
						ItemService itemService = new ItemService(getActivity());
						// The collected items list is fetched again from the field historicals of
						// the section at the current task's location, so it reflects the state
						// after the cancel.
						intent.putExtra("com.cyvavik.umovandroid.view.ActivityCollectedItems.ID_EXTRA_ITEMS_LIST", itemService.retrieveFieldHistoricalItemsBySection(section, TaskExecutionManager.getInstance().getCurrentTask().getLocation(), TaskExecutionManager.getInstance()));

					}

					getResult().setIntent(intent);

				} else if (getActivity() instanceof ActivityCheckDataLR) {
					refreshActivityCheckData();
				} else if (getActivity() instanceof ActivitySectionsAndConference){
					executeActionShowSections();
				}
			}
		}
	}

	/**
	 * Finishing and relaunching with the same intent reloads the check data screen.
	 */
	private void refreshActivityCheckData() {
		getResult().setFinishActivity(true);
		getResult().setIntent(getActivity().getIntent());
	}

	private boolean isConsultationSection(){
		return section.isConsultationSection();
	}

	private void executeActionShowSections() {
		ActionShowSections actionShowSections = new ActionShowSections(getActivity());
		// The sections list is shown even when there is only one register.
		actionShowSections.setShowSectionsListWithOnlyOneRegister(true);
		getResult().setNextAction(actionShowSections);
	}

	public void setItemsFragment(ItemsFragmentMD itemsFragment) {
		this.itemsFragment = itemsFragment;
	}

	public void setMediaComponents(List<TTComponent> components) {
		this.mediaComponents = components;
	}

	private void executeCancelItemMaterialDesignInterfaceFlowFromActivityFieldsMD() {
		ActionQuitFieldsScreen actionQuitFieldsScreen = new ActionQuitFieldsScreen(getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, true);
		getResult().setNextAction(actionQuitFieldsScreen);
	}

	private void autoDetectIfNeedToAskConfirmationAndDeleteData() {
		// && binds before ||, so this reads as neither fields screen, or a consultation section;
		// for example ActivityItemsMD asks and deletes, while ActivityFieldsNew with a normal
		// section lets FieldsPagesManager decide all three flags.
		if (!(getActivity() instanceof ActivityFieldsNew) && !(getActivity() instanceof ActivityFieldsMD)
				|| isConsultationSection()) {
			this.deleteData = true;
			this.askConfirmation = true;
		} else {
			BackFromFieldsScreenBehavior backFromFieldsScreenBehavior = FieldsPagesManager.getInstance().checkBehaviorOnBackFromFieldsScreen(TaskExecutionManager.getInstance());
			this.deleteData = backFromFieldsScreenBehavior.isMustDeleteData();
			this.askConfirmation = backFromFieldsScreenBehavior.isMustAskConfirmation();
			this.deleteMessageType = backFromFieldsScreenBehavior.isDeleteMessageType();
		}
	}

	/**
	 * Drops section field values not yet applied for this item and, on the MD items screen, the
	 * cached value expression as well.
	 */
	private void removeSectionFieldValuesOnItemsList() {
		TaskExecutionManager.getInstance().removeSectionFieldValuesNotAppliedYetOnItemsList(item.getId());
		if (getActivity() instanceof ActivityItemsMD) {
			((ActivityItemsMD) getActivity()).removeValueExpressionFromCache(item.getId());
		}
	}
}
