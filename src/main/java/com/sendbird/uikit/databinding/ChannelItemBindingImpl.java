/*
 * Concrete binding for the channel item row. mapBindings gathers the root and three id-tagged
 * views into a four-slot array, and the private constructor casts them into the
 * ChannelItemBinding2 fields. No variables are bound, so executeBindings only clears the dirty
 * flag that construction sets before requesting a rebind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ChannelItemBindingImpl extends ChannelItemBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.leftIcon, 1);
        sViewsWithIds.put(ViewIds.labelView, 2);
        sViewsWithIds.put(ViewIds.rightIcon, 3);
    }

    private long mDirtyFlags = -1L;

    public ChannelItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }

        requestRebind();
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

    private ChannelItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot order differs from parameter order. labelView is slot 2 and rightIcon is slot 3, so
        // bindings[3] goes to rightIcon and bindings[2] goes to labelView.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]);
        // Clears the tag mapBindings used on the root before setRootTag attaches this binding to
        // it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
