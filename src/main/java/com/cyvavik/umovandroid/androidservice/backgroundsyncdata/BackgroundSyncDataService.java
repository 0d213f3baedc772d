/*
 * Runs periodic background sending and receiving of data as a sticky foreground service whose
 * lifetime follows the system parameters. manageService reads them: with automatic background sync
 * on, it starts the service, first stopping it if the sync period has changed since the last
 * start; with sync off, it stops it. onCreate builds a sender and a receiver and starts their
 * timers, and onDestroy stops both.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

public class BackgroundSyncDataService extends Service {

    /**
     * Static so that the instance calling manageService and the running service share it; 0 means
     * there has been no start since the last stop.
     */
    private static int currentAutomaticSyncPeriod;
    private SendBackgroundData sendBackgroundData;
    private ReceiveBackgroundData receiveBackgroundData;

    private void start(Context context, SystemParameters systemParameters) {
        currentAutomaticSyncPeriod = systemParameters.getAutomaticSyncPeriod();
        Intent intent = new Intent(context, BackgroundSyncDataService.class);

        if (UMovUtils.isOreoOrHigherVersion()) context.startForegroundService(intent);
        else context.startService(intent);
    }

    private boolean wasChangedAutomaticSyncPeriod(SystemParameters systemParameters) {
        // Before the first start or after a stop, no change is reported, so no stop is forced.
        if (currentAutomaticSyncPeriod == 0) return false;
        return systemParameters.getAutomaticSyncPeriod() != currentAutomaticSyncPeriod;
    }

    public void manageService(Context context) {
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();

        if (systemParameters.hasAutomaticBackgroundSync()) {
            // Example: the stored period is 5 and the parameters now say 10; since 10 != 5 the
            // service is stopped, then start stores 10 and the recreated service's timers use the
            // new period.
            if (wasChangedAutomaticSyncPeriod(systemParameters)) stop(context);
            // If the service is already running with an unchanged period, starting it again only
            // repeats onStartCommand; onCreate and its timers do not run again.
            start(context, systemParameters);
        } else {
            stop(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sendBackgroundData = new SendBackgroundData(getApplicationContext());
        receiveBackgroundData = new ReceiveBackgroundData(getApplicationContext());

        sendBackgroundData.startTimer();
        receiveBackgroundData.startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        sendBackgroundData.onDestroyService();
        receiveBackgroundData.onDestroyService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalNotificationService localNotificationService = new LocalNotificationService(this, getString(R.string.backgroundDataSync), 222);

        startForeground(222, localNotificationService.getNotificationCompat());

        return Service.START_STICKY;
    }

    public void stop(Context context) {
        // Resets the stored period so that the next start is not treated as a period change.
        currentAutomaticSyncPeriod = 0;
        Intent intent = new Intent(context, BackgroundSyncDataService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
