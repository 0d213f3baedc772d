// Stand-in for the Sendbird UIKit generated base binding of the channel screen (SDK not served).
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.vm.ChannelViewModel;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class ChannelBindingBase extends ViewDataBinding {
    public final AppBarView channelAppBar;
    public final MessageRecyclerView messageList;
    public final StatusFrameView statusFrame;
    public final AppCompatTextView noticeText;
    public final MessageInputView messageInput;
    /**
     * A generated binding also has getModel, an abstract setModel, and static inflate and bind
     * methods. This stub has none of them.
     */
    protected ChannelViewModel mModel;

    protected ChannelBindingBase(Object bindingComponent, View root, int localFieldCount, AppBarView channelAppBar,
            MessageRecyclerView messageList, StatusFrameView statusFrame, AppCompatTextView noticeText,
            MessageInputView messageInput) {
        super(bindingComponent, root, localFieldCount);
        this.channelAppBar = channelAppBar;
        this.messageList = messageList;
        this.statusFrame = statusFrame;
        this.noticeText = noticeText;
        this.messageInput = messageInput;
    }
}
