package com.cyvavik.umovandroid.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSelectMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages received from the office, newest first, unread ones in bold. Tapping one
 * opens it (which marks it read); the list is read again on every resume, so it shows the new
 * read state and messages brought by a sync.
 */
public class ActivityListMessages extends TTActionBarActivity implements AdapterView.OnItemClickListener {

    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;

    private void loadMessages() {
        messages.clear();
        messages.addAll(new MessageService(this).retrieveAllMessages().getQueryResult());
        adapter.notifyDataSetChanged();
        findViewById(R.id.messagesEmpty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_messages);
        setActionBarBackButton(getString(R.string.messagesTitle), new ActionBack(this));

        adapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Message message = getItem(position);
                TextView title = (TextView) view.findViewById(android.R.id.text1);
                title.setText(message.getSenderAgent() + " - " + message.getDateAndHourSend());
                title.setTypeface(null, message.isAlreadyRead() ? Typeface.NORMAL : Typeface.BOLD);
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getMessage());
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.messagesList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new ActionSelectMessage(this, messages.get(position)).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }
}
