/*
 * Decides where opening or leaving a task leads: straight into one activity, back to the task
 * list, or to the screen listing the task's activities. The constructor registers availability and
 * downtime constraints, and when no activity type is passed it loads one from the task's stored
 * id. Going forward checks the task's activity relationships, stamps the activity type id on the
 * task and reloads the activities. It then picks an accelerated activity, a lone one or the list
 * screen, while the WhatsApp flag jumps to the template activity instead. Going back returns to
 * the tasks when the menu is lateral or only one activity exists.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.util.ValidateUtils;
import com.cyvavik.umovandroid.view.ActivityActivitiesLR;

import java.util.List;

public class ActionShowActivities extends LinkedAction {
    public static final int MODE_GOING_FORWARD = 1;
    public static final int MODE_GOING_BACK = 2;
    public static final int MODE_REFRESHING = 3;
    /**
     * Filled only by goForward or goBack. getAutomaticActivity, hasMoreThanOneAutomaticActivity
     * and showActivitiesScreen read it and rely on one of those having run first.
     */
    private DataResult<ActivityTask> activitiesFromTask;
    /**
     * Set from outside before doAction. When true, goForward skips the automatic and
     * single-activity paths.
     */
    private boolean mustExecuteSendWhatsAppActivityTask;

    private final Task task;
    private final int flowMode;
    private ActivityType activityType;
    private final Activity activity;
    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;
    private final SystemParameters systemParameters;
    private final ActivityTypeService activityTypeService;
    private final SystemParametersService systemParametersService;
    private final LocationService locationService;
    private final ActivityTaskService activityTaskService;

    public ActionShowActivities(Activity activity, ActivityType activityType, int flowMode, Task taskFromTasksList) {
        super(activity);
        // The availability constraint receives the task with a null second argument.
        addConstraint(new TaskAndActivityAvailabilityConstraint(taskFromTasksList, null));
        addConstraint(new DowntimeConstraint(getActivity()));
        this.activity = activity;
        activityTaskService = new ActivityTaskService(getActivity());
        task = taskFromTasksList;
        activityTypeService = new ActivityTypeService(getActivity());
        systemParametersService = new SystemParametersService(getActivity());
        systemParameters = systemParametersService.getSystemParameters();
        locationService = new LocationService(getActivity());
        taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(getActivity());
        this.flowMode = flowMode;
        this.activityType = activityType;
        loaActivityType();
    }

    @Override
    public void saveStateForRestore() {

    }

    /**
     * Falls back when no type is known: among the task's types, the first that enables any of the
     * three header options wins, else the first type. The result is not cached, so each call
     * queries again, and a task with no types yields null.
     */
    private ActivityType getActivityType(){
        if(activityType == null) {
            DataResult<ActivityType> activityTypeResult = new ActivityTypeService(getActivity()).retrieveAllActivityTypeFromTask(String.valueOf(task.getId()));
            if (!activityTypeResult.getQueryResult().isEmpty()) {
                for(ActivityType activityTypeFromTask : activityTypeResult.getQueryResult()) {
                    if (activityTypeFromTask.isShowHeaderDataLocationAndTask()
                            || activityTypeFromTask.isShowMapOptionInTask()
                            || activityTypeFromTask.isShowAnaliticalQueryOptionInTask() ) {
                        return activityTypeFromTask;
                    }
                }
                return activityTypeResult.getQueryResult().get(0);
            }
        }
        return activityType;
    }

    /**
     * Returns the first accelerated activity in list order, or null if there is none.
     */
    private ActivityTask getAutomaticActivity(){
        for(ActivityTask activityFromTask : activitiesFromTask.getQueryResult()) {
           if(activityFromTask.isAccelerated()) {
               return activityFromTask;
           }
        }
        return null;
    }

    private void goBack(){
        // With a lateral menu the task list is shown without reloading the activities.
        if(activityType != null && activityType.isStructuralFunctionMenuLateral()){
            getResult().setNextAction(new ActionShowTasks(getActivity()));
        }else {
            activitiesFromTask = activityTaskService.retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(task, TaskExecutionManager.getInstance());
            // A task with a single activity skips the activity list and goes straight back to the
            // tasks.
            if (activitiesFromTask.getQueryResult().size() == 1) {
                getResult().setNextAction(new ActionShowTasks(getActivity()));
            } else {
                showActivitiesScreen(false);
            }
        }
    }

    private void goForward(){
        List<TaskActivityTaskRelationship> taskActivityTaskRelationshipList= taskActivityTaskRelationshipService
                .retrieveByTaskId(task.getId()).getQueryResult();

        // Relationships are checked before activities are loaded, so a task with none gets its own
        // message instead of the validation message.
        if(taskActivityTaskRelationshipList.isEmpty()){
            getResult().setMessage(getActivity().getString(R.string.noActivitiesOnTask));
        }else {
            setActivityTypeOnTask();
            activitiesFromTask = activityTaskService.retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(task, TaskExecutionManager.getInstance());
            // Activities can still drop out after validation expressions even when relationships
            // exist, hence this separate empty check.
            if(activitiesFromTask.getQueryResult().isEmpty()){
                getResult().setMessage(getActivity().getString(R.string.noActivitiesAfterValidationExpressions));
            }else{
                if(mustExecuteSendWhatsAppActivityTask){
                    ActivityTask whatsAppTemplateActivityTask = activityTaskService.retrieveWhatsAppTemplateActivityTask(task.getId());
                    // If no template activity is found, no result is set at all.
                    if(whatsAppTemplateActivityTask != null) {
                        getResult().setNextAction(new ActionSelectTasksFromSelectedActivityTask(activity, task, whatsAppTemplateActivityTask));
                    }
                }else {
                    ActivityTask activityTask = getAutomaticActivity();
                    if (activityTask != null) {
                        executeAutomaticActivityTask(activityTask);
                    } else if (taskActivityTaskRelationshipList.size() == 1) {
                        getResult().setNextAction(new ActionSelectTasksFromSelectedActivityTask(activity, task, activitiesFromTask.getQueryResult().get(0)));
                    } else {
                        showActivitiesScreen(false);
                    }
                }
            }

        }
    }

    @Override
    public void doAction() {
        // The mandatory sync check blocks only forward moves, so going back is still allowed.
        if(systemParametersService.mustSyncOnFirstDayOperation(null) && flowMode == MODE_GOING_FORWARD){
            getResult().setMessage(getActivity().getString(R.string.mandatorySyncMessage));
        }else {
            switch (flowMode) {
                case MODE_GOING_FORWARD:
                    goForward();
                    break;
                case MODE_GOING_BACK:
                    goBack();
                    break;
            }
        }
    }

    private boolean hasGeocoordinateInLocation(){
        // Either coordinates or a street and city count as a location that can be mapped.
        return  locationService.hasGeoCoordinates(task) || ValidateUtils.instance.checkLocationIfHasStreetAndCity(task.getLocation());
    }

    private boolean showDataOption(){
        // When activity types are shown, the three option flags come from the activity type;
        // otherwise they come from system parameters.
        if(systemParameters.isShowActivityType()){
            return getActivityType() != null && getActivityType().isShowHeaderDataLocationAndTask();
        }
        return systemParameters.isShowHeaderDataLocationAndTask();
    }

    private boolean showMapOption(){
        if(systemParameters.isShowActivityType()){
            return getActivityType() != null && getActivityType().isShowMapOptionInTask();
        }
        return systemParameters.isShowMapOptionInTask();
    }

    private boolean showAnaliticalQueryOption(){
        if(systemParameters.isShowActivityType()){
            return getActivityType() != null && getActivityType().isShowAnaliticalQueryOptionInTask();
        }
        return systemParameters.isShowAnaliticalQueryOptionInTask();
    }

    public void setMustExecuteSendWhatsAppActivityTask(boolean mustExecuteSendWhatsAppActivityTask) {
        this.mustExecuteSendWhatsAppActivityTask = mustExecuteSendWhatsAppActivityTask;
    }

    public void showActivitiesScreen(boolean activitiesHasTwoAutomaticActivity) {
        DataResult<ActivityType> activitiesActivityTypeStructure = activityTypeService.retrieveAllActivityTypeFromTask(String.valueOf(task.getId()));
        Intent intent = new Intent( activity, ActivityActivitiesLR.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesList", activitiesFromTask);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesActivityTypeList", activitiesActivityTypeStructure);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.showDataLocation", showDataOption());
        // The map option needs both the enabling flag and a usable location.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.showMapLocation", showMapOption() && hasGeocoordinateInLocation());
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.showAnaliticalQuery", showAnaliticalQueryOption());
        // True only when called from executeAutomaticActivityTask with two or more accelerated
        // activities.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesHasTwoAutomaticActivity", activitiesHasTwoAutomaticActivity);

        getResult().setIntent(intent);
    }

    public void executeAutomaticActivityTask(ActivityTask automaticActivity) {
        // With two or more accelerated activities none is opened automatically, so the user
        // chooses from the list.
        if(hasMoreThanOneAutomaticActivity()) {
            showActivitiesScreen(true);
        } else {
            getResult().setNextAction(new ActionSelectTasksFromSelectedActivityTask(getActivity(), task, automaticActivity));
        }
    }

    private boolean hasMoreThanOneAutomaticActivity(){
        int countIsAutomatic = 0;
        for(ActivityTask act : activitiesFromTask.getQueryResult()){
            if(act.isAccelerated()){
                countIsAutomatic++;
            }
        }
        return countIsAutomatic >= 2;
    }

    private void setActivityTypeOnTask() {
        // Mutates the task instance held by this action before its activities are retrieved.
        if (activityType != null)
            task.setActivityTypeId(activityType.getId());
    }

    private void loaActivityType() {
        // An activity type id of zero or less means the task stores none.
        if (activityType == null && task.getActivityTypeId() > 0) {
            activityType = activityTypeService.retrieveById(task.getActivityTypeId());
        }
    }

    @Override
    public void undoAction() {

    }
}
