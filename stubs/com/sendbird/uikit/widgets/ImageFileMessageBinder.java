// Stand-in for the Sendbird UIKit ImageFileMessageBinder (SDK not served): puts an image message into its row view.
package com.sendbird.uikit.widgets;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.handlers.ActionHandler;

public class ImageFileMessageBinder {
    public static void drawMessage(OtherImageFileMessageView view, i0 message, k0 channel, ActionHandler handler) {
        view.message = message;
        view.channel = channel;
        view.handler = handler;
    }
}
