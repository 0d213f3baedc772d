/*
 * Concrete binding for the app bar and settings layout. The public constructor maps the inflated
 * views into a three-slot array. The private constructor casts slots 1 and 2 into the parent's
 * fields, keeps slot 0 as the ScrollView root and marks everything dirty. There are no variables,
 * so executeBindings only clears the dirty flags, and hasPendingBindings reports true until that
 * first run.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

public class AppBarSettingsBindingImpl extends AppBarSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indices cast in the private constructor: appBar goes to slot
        // 1, channelSettings to slot 2, and the root always takes slot 0.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.appBar, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.channelSettings, 2);
    }
    /**
     * Starts with every bit set, so the binding counts as pending from construction until
     * executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    private final ScrollView scrollView;

    public AppBarSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // Three slots are the root plus the two IDs above, so an added ID needs a larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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

    private AppBarSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.ChannelSettingsView) bindings[2]
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
