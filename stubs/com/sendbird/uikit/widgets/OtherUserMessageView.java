// Stand-in for the Sendbird UIKit widget OtherUserMessageView (SDK not served): a message of another member; it
// shows the sender's nickname and the text of the message it is bound to.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sendbird.android.k0;
import com.sendbird.android.o;
import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public class OtherUserMessageView extends LinearLayout {
    o message;
    k0 channel;
    ActionHandler handler;
    MessageListener listener;
    final TextView nicknameText;
    final TextView messageText;

    public OtherUserMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nicknameText = new TextView(context);
        nicknameText.setId(ViewIds.nicknameText);
        addView(nicknameText);
        messageText = new TextView(context);
        messageText.setId(ViewIds.messageText);
        addView(messageText);
    }
}
