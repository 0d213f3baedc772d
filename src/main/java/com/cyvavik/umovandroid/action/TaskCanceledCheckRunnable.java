/*
 * Decides how execution continues after a foreground sync. If the reloaded task is gone, it shows
 * the canceled message with the task list as the follow-up and rolls back; otherwise it calls
 * goToActivities.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.service.LanguageService;

class TaskCanceledCheckRunnable implements Runnable {
    private final TaskSyncListener tsl;

    TaskCanceledCheckRunnable(TaskSyncListener tsl) {
        this.tsl = tsl;
    }

    @Override
    public void run() {
        if (tsl.actionExecuteTask.taskWasCanceled(tsl.task)) {
            tsl.actionExecuteTask.showMessage(LanguageService.getValue(tsl.actionExecuteTask.getActivity(), "messages.taskWasCanceled"),
                    new ActionShowTasks(tsl.actionExecuteTask.getActivity()));
            tsl.actionExecuteTask.rollbackAction();
        } else {
            tsl.actionExecuteTask.goToActivities(tsl.task);
        }
    }
}
