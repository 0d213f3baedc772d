/*
 * Binds a message layout that includes an OpenChannelOgtagView to OpenChannelMessageBinding. Nine
 * ids get slots 1 to 9, and mapBindings fills a ten-slot array. The private constructor casts
 * slots 1 to 9 into the superclass and keeps the root from slot 0 in its own field. There are no
 * variables, so executeBindings only clears mDirtyFlags, which the constructor sets to 1 before
 * requesting a rebind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.OpenChannelOgtagView;

/**
 * An implementation of {@link OpenChannelMessageBinding}
 */
public class OgMessageBindingImpl extends OpenChannelMessageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.contentGuideline, 1);
        sViewsWithIds.put(ViewIds.contentPanel, 2);
        sViewsWithIds.put(ViewIds.senderImage, 3);
        sViewsWithIds.put(ViewIds.nicknameText, 4);
        sViewsWithIds.put(ViewIds.sentAtText, 5);
        sViewsWithIds.put(ViewIds.messageText, 6);
        sViewsWithIds.put(ViewIds.ogtagView, 7);
        sViewsWithIds.put(ViewIds.contentBarrier, 8);
        sViewsWithIds.put(ViewIds.messageStatus, 9);
    }

    /**
     * Holds slot 0, the root, which is not among the views handed to the superclass. It is kept so
     * the constructor can clear its tag.
     */
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public OgMessageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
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

    private OgMessageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Views go in superclass order, not slot order. The contentBarrier slot 8 comes first, the
        // contentGuideline slot 1 comes third, and the sentAtText slot 5 comes last.
        super(bindingComponent, root, 0, (Barrier) bindings[8], (ConstraintLayout) bindings[2], (Guideline) bindings[1], (AppCompatImageView) bindings[3], (MyMessageStatusView) bindings[9], (OpenChannelOgtagView) bindings[7], (AutoLinkTextView) bindings[6], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5]);
        // Assigned after super because Java allows no instance field to be set before the
        // superclass constructor returns.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
