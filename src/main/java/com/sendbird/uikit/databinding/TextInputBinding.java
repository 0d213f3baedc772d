/*
 * Binds a text input layout by finding six id'd views plus the ConstraintLayout root with
 * mapBindings, then passing them to the superclass by position. The root is stored as rootLayout.
 * There are no variables or expressions, so the dirty flags only record whether the pass scheduled
 * by invalidateAll has run.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class TextInputBinding extends TextInputBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Begins with all bits set, and the constructor's invalidateAll replaces that with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // Each id maps to a slot in the mapped array, with slot 0 the root. Six ids plus the root
        // give the size 7 used below.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.inputPanel, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.leadingIcon, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.inputText, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.middleIcon, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.labelText, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.trailingIcon, 6);
    }

    public TextInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings must run before the superclass call, so the public constructor does it and
        // forwards the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TextInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional arguments follow the superclass parameter order. inputText is slot 3,
        // middleIcon 4, trailingIcon 6, leadingIcon 2, the root 0, inputPanel 1 and labelText 5,
        // so the three image views must not be reordered.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // rootLayout holds slot 0, so its mapping tag is cleared through that field, and
        // setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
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
            // Only bit 0x1 is used here. It makes hasPendingBindings true until executeBindings
            // runs.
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
        // No expressions exist, so a pass just zeroes the flags under the same lock
        // hasPendingBindings takes.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
