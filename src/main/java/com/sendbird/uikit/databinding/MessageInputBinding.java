/*
 * Builds the message input binding by mapping eight view slots from the inflated tree: the root
 * LinearLayout at slot 0 and seven children found by id at slots 1 to 7. It declares no variables,
 * so executeBindings only clears the dirty flag and callers drive the views directly through the
 * public fields. markDirty and invalidateAll both set the flag to 1 and request a rebind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MessageInputBinding extends MessageInputBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers here must match the bindings indexes read in the private constructor. For
        // example, sendButton maps to 4, and bindings[4] is cast to AppCompatImageButton and
        // passed as the sendButton argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.rootLayout, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.attachButton, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.messageInput, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.sendButton, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.contentFrame, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.leftButton, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.rightButton, 7);
    }

    public MessageInputBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 covers slot 0 for the root plus slots 1 to 7 above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MessageInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The footer is the root view, so its layout binding tag is cleared, and setRootTag then
        // attaches this binding to the root.
        this.footerLayout.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and returns true for any id, without reading the value.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes are ignored.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
