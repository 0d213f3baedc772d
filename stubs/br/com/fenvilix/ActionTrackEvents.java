// Stand-in for the Fenvilix push SDK's ActionTrackEvents: sends a hit to the push server.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;

final class ActionTrackEvents {

    private ActionTrackEvents() {
    }

    static void handleActionTrackAction(Context context, Intent intent) {
        FenvilixPushServer.hit(intent.getStringExtra(Fenvilix.EXTRA_ALIAS), intent.getStringExtra(Fenvilix.EXTRA_PUSH_ID),
                intent.getStringExtra(Fenvilix.EXTRA_ORIGIN), intent.getStringExtra(Fenvilix.EXTRA_LABEL),
                intent.getStringExtra(Fenvilix.EXTRA_ACTION), intent.getStringExtra(Fenvilix.EXTRA_VALUE));
    }
}
