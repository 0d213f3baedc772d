// Stand-in for the Sendbird UIKit widget MessageRecyclerView (SDK not served): the message list of a channel, the
// connected user's messages in MyUserMessageView and the others' in OtherUserMessageView, oldest first.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sendbird.android.k0;
import com.sendbird.android.l1;
import com.sendbird.android.o;

public class MessageRecyclerView extends FrameLayout {
    private final LinearLayout messages;

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        messages = new LinearLayout(context);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        addView(scroll);
    }

    /** Lists the messages of the channel (again, after one was sent). */
    public void showMessages(k0 channel) {
        messages.removeAllViews();
        for (o message : channel.getMessages()) {
            if (message.getSender().getNickname() != null && message.getSender().getNickname().equals(l1.getCurrentUserId())) {
                MyUserMessageView view = new MyUserMessageView(getContext(), null);
                MessageBinder.bind(view, message, channel, null, null);
                messages.addView(view);
            } else {
                OtherUserMessageView view = new OtherUserMessageView(getContext(), null);
                MessageBinder.bindOtherUserMessage(view, message, channel, null, null);
                messages.addView(view);
            }
        }
    }
}
