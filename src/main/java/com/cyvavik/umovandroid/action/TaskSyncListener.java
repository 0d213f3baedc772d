/*
 * Carries a foreground sync started by ActionExecuteTask back into that action. The action and
 * task are package-visible so TaskCanceledCheckRunnable can read them. onSyncEnd hands that
 * runnable to runAndCheckResult regardless of withError, so cancellation is checked even after a
 * failed sync.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.sync.SyncListener;

class TaskSyncListener implements SyncListener {
    final ActionExecuteTask actionExecuteTask;
    final Task task;

    TaskSyncListener(ActionExecuteTask actionExecuteTask, Task task) {
        this.actionExecuteTask = actionExecuteTask;
        this.task = task;
    }

    @Override
    public void onSyncBegin() {
    }

    @Override
    public void onSyncEnd(boolean withError, SyncResult syncResult, boolean onlyFiles) {
        this.actionExecuteTask.runAndCheckResult(new TaskCanceledCheckRunnable(this));
    }


    @Override
    public String getDataOnlineQuery() {
        return null;
    }

    @Override
    public ActionBehavior getActionBehavior() {
        return null;
    }
}
