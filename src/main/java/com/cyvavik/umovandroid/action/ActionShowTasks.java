/*
 * Sends the app to the task list screen, or, in the old interface, straight into a task when an
 * activity type has exactly one task and hides its list. Callers set it up through the setters,
 * then doAction either puts an intent for one of two list screens in the action result or chains
 * an ActionSelectTask. Task state is shared through the TaskExecutionManager singleton: showTasks
 * clears it and the single-task branch sets it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

public class ActionShowTasks extends LinkedAction {

	/**
	 * Flow direction given by callers; only FLOW_BACK changes behaviour, in the old-interface
	 * single-task case of doAction.
	 */
	public static final byte FLOW_BACK = 0;
	public static final byte FLOW_FORWARD = 1;

	private final TaskService taskService;
	/**
	 * Read once in the constructor, so this instance keeps the interface choice it saw at
	 * construction.
	 */
	private final FeatureToggle featureToggle;
	private final ActivityTaskService activityTaskService;

	private boolean showActivitiesTasksForSelectedTask;
	private boolean showPushNotificationMessageAfterShowTasks;
	private String publicLinkUrlFromTask;

	private final byte flow;
	private ActivityType activityTypeForOldUi;
	private WhatsAppMessageData whatsAppMessageData;

	public ActionShowTasks(final Activity activity) {
		this(activity, FLOW_FORWARD);
	}

	private void sendWhatsAppMessageAfterShowTasks() {
		if (this.whatsAppMessageData != null) {
			this.getResult().setNextAction(new ActionSendWhatsAppMessage(this.getActivity(), whatsAppMessageData));
		}
	}

	/**
	 * Clears the current task and task type first, so the list opens with nothing selected. The
	 * old interface gets an intent with no extras, while the newer one carries the side-menu,
	 * push-message and public-link extras. Both get the GPS missing-alert setup and
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void showTasks() {
		Intent intent;

		TaskExecutionManager.getInstance().setCurrentTask(null);
		TaskExecutionManager.getInstance().setCurrentTaskType(null);

		if (featureToggle.isOldUIVersion()) {
			intent = new Intent(this.getActivity(), ActivityTasksNew.class);
		} else {
			intent = new Intent(this.getActivity(), ActivityTasksMD.class);
			intent.putExtra("showActivitiesTasksForSelectedTask", this.showActivitiesTasksForSelectedTask);

			// Null when the agent already executed an activity or the service finds no mandatory
			// task; the id extra is then left out.
			BaseEntity mandatoryAsFirstExecutionSideMenuActivityTask = this.getMandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet();

			if (mandatoryAsFirstExecutionSideMenuActivityTask != null) {
				intent.putExtra("mandatoryAsFirstExecutionSideMenuActivityTaskId", mandatoryAsFirstExecutionSideMenuActivityTask.getId());
			}

			intent.putExtra("showPushNotificationMessageAfterShowTasks", this.showPushNotificationMessageAfterShowTasks);
			intent.putExtra("showPublicLinkUrlFromTask", this.publicLinkUrlFromTask);
		}

		TaskGPSExecutionService taskGPSExecutionService = new TaskGPSExecutionService(this.getActivity());
		taskGPSExecutionService.configureIntentToShowMissingAlerts(intent);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.getResult().setIntent(intent);
		// Called after the intent is set, so the WhatsApp action is chained as the next action
		// along with the list intent.
		sendWhatsAppMessageAfterShowTasks();
	}

	@Override
	public void doAction() {

		// Only the old interface can skip the list; the new one always shows it.
		if (featureToggle.isOldUIVersion()) {
			taskService.prepareDataForShowTasks(activityTypeForOldUi);
			// Checks for a null activity type before using it. Example: a type with isShowTaskList
			// false and one task qualifies; two tasks, or isShowTaskList true, fall through to the
			// list.
			if (activityTypeForOldUi != null && !activityTypeForOldUi.isShowTaskList() && taskService.getTasksToShowOnActivityTasks(activityTypeForOldUi).size() == 1) {
				// Going back shows the list instead of selecting the lone task again, which would
				// send the user straight back into it.
				if (this.flow == FLOW_BACK) {
					showTasks();
				} else {
					// Sets the locally retrieved copy of the single task as current before
					// chaining the selection of that list entry.
					TaskExecutionManager.getInstance().setCurrentTask(taskService.retrieveTaskWithLocal(taskService.getTasksToShowOnActivityTasks(activityTypeForOldUi).get(0).getId()));
					this.getResult().setNextAction(new ActionSelectTask(this.getActivity(), taskService.getTasksToShowOnActivityTasks(activityTypeForOldUi).get(0), false, false));
				}
			} else {
				showTasks();
			}
		} else {
			showTasks();
		}
	}

	@Override
	public void undoAction() {
	}

	public ActionShowTasks(final Activity activity, final byte flow) {
		this(activity, true, flow);
	}

	public ActionShowTasks(final Activity activity, final boolean appInForeground) {
		this(activity, appInForeground, FLOW_FORWARD);
	}

	public ActionShowTasks(final Activity activity, final boolean appInForeground, final byte flow) {
		super(activity, appInForeground);
		this.flow = flow;
		this.taskService = new TaskService(this.getActivity());
		this.featureToggle = new FeatureToggleService().getFeatureToggle();
		this.activityTaskService = new ActivityTaskService(this.getActivity());
	}

	public void setActivityTypeForOldUi(ActivityType activityTypeForOldUi) {
		this.activityTypeForOldUi = activityTypeForOldUi;
	}

	/**
	 * Public, so it can be called without running the action; it returns null once any activity
	 * has been executed, otherwise whatever the service finds, which may also be null.
	 */
	public ActivityTask getMandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet() {
		// se o agende já executou alguma afididade pode mostrar o menu lateral
		if (new AgentService(this.getActivity()).currentAgentHasExecutedSomeActivity()) {
			return null;
		}
		return this.activityTaskService.retrieveMandatorySideMenuActivityTask();
	}

	public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
		this.publicLinkUrlFromTask = publicLinkUrlFromTask;
	}

	public void setShowActivitiesTasksForSelectedTask(boolean showActivitiesTasksForSelectedTask) {
		this.showActivitiesTasksForSelectedTask = showActivitiesTasksForSelectedTask;
	}

	public void setShowPushNotificationMessageAfterShowTasks(boolean showPushNotificationMessageAfterShowTasks) {
		this.showPushNotificationMessageAfterShowTasks = showPushNotificationMessageAfterShowTasks;
	}

	public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
		this.whatsAppMessageData = whatsAppMessageData;
	}

	@Override
	public void saveStateForRestore() {

	}

}
