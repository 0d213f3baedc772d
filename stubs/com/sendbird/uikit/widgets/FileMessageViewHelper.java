// Stand-in for the Sendbird UIKit FileMessageViewHelper (SDK not served): puts an open-channel message into its row view.
package com.sendbird.uikit.widgets;

import com.sendbird.android.d1;
import com.sendbird.android.i0;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;

public class FileMessageViewHelper {
    public static void bind(OpenChannelUserMessageView view, o message, d1 channel, ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }

    public static void bindFileMessage(OpenChannelFileMessageView view, i0 message, d1 channel, ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }

    public static void bindFileMessage(OpenChannelImageFileMessageView view, i0 message, d1 channel,
            ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }

    public static void bindVideoFileMessage(OpenChannelVideoFileMessageView view, i0 message, d1 channel,
            ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }
}
