/*
 * Builds the member preview binding for a layout whose root is itself the MemberPreview. With no
 * id table, mapBindings fills a single slot, and the constructor casts slot 0 into the preview
 * field. The dirty flag is set and a rebind requested at construction, and executeBindings only
 * clears it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MemberPreview;

/**
 * An implementation of {@link MemberPreviewBinding}
 */
public class MemberPreviewBindingImpl extends MemberPreviewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because only the root needs a slot, which matches the count of 1 passed to mapBindings
     * below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public MemberPreviewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    private MemberPreviewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MemberPreview) bindings[0]);
        // preview is the root here, so this clears the root's tag before setRootTag attaches this
        // binding.
        this.preview.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
