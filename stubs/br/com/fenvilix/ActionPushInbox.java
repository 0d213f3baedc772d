// Stand-in for the Fenvilix push SDK's ActionPushInbox: the inbox of received push messages (list, read marks, hiding, extra payload).
package br.com.fenvilix;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

final class ActionPushInbox {

    private ActionPushInbox() {
    }

    static void store(Context context, String pushId, String title, String message, Bundle payload) {
        JSONObject json = new JSONObject();
        try {
            for (String key : payload.keySet()) {
                json.put(key, String.valueOf(payload.get(key)));
            }
        } catch (JSONException e) {
            throw new FenvilixException(e);
        }
        ContentValues values = new ContentValues();
        values.put("PUSH_ID", pushId);
        values.put("TITLE", title);
        values.put("MESSAGE", message);
        values.put("PAYLOAD", json.toString());
        values.put("RECEIVED", System.currentTimeMillis());
        FenvilixDatabase.open(context).insertWithOnConflict(FenvilixDatabase.INBOX, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static void update(Context context, String column, String pushId) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        if (pushId == null) {
            FenvilixDatabase.open(context).update(FenvilixDatabase.INBOX, values, null, null);
        } else {
            FenvilixDatabase.open(context).update(FenvilixDatabase.INBOX, values, "PUSH_ID = ?", new String[]{pushId});
        }
    }

    static void markAsRead(Context context, String pushId) {
        update(context, "READ", pushId);
    }

    // the ten newest messages not hidden, as bundles of push id, title, message and read mark
    private static void sendLast(Context context, String resultAction, boolean unreadOnly) {
        ArrayList<Bundle> messages = new ArrayList<>();
        Cursor cursor = FenvilixDatabase.open(context).query(FenvilixDatabase.INBOX,
                new String[]{"PUSH_ID", "TITLE", "MESSAGE", "READ"},
                unreadOnly ? "HIDDEN = 0 AND READ = 0" : "HIDDEN = 0", null, null, null, "RECEIVED DESC", "10");
        while (cursor.moveToNext()) {
            Bundle message = new Bundle();
            message.putString(FenvilixHitUtils.Fields.PUSH_ID, cursor.getString(0));
            message.putString(FenvilixHitUtils.Fields.TITLE, cursor.getString(1));
            message.putString(FenvilixHitUtils.Fields.MESSAGE, cursor.getString(2));
            message.putBoolean("read", cursor.getInt(3) == 1);
            messages.add(message);
        }
        cursor.close();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(resultAction).putParcelableArrayListExtra("extra.MESSAGES", messages));
    }

    static void handleActionLastMessages(Context context, Intent intent) {
        sendLast(context, "action.LAST_10_NOTIF_RESULT", false);
    }

    static void handleActionLastUnreadMessages(Context context, Intent intent) {
        sendLast(context, "action.LAST_10_UNREAD_NOTIF_RESULT", true);
    }

    static void handleActionMarkMessageAsRead(Context context, Intent intent) {
        String pushId = intent.getStringExtra(Fenvilix.EXTRA_PUSH_ID);
        if (pushId != null) {
            markAsRead(context, pushId);
        }
    }

    static void handleActionMarkAllMessagesAsRead(Context context, Intent intent) {
        markAsRead(context, null);
    }

    static void handleActionHideMessage(Context context, Intent intent) {
        String pushId = intent.getStringExtra(Fenvilix.EXTRA_PUSH_ID);
        if (pushId != null) {
            update(context, "HIDDEN", pushId);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(FenvilixNotificationManager.notificationId(pushId));
        }
    }

    static void handleActionGetMessageExtraPayload(Context context, Intent intent) {
        Cursor cursor = FenvilixDatabase.open(context).query(FenvilixDatabase.INBOX, new String[]{"PAYLOAD"},
                "PUSH_ID = ?", new String[]{String.valueOf(intent.getStringExtra(Fenvilix.EXTRA_PUSH_ID))}, null, null, null);
        String payload = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("action.GET_NOTIF_EXTRA_PAYLOAD_RESULT").putExtra("extra.PAYLOAD", payload));
    }
}
