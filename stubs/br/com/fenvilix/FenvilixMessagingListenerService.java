// Stand-in for the Fenvilix push SDK's FenvilixMessagingListenerService: receives push messages and new tokens; by default shows each message as a notification.
package br.com.fenvilix;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FenvilixMessagingListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        handleMessage(message);
    }

    @Override
    public void onNewToken(String token) {
        Fenvilix.preferences(this).edit().putString("token", token).apply();
        Fenvilix.run(this, new Intent("action.REGISTRATION").putExtra("action.REGISTRATION", token));
    }

    protected void handleMessage(RemoteMessage message) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        new FenvilixNotificationManager(this).onMessageReceived(message.getFrom(), data);
    }
}
