/*
 * Shows every group held by the TaskExecutionManager as a list, using a MasterGroupListAdapterNew
 * and the localized "general.groups" title.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.MasterGroupListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActionShowMasterGroupsMD extends LinkedAction {

    public ActionShowMasterGroupsMD(Activity activity) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void doAction() {
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        // The cast requires the hosting activity to be a TTActionBarActivity; any other activity
        // throws ClassCastException.
        MasterGroupListAdapterNew mglan = new MasterGroupListAdapterNew((TTActionBarActivity) getActivity(), manager.getAllGroups());
        getResult().setBaseAdapter(mglan, LanguageService.getValue(getActivity(), "general.groups"), true);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {
    }
}
