/*
 * Binds a progress item layout to ProgressBinding with no data variables. Eight ids take slots 1
 * to 8, mapBindings fills a nine-slot array with the root in slot 0, and the private constructor
 * casts the slots into the superclass fields. Construction marks the binding dirty and requests a
 * rebind; executeBindings only clears the flag, and hasPendingBindings reads it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.ProgressView;

public class ProgressItemBindingImpl extends ProgressBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.contentLayout, 1);
        sViewsWithIds.put(ViewIds.fileIcon, 2);
        sViewsWithIds.put(ViewIds.fileNameText, 3);
        sViewsWithIds.put(ViewIds.fileLayout, 4);
        sViewsWithIds.put(ViewIds.actionIcon, 5);
        sViewsWithIds.put(ViewIds.progressText, 6);
        sViewsWithIds.put(ViewIds.progressFrame, 7);
        sViewsWithIds.put(ViewIds.progressView, 8);
    }

    public ProgressItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        // 9 is the eight ids in sViewsWithIds plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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

    private ProgressItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots go in superclass order. The fileLayout slot 4 comes first, then the contentLayout
        // slot 1, then the root from slot 0 as a FrameLayout. Both image slots, 5 and 2, are cast
        // to AppCompatImageView.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (LinearLayout) bindings[1], (FrameLayout) bindings[0], (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[3], (ProgressView) bindings[8], (FrameLayout) bindings[7], (AppCompatTextView) bindings[6]);
        // iconFrame is a superclass field filled from one of the views passed above. Its tag is
        // cleared before setRootTag attaches this binding to the root.
        this.iconFrame.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
