package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingModel;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.ActivityMasterGroupsNew;
import com.cyvavik.umovandroid.view.ActivityWebPayment;

import java.util.List;

import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.types.ModuleType;

/**
 * Enters a section: runs its pre-section expressions, loads its groups and continues with the
 * master groups list, the items of the section or straight into its default item. A payment section
 * opens the payment page and a scheduling section the scheduling view of the management panel; their
 * results finalize the activity.
 */
public class ActionExecuteSection extends LinkedAction {

	/**
	 * Flow code that stops entering the section. It is compared with the merged result of the
	 * pre-section expressions.
	 */
	private static final byte FLOW_INTERRUPT = 3;

	private Section section;
	/**
	 * The section being left; it becomes current again when entering this one is refused.
	 */
	private Section previousSection;
	/**
	 * Filled by saveStateForRestore and put back by undoAction, so a refused entry leaves the
	 * manager as it was.
	 */
	private Section backupOfCurrentSection;
	private boolean backupOfUsingMasterGroupList;
	private SectionService sectionService;

	public ActionExecuteSection(Activity activity, Section section) {
		this(activity, section, null);
	}

	public ActionExecuteSection(Activity activity, Section section, Section previousSection) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));
		this.section = section;
		this.previousSection = previousSection;
		this.sectionService = new SectionService(activity);
	}

	@Override
	public void saveStateForRestore() {
		// The section being left is preferred when given, since the manager's current section may
		// already point elsewhere.
		backupOfCurrentSection = previousSection != null ? previousSection : TaskExecutionManager.getInstance().getCurrentSection();
		backupOfUsingMasterGroupList = TaskExecutionManager.getInstance().isUsingMasterGroupList();
	}

	@Override
	public void doAction() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// The section becomes current before its expressions run. An interrupt below undoes this
		// through the backup.
		manager.clearSectionExecution();
		manager.setCurrentSection(section);

		// Value expressions run first, then validation ones, in argument order. Only the merged
		// flow decides whether entry goes on.
		ExpressionsFlow flow = ExpressionsFlow.mergeExpressionsFlow(
				manager.getExpressionsController().executePreSectionValueExpressions(section.getId(), manager),
				manager.getExpressionsController().executePreSectionValidationExpressions(section.getId(), manager));
		if (flow.getFlow() == FLOW_INTERRUPT) {
			getResult().setMessage(flow.getMessage());
			getResult().setUndo(true);
			return;
		}

		// Payment and scheduling sections stop here. No groups are loaded and the list flags keep
		// their previous values.
		if (section.isPaymentStructuralFunction()) {
			openWebPayment(manager);
			return;
		}
		if (section.isCreateTaskForSchedulingStructuralFunction()) {
			new SchedulingService(getActivity(), this).executeScheduling(schedulingModel(manager));
			return;
		}

		sectionService.checkSectionUsingDefaultItem(section);
		// Both list flags are reset so that a previous section's list mode does not carry over
		// into this one.
		manager.setUsingMasterGroupList(false);
		manager.setUsingGroupList(false);

		// The default item needs no list: the master group action hands it straight to the fields.
		if (section.isUsesDefaultItem()) {
			getResult().setNextAction(new ActionExecuteMasterGroup(getActivity()));
			return;
		}

		loadGroups(manager);

		if (new FeatureToggleService(getActivity()).getFeatureToggle().isEnableMaterialDesignInterface()) {
			getResult().setNextAction(new ActionShowItemsMD(getActivity()));
		} else if (section.getItemGrouping() == 2 && manager.getAllGroups().size() != 1) {
			manager.setUsingMasterGroupList(true);
			Intent intent = new Intent(getActivity(), ActivityMasterGroupsNew.class);
			// CLEAR_TOP closes the activities above an existing master groups screen, so the back
			// stack does not grow on each entry.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("com.cyvavik.umovandroid.view.ActivityMasterGroupsNew.MASTER_GROUPS_LIST",
					new DataResult<MasterGroup>(true, "", manager.getAllGroups()));
			getResult().setIntent(intent);
		} else {
			if (section.getItemGrouping() == 2) {
				// In this branch grouping 2 means exactly one group, so index 0 is that group.
				manager.setCurrentMasterGroup(manager.getAllGroups().get(0));
			}
			getResult().setNextAction(new ActionExecuteMasterGroup(getActivity()));
		}
	}

	/**
	 * The PAYMENT module code is asked for with the current agent's token. On refusal the server's
	 * message is shown and the entry is undone.
	 */
	private void openWebPayment(TaskExecutionManager manager) {
		LoginResponse authorization = new AuthService(getActivity()).getAuthorizationCodeByModuleType(
				new AgentService(getActivity()).getCurrentAgent().getToken(), ModuleType.PAYMENT);
		if (authorization.isSuccess()) {
			Intent intent = new Intent(getActivity(), ActivityWebPayment.class);
			intent.putExtra(ActivityWebPayment.EXTRA_URL, new PaymentService(getActivity(), manager.getCurrentSections())
					.getWebPaymentUrl(authorization.getAuthorizationCode()));
			getResult().setIntent(intent);
		} else {
			getResult().setMessage(authorization.getMessage());
			getResult().setUndo(true);
		}
	}

	/**
	 * The return asked in the activity's scheduling fields (start date and hour, end date) for the
	 * current task.
	 */
	private SchedulingModel schedulingModel(TaskExecutionManager manager) {
		SchedulingModel schedulingModel = new SchedulingModel();
		schedulingModel.setOriginTaskId(manager.getCurrentTask().getId());
		schedulingModel.setInitialDate(answerOf(manager, FieldStructuralFunctionsType.START_DATE_SCHEDULING_STRUCTURAL_FUNCTION));
		schedulingModel.setInitialHour(answerOf(manager, FieldStructuralFunctionsType.START_HOUR_SCHEDULING_STRUCTURAL_FUNCTION));
		schedulingModel.setFinalDate(answerOf(manager, FieldStructuralFunctionsType.FINAL_DATE_SCHEDULING_STRUCTURAL_FUNCTION));
		return schedulingModel;
	}

	/**
	 * Returns null when no current section has a field with that function or the field has no
	 * answer yet. The scheduling model then carries null.
	 */
	private String answerOf(TaskExecutionManager manager, FieldStructuralFunctionsType structuralFunction) {
		Field field = new FieldService(getActivity()).retrieveStructuralFunctionField(manager.getCurrentSections(), structuralFunction);
		FieldHistorical answer = field == null ? null : new FieldHistoricalService(getActivity()).retrieveByFieldId(field.getId());
		return answer == null ? null : answer.getValue();
	}

	/**
	 * Master groups and their item counts are derived from the same item groups that become
	 * current. The item groups are filtered by section, task and the task's location.
	 */
	private void loadGroups(TaskExecutionManager manager) {
		Task task = manager.getCurrentTask();
		List<ItemGroup> itemGroups = new ItemGroupService(getActivity())
				.retrieveItemGroupsFromSectionTaskLocal(section, task.getId(), task.getLocationId()).getQueryResult();
		manager.setCurrentItemGroups(itemGroups);
		manager.setAllGroups(new MasterGroupService(getActivity()).retrieveMasterGroupsWithCountItems(itemGroups));
	}

	@Override
	public void undoAction() {
		// Restores what saveStateForRestore captured before this action changed the manager.
		TaskExecutionManager.getInstance().setCurrentSection(backupOfCurrentSection);
		TaskExecutionManager.getInstance().setUsingMasterGroupList(backupOfUsingMasterGroupList);
	}

}
