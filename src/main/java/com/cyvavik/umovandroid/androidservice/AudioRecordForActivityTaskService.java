/*
 * Records audio into a named file as a foreground service and stops itself after a maximum number
 * of minutes taken from the start intent. onStartCommand posts the notification, starts recording
 * and schedules a timer that counts elapsed minutes. When the count reaches the limit the timer
 * calls stopSelf, and onDestroy then stops the recorder and cancels the timer.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.LocalNotificationService;

import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordForActivityTaskService extends Service {
    /**
     * Minutes elapsed since recording started; only the timer thread increments it.
     */
    private int minutesAgo;
    private Timer timer;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    private static final int ONE_MINUTE = 1000 * 60;
    public static final String AUDIO_FILE_NAME = "audioFileName";
    public static final String MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES = "maxRecordTimeForActivityTaskInMinutes";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure while stopping the recorder is swallowed so the timer below is still
        // cancelled.
        try {
            audioPlayerAndRecorderService.stopRecord();
        } catch (Exception ignored) {
        }
        timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalNotificationService localNotificationService = new LocalNotificationService(this, getString(R.string.recordingAudio), 333);

        startForeground(333, localNotificationService.getNotificationCompat());

        // Both the recorder and the timer are created before the null-intent exit, so onDestroy,
        // which follows stopSelf, finds neither null.
        audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getBaseContext());
        timer = new Timer();
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        String audioFileName = intent.getStringExtra(AUDIO_FILE_NAME);
        // Defaults to 1 when the extra is absent, so recording then stops at the first tick, one
        // minute in.
        final int maxRecordTimeForActivityTaskInMinutes = intent.getIntExtra(MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, 1);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                minutesAgo++;
                // Equality test: with a limit of 3, the ticks at minutes 1, 2 and 3 raise the
                // count to 3, and the third tick stops the service; a limit of 0 or less never
                // matches.
                if (minutesAgo == maxRecordTimeForActivityTaskInMinutes)
                    AudioRecordForActivityTaskService.this.stopSelf();
            }
        };
        // First tick one minute after scheduling, then one every minute.
        timer.schedule(timerTask, ONE_MINUTE, ONE_MINUTE);
        audioPlayerAndRecorderService.startRecord(audioFileName);
        // A sticky service that the system recreates gets a null intent, which the check above
        // handles.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
