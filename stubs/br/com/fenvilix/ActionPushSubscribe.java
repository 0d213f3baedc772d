// Stand-in for the Fenvilix push SDK's ActionPushSubscribe: registers the token with the push server and broadcasts the device info.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class ActionPushSubscribe {

    private ActionPushSubscribe() {
    }

    static void sendRegistrationToServer(Context context, String token) {
        FenvilixDeviceInfo info = FenvilixPushServer.register(token);
        Fenvilix.preferences(context).edit().putString("token", token).putString("alias", info.alias).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("action.REGISTRATION_RESULT").putExtra(Fenvilix.EXTRA_DEVICE_INFO, info));
    }
}
