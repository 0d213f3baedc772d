/*
 * Binds a user message layout by finding nine id'd views plus a ConstraintLayout root with
 * mapBindings, then passing them to the superclass by position. It keeps the root in a private
 * field. Nothing is bound from data, so the dirty flags only mark whether the pass scheduled by
 * invalidateAll has cleared them.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class UserMessageBinding extends MyMessageBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, and invalidateAll in the constructor sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // Maps ids to slots 1 to 9, with slot 0 the root. Nine ids plus the root give the array
        // size 10.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.iconImage, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.messageText, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.timeText, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.guideline, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.contentLayout, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.roundCorner, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.rightIcon, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.leftIcon, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.statusView, 9);
    }

    public UserMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The view lookup runs here because the private constructor's superclass call must come
        // first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UserMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order. contentLayout is slot 5,
        // guideline 4, iconImage 1, statusView 9, roundCorner 6, leftIcon 8, rightIcon 7,
        // messageText 2 and timeText 3. Same-typed icons and texts would compile if swapped but
        // bind the wrong views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[9]
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The root has no superclass slot, so it is kept here. A non-ConstraintLayout root throws
        // ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x1 is used, and it stays set, keeping hasPendingBindings true, until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so the pass only zeroes the flags under the shared lock.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
