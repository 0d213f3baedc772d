/*
 * Concrete binding for the channel details layout. The public constructor asks mapBindings for a
 * 17-slot array, using the ID table to place each of sixteen child views at a fixed slot and the
 * LinearLayout root at slot 0. The private constructor then casts each slot to its field type,
 * passes them to the parent in the parent's parameter order, keeps the root and marks everything
 * dirty. With no variables, executeBindings only clears the dirty flags.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class ChannelDetailsBindingImpl extends ChannelDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers follow no visual order and matter only as the indices the private
        // constructor reads back. Changing a slot here without changing the matching cast puts the
        // wrong view in a field or throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsChannelCover, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsSubtitle, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsOverlayTop, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsUnread, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsTime, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsOverlayBottom, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsFooter, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsStatusIcon, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsLastMessage, 9);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsMemberCount, 10);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsBadge, 11);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsOverlayStart, 12);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsContainer, 13);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsAvatar, 14);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsTitle, 15);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.detailsOverlayEnd, 16);
    }
    /**
     * Every bit is set at first, so the binding stays pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public ChannelDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // 17 is the sixteen IDs plus the root. The count must stay one above the highest slot used
        // in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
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

    private ChannelDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the parent's parameter order. For example, container
        // comes from slot 13 (detailsContainer) and avatar from slot 14 (detailsAvatar), while
        // overlayTop, overlayBottom, overlayStart and overlayEnd come from slots 3, 6, 12 and 16.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag records this binding on it.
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
