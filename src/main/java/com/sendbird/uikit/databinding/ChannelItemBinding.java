/*
 * Binds a settings row on top of the switch-settings base class; the row has a switch frame, a
 * toggle switch, a trailing image, an icon, a name and a divider. The static id table tells
 * mapBindings which slot each view gets, and the public constructor fills a seven-slot array and
 * hands the cast views to the parent. No variables are bound, so the dirty flag only tracks
 * whether the first, empty binding pass has run.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ChannelItemBinding extends SwitchSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so six ids
     * plus the root give the size 7 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.switchFrame, 1);
        sViewsWithIds.put(ViewIds.toggleSwitch, 2);
        sViewsWithIds.put(ViewIds.trailingImage, 3);
        sViewsWithIds.put(ViewIds.itemIcon, 4);
        sViewsWithIds.put(ViewIds.itemName, 5);
        sViewsWithIds.put(ViewIds.itemDivider, 6);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before markDirty runs.
     */
    private long mDirtyFlags = -1L;

    public ChannelItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChannelItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);

        markDirty();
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
