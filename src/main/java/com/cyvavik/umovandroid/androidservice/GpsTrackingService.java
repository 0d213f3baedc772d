/*
 * Keeps location tracking running under a foreground notification. onCreate asks the factory
 * singleton for a provider and starts its updates on a new thread with the factory's current
 * parameters; it stops the service instead when there is no provider. onDestroy removes the
 * updates. onStartCommand only posts the notification and asks to be restarted if the service is
 * killed.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProvider;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;

public class GpsTrackingService extends Service {

    private GpsTrackingProvider gpsTrackingProvider;

    @Override
    public void onCreate() {
        super.onCreate();

        gpsTrackingProvider = GpsTrackingProviderFactory.getInstance().getGpsTrackingProvider();

        // With no provider the service stops at once, which is why onDestroy checks for null.
        if (gpsTrackingProvider == null) stopSelf();
        else {
            // startUpdates runs off the main thread, and nothing waits for that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    gpsTrackingProvider.startUpdates(GpsTrackingProviderFactory.getInstance().getGpsTrackingParameters());
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (gpsTrackingProvider != null) gpsTrackingProvider.removeUpdates();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalNotificationService localNotificationService = new LocalNotificationService(this, getString(R.string.notificationGpsServiceMessage), 1111);

        startForeground(1111, localNotificationService.getNotificationCompat());

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
