/*
 * Concrete ChannelHeaderBinding for a layout with profile and badge images, two texts and an
 * action button. Five ids get slots 1 to 5, mapBindings fills a six-slot array with the root at 0,
 * and the private constructor casts the slots for the superclass. With no variables, the class
 * only tracks a pending rebind: construction sets mDirtyFlags to 1 and requests one, and
 * executeBindings sets it back to 0.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class MessageActionsBindingImpl extends ChannelHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.profileImage, 1);
        sViewsWithIds.put(ViewIds.badgeImage, 2);
        sViewsWithIds.put(ViewIds.nicknameText, 3);
        sViewsWithIds.put(ViewIds.descriptionText, 4);
        sViewsWithIds.put(ViewIds.actionIcon, 5);
    }

    public MessageActionsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

    private MessageActionsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The ViewIds.actionIcon slot, 5, is cast to AppCompatImageButton and passed first. The
        // image and text views follow, and the root from slot 0 comes last as a ConstraintLayout.
        super(bindingComponent, root, 0, (AppCompatImageButton) bindings[5], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (ConstraintLayout) bindings[0]);
        // rootLayout is a superclass field. Its tag is cleared before setRootTag attaches this
        // binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
