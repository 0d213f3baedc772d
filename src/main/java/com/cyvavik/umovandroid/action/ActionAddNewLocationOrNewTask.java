/*
 * Builds a menu of add options, a new location and a new task, each shown only when permitted, and
 * places it on the result with the general add title.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

public class ActionAddNewLocationOrNewTask extends LinkedAction {
    private SystemParameters systemParameters;
    private FeatureToggle featureToggle;

    public ActionAddNewLocationOrNewTask(Activity activity, SystemParameters systemParameters) {
        super(activity, false);

        this.systemParameters = systemParameters;
        // Read once at construction and reused by doAction.
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void doAction() {
        List<SimpleOptionModel> options = new ArrayList<>();

        // Location creation depends only on the system parameters.
        if (systemParameters.canCreateLocation()) {
            SimpleOptionModel optionNewLocal = new SimpleOptionModel();
            optionNewLocal.setResourceImageId(R.drawable.new_location);
            optionNewLocal.setDescription(LanguageService.getValue(getActivity(), "listTasks.action.createNewLocal"));
            optionNewLocal.setAction(new ActionCreationNewLocationByActivityTemplateOrNormalFlow(getActivity(), true));
            options.add(optionNewLocal);
        }

        // Task creation is allowed either by the system parameters or by the agent-based feature
        // toggle; for example, canCreateTask false with the toggle on still adds the task option.
        if (systemParameters.canCreateTask() || featureToggle.isEnableTaskCreationAccordingToTheAgent()) {
            SimpleOptionModel optionNewTask = new SimpleOptionModel();
            optionNewTask.setResourceImageId(R.drawable.new_task);
            optionNewTask.setDescription(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"));
            optionNewTask.setAction(new ActionActivityTasksAddNewTask(getActivity()));
            options.add(optionNewTask);
        }

        // When neither option is permitted, the adapter still gets an empty list.
        SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), options);

        getResult().setSimpleOptionAdapter(adapter, LanguageService.getValue(getActivity(), "general.add"), true);
    }

}
