/*
 * Finds the seven cover views inside a ScrollView root and passes them to ChannelCoverBinding5.
 * mapBindings fills an eight-slot array, the root ScrollView taking slot 0 and the id table
 * assigning slots 1 to 7; the private constructor then casts each slot to the view type the base
 * class expects. With no bound variables, a binding pass only resets the dirty flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ChannelCoverBindingImpl2 extends ChannelCoverBinding5 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final android.widget.ScrollView scrollView;

    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must agree with the indexes cast in the private constructor; for
        // example iconView lands in slot 5 and is passed as the second view argument.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.coverContentLayout, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.coverView, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.titleText, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.actionButton, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.iconView, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.subtitleText, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoText, 7);
    }

    public ChannelCoverBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ChannelCoverBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so slots are read out of order: 4, 5, 1,
        // 2, 3, 6, 7.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Clears the tag mapBindings used to find the root, leaving the tag free for other use.
        this.scrollView.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
