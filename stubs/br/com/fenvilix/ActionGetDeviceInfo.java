// Stand-in for the Fenvilix push SDK's ActionGetDeviceInfo: broadcasts this device's alias and token.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class ActionGetDeviceInfo {

    private ActionGetDeviceInfo() {
    }

    static void handleActionGetDeviceUserInfo(Context context, Intent intent) {
        SharedPreferences preferences = Fenvilix.preferences(context);
        FenvilixDeviceInfo info = new FenvilixDeviceInfo(preferences.getString("alias", null), preferences.getString("token", null));
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("action.GET_DEVICE_USER_INFO_RESULT").putExtra(Fenvilix.EXTRA_DEVICE_INFO, info));
    }
}
