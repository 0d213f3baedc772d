/*
 * Periodically pulls data from the server while the background sync service runs. startTimer holds
 * a partial wake lock and schedules a task every automatic sync period, given in minutes. That
 * task runs a background sync when the agent is allowed to sync automatically. After a successful
 * sync, if the current screen is one of the two task list screens, it checks for data to extract.
 * onDestroyService cancels the timer and releases the lock, so startTimer must run first.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import java.util.Timer;
import java.util.TimerTask;

public class ReceiveBackgroundData {

    /**
     * Acquired in startTimer with no timeout and held until onDestroyService.
     */
    private final PowerManager.WakeLock wakeLock;
    private final Context context;
    private final SyncHeaderService syncHeaderService;
    private final AgentService agentService;
    private final SystemParametersService systemParametersService;
    private Timer timer;
    private static final int ONE_MINUTE = 1000 * 60;

    public ReceiveBackgroundData(Context context) {
        this.context = context;
        this.syncHeaderService = new SyncHeaderService(context);
        this.systemParametersService = new SystemParametersService(context);
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "umov:receivebackgrounddata");
        agentService = new AgentService(context);
    }

    private void doSynchronize() {
        // Each run builds a fresh header and controller; nothing carries over between runs.
        SyncHeader syncHeader = syncHeaderService.createHeader(24, true);

        BackgroundSyncController backgroundSyncController = new BackgroundSyncController(context, syncHeader, new SyncListener() {
            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(boolean success, SyncResult syncResult, boolean canLogout) {
                // Only a successful sync triggers the extraction check, and only on the two task
                // list screens.
                if (success) {
                    Activity activity = ViewController.getCurrentActivity();
                    if ((activity instanceof ActivityTasksNew) || (activity instanceof ActivityTasksMD)) {
                        new ActionVerifyIfThereAreDataToExtract(activity).executeOnCurrentThread();
                    }
                }
            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        });

        backgroundSyncController.sync();
    }

    /**
     * The timer and the held lock exist only after startTimer has run.
     */
    public void onDestroyService() {
        timer.cancel();
        wakeLock.release();
    }

    @SuppressLint("WakelockTimeout")
    public void startTimer() {
        wakeLock.acquire();

        // The period is read once here, so a changed period takes effect only when the service is
        // recreated, as BackgroundSyncDataService.manageService does.
        int syncPeriod = systemParametersService.getSystemParameters().getAutomaticSyncPeriod();
        // A period of 5 gives 5 * 60000 = 300000 ms, so the first sync comes five minutes after
        // start; a period of 0 or less would make Timer.schedule throw IllegalArgumentException.
        syncPeriod *= ONE_MINUTE;

        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The parameters are reread on each tick, so changes to automatic-sync permission
                // apply without a restart.
                if (agentService.agentCanDoAutomaticSync(systemParametersService.getSystemParameters())) {
                    doSynchronize();
                }
            }
        };
        timer.schedule(timerTask, syncPeriod, syncPeriod);
    }
}
