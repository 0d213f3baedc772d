/*
 * Picks the next screen for creating a new location. If a template activity for location creation
 * exists, a placeholder task carrying a placeholder location is made current and that template
 * activity is selected. Otherwise the flow goes to the location editor or to new-task creation,
 * depending on the constructor flag. A downtime constraint is registered at construction, and the
 * chosen action is handed back through the result's next-action slot.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

public class ActionCreationNewLocationByActivityTemplateOrNormalFlow extends LinkedAction {

    // ------------------------------------------ ATRIBUTOS DE CLASSE
    private Activity activity;
    private ActivityTaskService activityTaskService;
    /**
     * Only read when no template activity is found: true sends the flow to location editing, false
     * to new-task creation.
     */
    private boolean isAddNewLocationView;

    // ------------------------------------------ CONSTRUTORES
    public ActionCreationNewLocationByActivityTemplateOrNormalFlow(Activity activity, boolean isAddNewLocationView) {
        super(activity);

        addConstraint(new DowntimeConstraint(getActivity()));

        this.activity = activity;
        this.isAddNewLocationView = isAddNewLocationView;
        this.activityTaskService = new ActivityTaskService(activity);
    }

    // ------------------------------------------ METODOS DE CLASSE

    @Override
    public void doAction() {
        ActivityTask activityTask = activityTaskService.retrieveTemplateActivity(ActivityTaskStructuralFunctionType.CREATION_LOCAL);

        if (activityTask != null) {
            // The current task is set before the selection action is queued, so that action runs
            // with the placeholder task already current.
            TaskExecutionManager.getInstance().setCurrentTask(new TaskService(getActivity()).createFakeTaskWithFakeLocation());//cria a task fake para atividades se atividades template
            getResult().setNextAction(new ActionSelectActivityTask(getActivity(), activityTask));
        } else {
            // Reached only when retrieveTemplateActivity returned null for the location-creation
            // function type.
            if (isAddNewLocationView) {
                getResult().setNextAction(ActionEditLocation.createActionForCreateLocation(getActivity(), true));
            } else {
                getResult().setNextAction(new ActionActivityCreateNewTask(activity, 2, null, null));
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
