/*
 * Concrete binding for the message progress layout. It maps the FrameLayout root and two ID'd
 * views into three slots, passes slots 1 and 2 to the parent as the icon and the progress view,
 * keeps the root and marks itself dirty. Nothing is bound, so executeBindings only resets the
 * flags.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public class MessageProgressBindingImpl extends MessageProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // progressIcon is slot 1 and progressView slot 2, and the private constructor casts them
        // in that order.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.progressIcon, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.progressView, 2);
    }
    /**
     * Starts with all bits set, so the binding is pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    private final FrameLayout rootLayout;

    public MessageProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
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
    // Marks all bindings dirty and schedules a rebind.
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private MessageProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.MessageProgressView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's mapping tag is cleared before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
