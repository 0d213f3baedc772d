// Stand-in for the Fenvilix push SDK's FenvilixNotificationManager: files a push message in the inbox and shows it as a notification that opens or cancels through FenvilixService.
package br.com.fenvilix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class FenvilixNotificationManager {

    private static final String CHANNEL = "fenvilix";

    private final Context context;

    public FenvilixNotificationManager(Context context) {
        this.context = context;
    }

    static int notificationId(String pushId) {
        return pushId.hashCode();
    }

    /** The sender is not used; a message with geozones replaces the stored geozones. */
    public void onMessageReceived(String from, Bundle data) {
        if (data == null) {
            return;
        }
        String pushId = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, data);
        String title = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.TITLE, data);
        String message = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.MESSAGE, data);
        if (data.containsKey(FenvilixHitUtils.Fields.GEOZONES)) {
            saveGeozones(data.getString(FenvilixHitUtils.Fields.GEOZONES));
        }
        if ("".equals(pushId) || "".equals(message)) {
            return;
        }
        ActionPushInbox.store(context, pushId, title, message, data);

        NotificationManager system = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && system.getNotificationChannel(CHANNEL) == null) {
            system.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = notificationId(pushId);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(serviceIntent("action.REDIRECT", id, data))
                .setDeleteIntent(serviceIntent("action.CANCEL", id, data));
        NotificationManagerCompat.from(context).notify(id, builder.build());
        Fenvilix.hit(context, FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, data), pushId,
                null, null, FenvilixHitUtils.Action.RECEIVED, null);
    }

    private PendingIntent serviceIntent(String action, int id, Bundle data) {
        Intent intent = new Intent(context, FenvilixService.class).setAction(action).putExtras(data);
        return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void saveGeozones(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<Geozone> geozones = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                geozones.add(new Geozone(array.getJSONObject(i)));
            }
            GeozoneDAO.deleteAll(FenvilixDatabase.open(context));
            GeozoneDAO.saveAll(FenvilixDatabase.open(context), geozones);
        } catch (JSONException e) {
            Log.w("Fenvilix", "Geozones not saved", e);
        }
    }
}
