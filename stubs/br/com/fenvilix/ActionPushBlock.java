// Stand-in for the Fenvilix push SDK's ActionPushBlock: tells the push server to stop (or resume) sending to this device.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ActionPushBlock {

    static final String EXTRA_BLOCK = "extra.BLOCK";

    private ActionPushBlock() {
    }

    static void handleActionBlockPush(Context context, Intent intent) {
        String alias = Fenvilix.preferences(context).getString("alias", null);
        if (alias == null) {
            Log.w("Fenvilix", "Block not sent: device not subscribed");
            return;
        }
        FenvilixPushServer.block(alias, intent.getBooleanExtra(EXTRA_BLOCK, true));
    }
}
