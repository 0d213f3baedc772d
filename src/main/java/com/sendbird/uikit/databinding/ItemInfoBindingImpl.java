/*
 * Concrete binding for the info item layout. Its public constructor maps the root and ten ID'd
 * views into an 11-slot array. The private constructor casts each slot into the parent's eleven
 * fields, and the root LinearLayout itself becomes rowFirst. With no variables, executeBindings
 * only clears the dirty flags, and invalidateAll simply reuses markDirty.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemInfoBindingImpl extends ItemInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // No ID for the first row is listed because it is the root and always lands in slot 0. The
        // ten entries take slots 1 to 10.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoTextFourth, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoRowThird, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoIconSecond, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoTextSecond, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoRowFourth, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoIconThird, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoTextThird, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoRowSecond, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoIconFirst, 9);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.infoTextFirst, 10);
    }
    private long mDirtyFlags = -1L;

    public ItemInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // 11 slots are the root plus the ten IDs, so the count is one above the highest slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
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

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ItemInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's parameter order. For example, iconFirst comes from slot 9
        // (infoIconFirst), textFourth from slot 1 (infoTextFourth), and rowFirst from slot 0, the
        // root.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            );
        // There is no separate root field here, so the root's mapping tag is cleared through
        // rowFirst before setRootTag records this binding on it.
        this.rowFirst.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
