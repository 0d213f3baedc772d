package com.cyvavik.umovandroid.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A status bar notification of the app with a fixed id: the one foreground services show while
 * they run, or a message that opens the app when touched.
 */
public class LocalNotificationService extends Service {

    /**
     * Notifications and the user's channel settings are bound to this id. A different id creates a
     * new channel, and the old one stays.
     */
    static final String CHANNEL_ID = "umov_local_notifications";

    private final String text;
    private final int notificationId;

    public LocalNotificationService(Context context, String text, int notificationId) {
        super(context);
        this.text = text;
        this.notificationId = notificationId;
    }

    private NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Before that NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            CharSequence name = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    public Notification getNotificationCompat() {
        // Called only so the channel exists before the notification is built.
        getNotificationManager();
        Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(getContext().getApplicationInfo().icon != 0 ? getContext().getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        if (launch != null) {
            // The notification id serves as the request code, so each notification id has its own
            // PendingIntent. FLAG_IMMUTABLE is required when targeting API 31 and above.
            builder.setContentIntent(PendingIntent.getActivity(getContext(), notificationId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    public void sendNotification() {
        // Notifying with the same id replaces the notification already shown under it.
        getNotificationManager().notify(notificationId, getNotificationCompat());
    }

    public void stopNotification() {
        getNotificationManager().cancel(notificationId);
    }
}
