/*
 * enqueueWork posts the job under a fixed id, and onHandleWork starts a timer that calls
 * verifyTasks at once and then every minute. verifyTasks runs the check through the application's
 * synchronized executor, prints any exception, and cancels the timer once no agent is logged in.
 */
package com.cyvavik.umovandroid.androidservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.TaskExceededExecutionTimeService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Responsável por verificar se as tarefas excederam o tempo em campo permitido
 */
public class TaskExceededExecutionJobIntentService extends JobIntentService {

    /**
     * Job id used by every enqueueWork call for this service.
     */
    public final static int JOB_ID = 1000;

    private Timer timer;

    public static void enqueueWork(Context context) {
        JobIntentService.enqueueWork(context, TaskExceededExecutionJobIntentService.class,
                JOB_ID, new Intent(context, TaskExceededExecutionJobIntentService.class));
    }

    private void verifyTasks() {
        try {
            final TaskExceededExecutionTimeService taskExceededExecutionTimeService = new TaskExceededExecutionTimeService(TaskExceededExecutionJobIntentService.this);
            UMovApplication.getInstance().executeSynchronized(new Runnable() {

                @Override
                public void run() {
                    taskExceededExecutionTimeService.verifyAllTasks();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked after each run, so one last verification still happens after logout before the
        // timer stops.
        if (!AgentService.isAgentLogged()) {
            timer.cancel();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                verifyTasks();
            }
        };
        // onHandleWork returns as soon as the timer is scheduled; checks go on running on the
        // timer's own thread.
        timer = new Timer();
        // Delay 0 runs the first check immediately; 1000 * 60 ms makes the period one minute.
        timer.schedule(timerTask, 0, 1000 * 60);
    }
}
