/*
 * Binds a channel, a message and an ActionHandler to a single OpenChannelFileMessageView that is
 * the layout's root. Each setter stores its value, sets its own dirty bit, notifies listeners and
 * requests a rebind; setVariable routes a BR id to the matching setter. executeBindings then takes
 * and clears the flags under the lock and, if any bit is set, calls
 * FileMessageViewHelper.bindFileMessage with all three current values.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.d1;
import com.sendbird.android.i0;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.widgets.FileMessageViewHelper;
import com.sendbird.uikit.widgets.OpenChannelFileMessageView;

@SuppressWarnings("unchecked")
public class OpenChannelFileBindingImpl extends OpenChannelFileBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final OpenChannelFileMessageView fileMessageView;

    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // No id table is needed because the only bound view is the root, found by its tag in slot
        // 0 of a one-slot array.
        sViewsWithIds = null;
    }

    public OpenChannelFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private OpenChannelFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.fileMessageView = (com.sendbird.uikit.widgets.OpenChannelFileMessageView) bindings[0];
        this.fileMessageView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x8 so the first pass binds the view even if no setter is ever
        // called.
        markDirty();
    }
    public void setChannel(@Nullable d1 Channel) {
        this.channel = Channel;
        synchronized(this) {
            // ORing keeps bits from other setters not yet applied; after setChannel then
            // setMessage the flags read 0x3.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }
    public void setMessage(@Nullable i0 Message) {
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setMessageParams(@Nullable ActionHandler MessageParams) {
        this.messageParams = MessageParams;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.messageParams);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((i0) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((d1) variable);
        }
        else if (BR.messageParams == variableId) {
            setMessageParams((ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen in one locked step, so a setter running at the same time either
        // lands before the copy or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.i0 messageGet = this.message;
        com.sendbird.android.d1 channelGet = this.channel;
        com.sendbird.uikit.handlers.ActionHandler messageParamsGet = this.messageParams;
        // The mask 0xf covers all four bits, so a change to any one input rebinds with all three
        // values, including nulls for unset ones.
        if ((dirtyFlags & 0xfL) != 0) {
            FileMessageViewHelper.bindFileMessage(this.fileMessageView, messageGet, channelGet, messageParamsGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): channel
        flag 2 (0x4L): messageParams
        flag 3 (0x8L): null
    flag mapping end*/
}
