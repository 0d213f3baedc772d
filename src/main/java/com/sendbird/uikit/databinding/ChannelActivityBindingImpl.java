/*
 * Builds the channel screen binding from an inflated layout. mapBindings collects the root and six
 * id-tagged views into a seven-slot array, and the private constructor casts each slot into the
 * matching ActivityChannelBinding field. There are no variables to bind, so mDirtyFlags only
 * tracks a pending rebind: construction sets it to 1 and schedules one, and executeBindings clears
 * it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public class ChannelActivityBindingImpl extends ActivityChannelBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.iconView, 1);
        sViewsWithIds.put(ViewIds.appBar, 2);
        sViewsWithIds.put(ViewIds.messageList, 3);
        sViewsWithIds.put(ViewIds.statusFrame, 4);
        sViewsWithIds.put(ViewIds.messageInput, 5);
        sViewsWithIds.put(ViewIds.titleView, 6);
    }

    private long mDirtyFlags = -1L;

    public ChannelActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }

        requestRebind();
    }

    private ChannelActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots are not in parameter order. ViewIds.titleView maps to 6 and ViewIds.messageInput
        // to 5, so bindings[6] fills titleView and bindings[5] fills messageInput, while the root
        // in bindings[0] becomes rootLayout.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (AppBarView) bindings[2], (MessageRecyclerView) bindings[3], (ConstraintLayout) bindings[0], (StatusFrameView) bindings[4], (AppCompatTextView) bindings[6], (MessageInputView) bindings[5]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
