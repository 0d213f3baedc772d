// Stand-in for the Sendbird UIKit widget MessageInputView (SDK not served): the text box and send button under
// the message list.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sendbird.uikit.ViewIds;

public class MessageInputView extends LinearLayout {
    private final EditText inputText;
    private final ImageButton sendButton;

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputText = new EditText(context);
        inputText.setId(ViewIds.inputText);
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new ImageButton(context);
        sendButton.setId(ViewIds.sendButton);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        addView(sendButton);
    }

    public EditText getInputEditText() {
        return inputText;
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }
}
