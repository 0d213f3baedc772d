/*
 * Binds an unread-count layout by finding four id'd views plus a ConstraintLayout root with
 * mapBindings. It hands the round-corner view and three text views to the superclass and keeps the
 * root privately. No variables are bound, and executeBindings only clears the flags set by
 * invalidateAll.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class UnreadCountBinding extends BaseUnreadCountBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Kept here because the superclass has no field for the root view.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // Slots 1 to 4 hold the id'd views and slot 0 the root, so mapBindings is sized 5.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.subtitleText, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.titleText, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.countText, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.countBackground, 4);
    }

    public UnreadCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Mapping must precede the superclass call, so it is done here and the array is passed on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UnreadCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions follow the superclass parameters. roundCorner receives the countBackground
        // view in slot 4, then countText slot 3, titleText slot 2 and subtitleText slot 1, the
        // reverse of the id order above.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // A root that is not a ConstraintLayout fails this cast with ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's mapping tag, and setRootTag then stores this binding on the root for
        // later lookup.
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
            // 0x1 is the only bit in use and holds hasPendingBindings true until the pass.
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
        // Nothing is evaluated, so clearing the flags under the lock completes the pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Initially all ones, then narrowed to 0x1 by the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
