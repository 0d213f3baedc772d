// Stand-in for the Sendbird UIKit MessageBinder (SDK not served): puts a group-channel message into its row view
// (a user message shows its text, and another member's its sender too).
package com.sendbird.uikit.widgets;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public class MessageBinder {
    public static void bind(MyUserMessageView view, o message, k0 channel, ActionHandler handler, MessageListener listener) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
        view.listener = listener;
        view.messageText.setText(message == null ? "" : message.getMessage());
    }

    public static void bindFileMessage(MyFileMessageView view, i0 message, k0 channel, ActionHandler handler,
            MessageListener listener) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
        view.listener = listener;
    }

    public static void bindFileMessage(MyImageFileMessageView view, i0 message, k0 channel, ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }

    public static void bindFileMessage(OtherVideoFileMessageView view, i0 message, k0 channel, ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }

    public static void bindOtherFileMessage(OtherFileMessageView view, i0 message, k0 channel, ActionHandler handler,
            MessageListener listener) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
        view.listener = listener;
    }

    public static void bindOtherUserMessage(OtherUserMessageView view, o message, k0 channel, ActionHandler handler,
            MessageListener listener) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
        view.listener = listener;
        view.nicknameText.setText(message == null ? "" : message.getSender().getNickname());
        view.messageText.setText(message == null ? "" : message.getMessage());
    }
}
