/*
 * Receives push messages, copies their string data into a Bundle and routes each one by its type
 * key. CHAT_NOTIFICATION goes to chat handling. MESSAGE, or a missing or empty type, goes to the
 * message path, and any other type is dropped. The message path posts a local notification,
 * briefly takes a wake lock and queues the text. It then shows the notification dialog when an app
 * activity is on the stack and an agent is logged in, or stores the text as the pending push
 * message when no app activity is on the stack. Chat pushes are handled only while the chat screen
 * is not the current activity.
 */
package com.cyvavik.umovandroid;

import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import br.com.fenvilix.FenvilixMessagingListenerService;

import com.google.firebase.messaging.RemoteMessage;
import com.cyvavik.umovandroid.action.ActionShowNotificationDialog;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ChatActivity;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.Map;

public class UMovFenviLixListenerService extends FenvilixMessagingListenerService {

    /**
     * The data key that carries the notification text, read only on the message path.
     */
    private static final String MESSAGE = "message";

    @Override
    protected void handleMessage(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Bundle bundle = mapToBundle(data);

        // The chat check comes first because isMessagePushType returns true for any push without a
        // type.
        if (isChatPushType(bundle)) {
            processChatPushType(bundle);
        } else if (isMessagePushType(bundle)) {
            processMessagePushType(bundle);
        }

    }

    private Bundle mapToBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        return bundle;
    }

    private void processMessagePushType(Bundle bundle) {
        String textMessage = bundle.getString(MESSAGE);
        new LocalNotificationService(getApplicationContext(), textMessage, 444).sendNotification();
        notifyScreen();
        // Joins the unread messages, the text the message dialog shows.
        TaskExecutionManager.getInstance().addPushMessages(textMessage);
        UMovUtils utils = new UMovUtils(getApplicationContext());

        if (utils.thereIsUMovMeActivityOnAndroidActivityStack()) {
            if (AgentService.isAgentLogged()) {
                new ActionShowNotificationDialog(ViewController.getCurrentActivity()).executeOnCurrentThread();
            }
        } else {
            // With no app activity on the stack, the text is kept on TaskExecutionManager instead
            // of opening a dialog.
            TaskExecutionManager.getInstance().setPushNotificationMessage(textMessage);
        }
    }

    private void processChatPushType(Bundle bundle) {
        if (bundle.containsKey("jsonMessage")) {
            String infoChat = bundle.getString("jsonMessage");
            if (!TextUtils.isEmpty(infoChat)) {
                //is not current chat screen
                if (ViewController.getCurrentActivity() == null || (!(ViewController.getCurrentActivity() instanceof ChatActivity))) {
                    ChatService chatService = new ChatService(getApplicationContext());
                    chatService.processReceivedPush(infoChat);
                    new UMovUtils(getApplicationContext()).playNotificationSound();
                }
            }
        }
    }

    private boolean isMessagePushType(Bundle bundle) {
        if (bundle.containsKey("type")) {
            String typePush = bundle.getString("type");
            if (!TextUtils.isEmpty(typePush)) {
                return typePush.equals("MESSAGE");
            }
        }
        // The fallback is true, so a push with no type goes down the message path. For example,
        // data {"message":"Hi"} makes isChatPushType false and this method true.
        return true;
    }

    private boolean isChatPushType(Bundle bundle) {
        if (bundle.containsKey("type")) {
            String typePush = bundle.getString("type");
            if (!TextUtils.isEmpty(typePush)) {
                return typePush.equals("CHAT_NOTIFICATION");
            }
        }
        return false;
    }

    private void notifyScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(getApplicationContext().POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "umov:powermanagernotification");
        // The 10-minute timeout only caps how long the lock could be held. The lock is released on
        // the next line, so a PARTIAL_WAKE_LOCK keeps the CPU awake only for that instant.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        wakeLock.release();
    }

}
