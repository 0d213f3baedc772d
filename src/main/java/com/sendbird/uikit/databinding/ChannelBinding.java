/*
 * Wires a channel screen layout by finding five id'd views plus the root with mapBindings and
 * handing them to the superclass. Its one variable, a ChannelViewModel, arrives through
 * setVariable or setModel and is kept in mModel. With no binding expressions, executeBindings only
 * clears the dirty flags set by invalidateAll.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ChannelBinding extends ChannelBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so five
     * ids plus the root give the size 6 used in the public constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.channelAppBar, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.messageList, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.statusFrame, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.messageInput, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.noticeText, 5);
    }

    public ChannelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps the views first, then hands the array to the private constructor, because the
        // superclass call must come before any other statement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChannelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by position. noticeText (slot 5) comes before messageInput (slot 4) to
        // match the superclass parameter order, and a view of the wrong class throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.MessageRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.sendbird.uikit.widgets.MessageInputView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag used while mapping; setRootTag then records this binding on the
        // root so it can be looked up from the view.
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
            // Sets the flags to 0x2, so hasPendingBindings reports true until the scheduled
            // executeBindings pass resets them to 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the BR.model id is accepted, and any other id returns false. A value that is not a
        // ChannelViewModel throws ClassCastException in the cast.
        if (com.sendbird.uikit.BR.model == variableId) {
            setModel((com.sendbird.uikit.vm.ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(com.sendbird.uikit.vm.ChannelViewModel Model) {
        this.mModel = Model;
    }
    @Override
    protected void executeBindings() {
        // No expressions are bound, so a pass only zeroes the flags under the same lock that
        // hasPendingBindings reads.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set. The field initializer runs right after the superclass
     * constructor, so the constructor's invalidateAll call later narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
