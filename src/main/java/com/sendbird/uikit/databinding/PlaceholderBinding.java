/*
 * Binds a ConstraintLayout root and eight id-mapped children (two image views, two placeholders,
 * three text views and a barrier), passing them by position to MessageItemBinding2. No variables
 * are declared, so executeBindings only clears the dirty flag set by markDirty during
 * construction. hasPendingBindings therefore reports true only until that first pass.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PlaceholderBinding extends MessageItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers here are the indexes read in the constructor. For example, endBarrier is
        // slot 8, and bindings[8] is passed first to the super constructor as a Barrier.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.primaryImage, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.secondaryImage, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.secondaryPlaceholder, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.secondaryText, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.primaryText, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.tertiaryText, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.primaryPlaceholder, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.endBarrier, 8);
    }

    // views
    private final ConstraintLayout mboundView0;

    public PlaceholderBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0 and the eight children at 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlaceholderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go by position, in an order unlike the slot order: the barrier, two images,
        // two placeholders, then the three texts. Two views of the same type swapped here would
        // still compile but land in the wrong field.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.Placeholder) bindings[7]
            , (androidx.constraintlayout.widget.Placeholder) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout binding tag before setRootTag attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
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
    public void markDirty() {
        synchronized (this) {
            // The value 1 only marks that a first pass is pending; executeBindings has nothing to
            // draw.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
