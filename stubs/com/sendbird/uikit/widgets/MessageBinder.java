// Stand-in for the Sendbird UIKit MessageBinder (SDK not served): puts a group-channel message into its row view.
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
    }
}
