/*
 * Routes incoming intents to feature handlers according to each intent's action string, running
 * the work off the main thread. It passes the application context, not the service's own context,
 * to every handler, plus the intent, its extras or one extra as each handler requires. Actions
 * that match no case are ignored.
 */
package br.com.fenvilix;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public final class FenvilixService extends IntentService {

    public static final int SERVICE_ID = 456123;

    public FenvilixService() {
        // IntentService uses this name for its worker thread. Intents queued to the service are
        // handled there one at a time, in arrival order.
        super(FenvilixService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped, so nothing is dispatched for it.
        if (intent != null) {
            final String action = intent.getAction();
            // The application context outlives this service instance, which stops once its queue
            // is empty.
            final Context applicationContext = getApplicationContext();

            switch (action) {
                case "action.REGISTRATION":

                    // The registration value is read from an extra whose key is the action string
                    // itself.
                    ActionPushSubscribe.sendRegistrationToServer(applicationContext, intent.getStringExtra("action.REGISTRATION"));
                    break;

                case "action.CANCEL":
                    ActionPushManager.handleActionCancelNotification(applicationContext, intent.getExtras());
                    break;

                case "action.REDIRECT":
                    // The notification center is closed first, and whatever that call returns is
                    // what the redirect handler receives.
                    ActionPushManager.handleActionRedirectNotification(applicationContext, ActionPushManager.closeNotificationCenter(applicationContext, intent));
                    break;

                case "action.SET_TAG":
                    ActionTagManager.handleActionSetOrDeleteTag(applicationContext, intent);
                    break;
                case "action.GET_TAG":
                    ActionTagManager.handleActionGetTagValues(applicationContext, intent);
                    break;
                case "action.GET_APP_LIST":
                    ActionGetAppList.handleActionSaveAppsListState(applicationContext);
                    break;
                case "action.GET_DEVICE_USER_INFO":
                    ActionGetDeviceInfo.handleActionGetDeviceUserInfo(applicationContext, intent);
                    break;

                // The inbox actions below all hand the whole intent to the same handler class,
                // which reads its own extras.
                case "action.HIDE_NOTIF":
                    ActionPushInbox.handleActionHideMessage(applicationContext, intent);
                    break;

                case "action.NEARESTZONE":
                    ActionNearestzone.handleActionNearestZone(applicationContext, intent);
                    break;
                case "action.GET_MSISDN":
                    ActionGetMsisdn.getMsisdn(applicationContext);
                    break;
                case "action.LAST_10_NOTIF" :
                    ActionPushInbox.handleActionLastMessages(applicationContext, intent);
                    break;

                case "action.LAST_10_UNREAD_NOTIF":
                    ActionPushInbox.handleActionLastUnreadMessages(applicationContext, intent);
                    break;

                case "action.MARK_NOTIF_AS_READ":
                    ActionPushInbox.handleActionMarkMessageAsRead(applicationContext, intent);
                    break;

                case "action.MARK_ALL_NOTIF_AS_READ":
                    ActionPushInbox.handleActionMarkAllMessagesAsRead(applicationContext, intent);
                    break;

                case "action.BLOCK_PUSH":
                    // blocks receiving push messages
                    ActionPushBlock.handleActionBlockPush(applicationContext, intent);
                    break;

                // All three actions share one path. A new manager is built for each intent and
                // given only the extras, with null as its first argument.
                case "action.UPDATABLE":
                case "action.UPDATABLE_NEXT":
                case "action.UPDATABLE_PREV":
                    FenvilixNotificationManager notificationManager = new FenvilixNotificationManager(applicationContext);
                    notificationManager.onMessageReceived(null, intent.getExtras());
                    break;

                case "action.GET_NOTIF_EXTRA_PAYLOAD":
                    ActionPushInbox.handleActionGetMessageExtraPayload(applicationContext, intent);
                    break;

                case "action.TRACK_ACTION":
                    ActionTrackEvents.handleActionTrackAction(applicationContext, intent);
                    break;

            }

        }

    }

}
