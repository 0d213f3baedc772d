// Stand-in for the Fenvilix push SDK's ActionTagManager: sets or deletes a tag on the push server and reads the device's tags back.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Map;

final class ActionTagManager {

    private ActionTagManager() {
    }

    static void handleActionSetOrDeleteTag(Context context, Intent intent) {
        String alias = Fenvilix.preferences(context).getString("alias", null);
        if (alias == null) {
            Log.w("Fenvilix", "Tag not sent: device not subscribed");
            return;
        }
        FenvilixPushServer.setTag(alias, intent.getStringExtra(Fenvilix.EXTRA_TAG_KEY), intent.getStringExtra(Fenvilix.EXTRA_TAG_VALUE));
    }

    static void handleActionGetTagValues(Context context, Intent intent) {
        Bundle tags = new Bundle();
        for (Map.Entry<String, String> tag : FenvilixPushServer.tags(Fenvilix.preferences(context).getString("alias", "")).entrySet()) {
            tags.putString(tag.getKey(), tag.getValue());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.GET_TAG_RESULT").putExtras(tags));
    }
}
