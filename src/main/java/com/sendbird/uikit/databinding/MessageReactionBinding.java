/*
 * Wires a message-with-reactions layout by finding ten id'd views plus the ConstraintLayout root
 * with mapBindings and passing them to the superclass by position. The root becomes
 * reactionLayout, while the contentLayout id fills layout. No variables are bound, so
 * executeBindings only clears the dirty flags set by invalidateAll.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MessageReactionBinding extends BaseMessageReactionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers are indexes into the mapped array. Ten ids plus root slot 0 give the size
        // 11 below.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.timeText, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.firstBarrier, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.statusView, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.contentLayout, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.separator, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.roundCorner, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.rightIcon, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.leftIcon, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.reactionList, 9);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.secondBarrier, 10);
    }

    public MessageReactionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Mapping must happen before the superclass call, so it runs here and the private
        // constructor receives the finished array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MessageReactionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // firstBarrier takes slot 2, secondBarrier slot 10, layout the contentLayout view in slot
        // 4, leftIcon slot 8 and rightIcon slot 7.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[3]
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // reactionLayout is slot 0, the root, so the mapping tag is cleared through it before
        // setRootTag stores this binding on the root.
        this.reactionLayout.setTag(null);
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
            // With no variables, 0x1 is the only bit used, and it keeps hasPendingBindings true
            // until a pass runs.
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
        // No expressions are bound, so the pass only resets the flags under the shared lock.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones at first, then narrowed to 0x1 by the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
