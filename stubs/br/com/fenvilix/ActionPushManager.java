// Stand-in for the Fenvilix push SDK's ActionPushManager: handles a tap on or a dismissal of a push notification.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

final class ActionPushManager {

    private ActionPushManager() {
    }

    static void handleActionCancelNotification(Context context, Bundle payload) {
        String pushId = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, payload);
        if (!"".equals(pushId)) {
            Fenvilix.hit(context, FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, payload), pushId,
                    null, null, FenvilixHitUtils.Action.CANCEL, null);
        }
    }

    /** Closes the notification shade (apps may no longer do so from Android 12) and returns the payload. */
    static Bundle closeNotificationCenter(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        return intent.getExtras();
    }

    // A payload with a page or a video opens it in FenvilixActivity, which reports the redirect;
    // any other payload opens the app.
    static void handleActionRedirectNotification(Context context, Bundle payload) {
        String pushId = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, payload);
        if (!"".equals(pushId)) {
            ActionPushInbox.markAsRead(context, pushId);
        }
        Intent open;
        if (payload != null && (payload.containsKey(FenvilixHitUtils.Fields.URL) || payload.containsKey(FenvilixHitUtils.Fields.VIDEO))) {
            open = new Intent(context, FenvilixActivity.class).putExtras(payload)
                    .putExtra("br.com.getmo.orientation.policy.REDIRECTED", true);
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (open == null) {
                return;
            }
            if (!"".equals(pushId)) {
                Fenvilix.hit(context, FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, payload), pushId,
                        null, null, FenvilixHitUtils.Action.REDIRECTED, null);
            }
        }
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
