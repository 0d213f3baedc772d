package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Chat of a task: the channel CHANNEL_URL that ChatService opened on the chat SDK. While this
 * screen is the current one, chat pushes are left to the SDK instead of flagging the task.
 */
public class ChatActivity extends TTActionBarActivity {

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        setActionBarBackButton(getString(R.string.chatTitle), new ActionBack(this));

        // The SDK's message list and input below belong to this channel.
        ((TextView) findViewById(R.id.chatStatusText)).setText(getString(R.string.chatChannel, getIntent().getStringExtra("CHANNEL_URL")));
    }
}
