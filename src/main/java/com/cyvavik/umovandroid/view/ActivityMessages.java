package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSelectMessage;
import com.cyvavik.umovandroid.action.ActionSyncResponseMessages;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One message and its conversation (the message and the replies stored under its origin id). A
 * reply, when the message allows it, is stored to be sent and a sync sends it at once.
 */
public class ActivityMessages extends TTActionBarActivity {

    private final List<ConversationMessage> conversation = new ArrayList<>();
    private ArrayAdapter<ConversationMessage> adapter;
    private ConversationMessageService conversationMessageService;
    private Message message;

    private void loadConversation() {
        conversation.clear();
        conversation.addAll(conversationMessageService.retrieveByMessageOriginId(message.getMessageOriginId()).getQueryResult());
        adapter.notifyDataSetChanged();
    }

    private void sendReply(EditText replyText) {
        String text = replyText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }

        MessageHistorical reply = new MessageHistorical();
        reply.setMessage(text);
        reply.setAgentId(new AgentService(this).getCurrentAgent().getCentralId());
        reply.setMessageOriginId(message.getMessageOriginId());
        reply.setDateAndTimeSend(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
        reply.setSyncCounter(SyncCounterAndVerbasService.getInstance(this).getSyncCounter());
        // The id is given by the database on create and then names the reply in the conversation.
        new MessageHistoricalService(this).create(reply);
        conversationMessageService.convertMessageHistoricalForConversationMessage(reply);

        replyText.setText("");
        loadConversation();
        new ActionSyncResponseMessages(this, true).execute();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_messages);
        setActionBarBackButton(getString(R.string.messagesTitle), new ActionBack(this));

        message = (Message) getIntent().getSerializableExtra(ActionSelectMessage.MESSAGE_SENT);
        conversationMessageService = new ConversationMessageService(this);

        ((TextView) findViewById(R.id.messageSender)).setText(message.getSenderAgent() + " - " + message.getDateAndHourSend());

        adapter = new ArrayAdapter<ConversationMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, conversation) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ConversationMessage conversationMessage = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(conversationMessage.getMessage());
                ((TextView) view.findViewById(android.R.id.text2)).setText(conversationMessage.getDateAndHour());
                return view;
            }
        };
        ((ListView) findViewById(R.id.messageConversationList)).setAdapter(adapter);
        loadConversation();

        if (message.isNotCanReply()) {
            findViewById(R.id.messageReplyContainer).setVisibility(View.GONE);
        } else {
            final EditText replyText = (EditText) findViewById(R.id.messageReplyText);
            findViewById(R.id.messageReplySendButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendReply(replyText);
                }
            });
        }
    }
}
