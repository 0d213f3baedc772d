/*
 * Searches tasks of the current activity type by a text value and, when some match, lists them so
 * one can be selected and opened through ActionSelectTask.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

public class ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId extends ActionBehavior {

    private String value;

    public ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId(Activity activity, boolean finishActivity, String value){
        super(activity, finishActivity);
        this.value = value;
    }

    @Override
    public void run() {

        // A blank value does nothing at all; a non-blank value is searched as given, untrimmed.
        if(!TextUtils.isEmpty(value.trim())){
            TaskService tService = new TaskService(this.getActivity());
            List<Task> tasks = tService.searchTasks(value, TaskExecutionManager.getInstance().getCurrentActivityType());
            // No match shows a not-found message instead of an empty list.
            if(tasks.isEmpty()){
                this.showMessage(LanguageService.getValue(getActivity(), "message.taskNotFound"));
            } else {
                this.showAlertList(tasks, LanguageService.getValue(getActivity(),"searchItemByAlternativeCode.resultTitle"), false, false);
            }
        }

    }

    @Override
    protected void onSelectItemAlertList(Object item, int index) {
        Task task = (Task)item ;
        TaskExecutionManager.getInstance().setCurrentTask(new TaskService(getActivity()).retrieveTaskWithLocal(task.getId()));
        ActionSelectTask action = new ActionSelectTask(getActivity(), task, false);
        executeProxyAction(action);
    }

}
