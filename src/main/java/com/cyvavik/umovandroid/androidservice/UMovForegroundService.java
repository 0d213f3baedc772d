/*
 * Starts or stops an otherwise idle foreground service depending on whether GPS tracking is active
 * and on a feature toggle. manageEmptyForegroundService reloads the tracking parameters and acts
 * only when tracking is not activated. It then starts the service when onUpdate is true or the
 * toggle enables it, stops it otherwise, and logs any failure. The running service only posts a
 * notification from onStartCommand; onHandleIntent does nothing.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;
import com.cyvavik.umovandroid.util.UMovUtils;

public class UMovForegroundService extends IntentService {

    public UMovForegroundService() {
        super("UMovForegroundService");
    }

    /**
     * Reloads the GPS tracking parameters into the factory singleton as a side effect, and returns
     * true only when tracking is off; with tracking on, the caller neither starts nor stops
     * anything.
     */
    private boolean mustStartService(Context context) {
        GpsTrackingProviderFactory gpsTrackingProviderFactory = GpsTrackingProviderFactory.getInstance();
        gpsTrackingProviderFactory.loadGpsTrackingParameters(context);
        return !gpsTrackingProviderFactory.getGpsTrackingParameters().thereIsGpsTrackingActivated();
    }

    public void manageEmptyForegroundService(Context context, boolean onUpdate) {
        if (mustStartService(context)) {
            // Records which action was attempted so that the error log names start or stop.
            boolean isToStartService = true;

            try {
                Intent intent = new Intent(context, UMovForegroundService.class);

                // onUpdate forces a start regardless of the feature toggle.
                if (onUpdate) {
                    // On Android 8 and later a service that will call startForeground must be
                    // launched with startForegroundService.
                    if (UMovUtils.isOreoOrHigherVersion()) context.startForegroundService(intent);
                    else context.startService(intent);
                } else if (new FeatureToggleService(context).getFeatureToggle().isEnableEmptyForegroundService()) {
                    if (UMovUtils.isOreoOrHigherVersion()) context.startForegroundService(intent);
                    else context.startService(intent);
                } else {
                    isToStartService = false;
                    context.stopService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = "Erro ao" + (isToStartService ? " inicializar " : " parar ") + "UMovForegroundService";
                new UMovTroublesOnExecutionLogService(this).createLog(message, UMovTroublesOnExecutionLogCategory.ERROR);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalNotificationService localNotificationService = new LocalNotificationService(this, "", 777);

        startForeground(111, localNotificationService.getNotificationCompat());

        // Not recreated after being killed; it comes back only through another call to
        // manageEmptyForegroundService.
        return Service.START_NOT_STICKY;
    }

    /**
     * Stops the service by class, so any instance can call it, including one that was never
     * started.
     */
    public void stopService(Context context) {
        Intent intent = new Intent(context, UMovForegroundService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
