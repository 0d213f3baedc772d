/*
 * Binds an i0 value, a k0 value and an ActionHandler to the OtherImageFileMessageView at the
 * layout root. Each setter stores into an inherited field (channel, user or viewModel), sets its
 * own dirty bit (0x1, 0x2 or 0x4), notifies its BR id and requests a rebind; markDirty uses 0x8.
 * executeBindings takes and clears the flags under the lock. If any of the four bits is set, it
 * passes all three current values to ImageFileMessageBinder.drawMessage.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.widgets.OtherImageFileMessageView;

public class OtherImageFileMessageBinding extends ViewModelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final OtherImageFileMessageView fileMessageView;

    public OtherImageFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private OtherImageFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.fileMessageView = (com.sendbird.uikit.widgets.OtherImageFileMessageView) bindings[0];
        this.fileMessageView.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    public void setFileMessage(com.sendbird.android.i0 FileMessage) {
        // The i0 value goes into the inherited channel field, which executeBindings reads back.
        this.channel = FileMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setUser(com.sendbird.android.k0 user) {
        this.user = user;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public void setHandler(ActionHandler Handler) {
        // The handler is kept in the inherited viewModel field and read back as the drawMessage
        // handler argument.
        this.viewModel = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Three ids are routed here: BR.message, BR.user and BR.handler. Any other id returns
        // false with nothing stored, and a value of the wrong type fails its cast with
        // ClassCastException.
        if (BR.message == variableId) {
            setFileMessage((com.sendbird.android.i0) variable);
        }
        else if (BR.user == variableId) {
            setUser((com.sendbird.android.k0) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.i0 channel = this.channel;
        com.sendbird.android.k0 user = this.user;
        ActionHandler Handler = viewModel;
        // Mask 0xf covers all four bits, so one change redraws everything. For example, calling
        // only setUser leaves the flags at 0x2, and 0x2 & 0xf = 2, so drawMessage still receives
        // the stored message and handler as well.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.ImageFileMessageBinder.drawMessage(this.fileMessageView, channel, user, Handler);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void markDirty() {
        synchronized (this) {
            // Sets bit 0x8 alone, replacing any pending setter bits; it still passes the 0xf mask.
            mDirtyFlags = 1 << 3;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
