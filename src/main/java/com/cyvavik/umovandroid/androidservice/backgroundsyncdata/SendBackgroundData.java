/*
 * Periodically sends pending local data while the background sync service runs. Every half minute,
 * if the agent may sync automatically, it checks three record counts. If activity historicals or
 * task conferences are waiting, it runs a background sync; otherwise, if media can be sent, it
 * passes them to the media sync controller. startTimer must run before onDestroyService, which
 * cancels the timer.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.content.Context;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.MediaSyncController;

import java.util.Timer;
import java.util.TimerTask;

public class SendBackgroundData {

    /**
     * 30000 ms, used both as the first delay and as the period.
     */
    private static final int HALF_MINUTE = 1000 * 30;
    private final Context context;
    private final SyncHeaderService syncHeaderService;
    private final TaskConferenceService taskConferenceService;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private final MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
    private final SystemParametersService systemParametersService;
    private final AgentService agentService;

    private Timer timer;

    public SendBackgroundData(Context context) {
        this.context = context;
        this.activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(context);
        this.syncHeaderService = new SyncHeaderService(context);
        this.taskConferenceService = new TaskConferenceService(context);
        this.mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
        this.systemParametersService = new SystemParametersService(context);
        this.agentService = new AgentService(context);
    }

    private boolean hasHistoricalsToSend() {
        return activityHistoricalReadyToBeSentService.getRecordsCount() > 0;
    }

    private boolean hasMediaReadyToSent() {
        // Counts only the media records that can be sent now, not every stored media record.
        return mediaHistoricalReadyToBeSentService.getRecordsCountThatCanBeSent() > 0;
    }

    private boolean hasTaskConference() {
        return taskConferenceService.getRecordsCount() > 0;
    }

    private void sendHistoricals() {
        boolean hasHistoricals = hasHistoricalsToSend();
        boolean hasTaskConference = hasTaskConference();

        // Historicals and conferences take priority: media go out only on a tick when neither of
        // those is pending.
        if (hasHistoricals || hasTaskConference) {
            SyncHeader syncHeader = syncHeaderService.createHeader(23, false);
            // No listener is passed, so nothing reacts to the end of this sync, unlike on the
            // receiving side.
            BackgroundSyncController backgroundSyncController = new BackgroundSyncController(context, syncHeader, null);
            backgroundSyncController.sync();
        } else if (hasMediaReadyToSent()) {
            // Sends without waiting; the tick ends while the media are still being sent.
            MediaSyncController.getInstance(context).sendMediasAsynchronously();
        }

    }

    public void onDestroyService() {
        // The timer is set only in startTimer, which must already have run.
        timer.cancel();
    }

    public void startTimer() {
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The parameters are reread on every tick, so changes to automatic-sync permission
                // apply without a restart.
                if (agentService.agentCanDoAutomaticSync(systemParametersService.getSystemParameters())) sendHistoricals();
            }
        };
        // The first send happens 30 s after start and then every 30 s, on the timer's own thread.
        timer.schedule(timerTask, HALF_MINUTE, HALF_MINUTE);
    }
}
