/*
 * Holds a root ConstraintLayout with a PagerRecyclerView, a FrameLayout, two text views and an
 * image view, and accepts a members list as its one variable. The constructor maps six slots,
 * passes the five child views to the superclass, keeps the root itself in mRootLayout and then
 * calls invalidateAll. A binding pass touches no view and only clears the dirty flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sendbird.android.o;
import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.PagerRecyclerView;

import java.util.List;

public class MemberListBinding2 extends MemberListBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Five ids plus the root at slot 0 give the six slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.recyclerView, 1);
        sViewsWithIds.put(ViewIds.frameContainer, 2);
        sViewsWithIds.put(ViewIds.titleText, 3);
        sViewsWithIds.put(ViewIds.iconView, 4);
        sViewsWithIds.put(ViewIds.descriptionText, 5);
    }

    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public MemberListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private MemberListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[4]
                , (PagerRecyclerView) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[5]
                , (FrameLayout) bindings[2]
        );
        // The root is kept here because the superclass call receives only the five child views.
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // invalidate flags to schedule the first binding
        invalidateAll();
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (com.sendbird.uikit.BR.members == variableId) {
            setMembers((List<o>) variable);
        } else {
            // Any id other than BR.members is reported as not set.
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit value 2 keeps hasPendingBindings true until the next executeBindings resets the
            // flags to 0.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    public void setMembers(List<o> members) {
        this.mMembers = members;
    }
}
