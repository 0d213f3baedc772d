package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.sendbird.android.k0;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;

/**
 * Chat of a task: the channel CHANNEL_URL that ChatService opened on the chat SDK, its messages
 * and the box to send one. While this screen is the current one, chat pushes are left to the SDK
 * instead of flagging the task.
 */
public class ChatActivity extends TTActionBarActivity {

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        setActionBarBackButton(getString(R.string.chatTitle), new ActionBack(this));

        // The SDK's message list and input below belong to this channel.
        ((TextView) findViewById(R.id.chatStatusText)).setText(getString(R.string.chatChannel, getIntent().getStringExtra("CHANNEL_URL")));
        final k0 channel = k0.getChannel(getIntent().getStringExtra("CHANNEL_URL"));
        final MessageRecyclerView messages = (MessageRecyclerView) findViewById(R.id.sb_messageList);
        final MessageInputView input = (MessageInputView) findViewById(R.id.sb_messageInput);
        messages.showMessages(channel);
        input.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getInputEditText().getText().toString().trim();
                // Blank or whitespace-only text sends nothing and leaves the box unchanged.
                if (!text.isEmpty()) {
                    channel.sendUserMessage(text);
                    // The box is emptied only after the send call, so the text is not lost if that
                    // call throws.
                    input.getInputEditText().setText("");
                    messages.showMessages(channel);
                }
            }
        });
    }
}
