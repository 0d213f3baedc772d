// Stand-in for the Sendbird UIKit widget MyUserMessageView (SDK not served): a message the user sent; it shows
// the text of the message it is bound to.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sendbird.android.k0;
import com.sendbird.android.o;
import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public class MyUserMessageView extends FrameLayout {
    o message;
    k0 channel;
    ActionHandler handler;
    MessageListener listener;
    final TextView messageText;

    public MyUserMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageText = new TextView(context);
        messageText.setId(ViewIds.messageText);
        addView(messageText);
    }
}
