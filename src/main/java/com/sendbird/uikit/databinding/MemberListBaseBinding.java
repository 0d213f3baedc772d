/*
 * Base binding that exposes the PagerRecyclerView passed in by a subclass, with static helpers
 * that inflate the LayoutIds.pagerList layout through data binding.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;
import com.sendbird.uikit.widgets.PagerRecyclerView;

public abstract class MemberListBaseBinding extends ViewDataBinding {

    public final PagerRecyclerView recyclerView;

    protected MemberListBaseBinding(Object bindingComponent, View root, int localFieldCount
            , PagerRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static MemberListBaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MemberListBaseBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, then casts the result; a binding of
        // another type for this layout would fail with ClassCastException.
        return (MemberListBaseBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.pagerList, null, false, bindingComponent);
    }
}
