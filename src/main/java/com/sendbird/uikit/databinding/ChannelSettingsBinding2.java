/*
 * Binds a layout whose ScrollView root holds an app bar and a settings view, found through view
 * ids at slots 1 and 2. It has no bindable variables, so executeBindings only clears the dirty
 * flag that markDirty set during construction. As a result, hasPendingBindings reports true only
 * until the first rebind runs.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ChannelSettingsBinding2 extends ChannelSettingsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each put maps a layout view id to the index that view gets in the array mapBindings
        // returns. Slot 0 is the root, so the count passed below is 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.appBar, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.channelSettings, 2);
    }

    // views
    private final ScrollView scrollView;

    public ChannelSettingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChannelSettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.OpenChannelSettingsView) bindings[2]
            );
        // Keeps the root ScrollView privately; only the two child views are public through the
        // base class.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
