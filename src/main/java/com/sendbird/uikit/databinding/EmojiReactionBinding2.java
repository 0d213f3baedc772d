/*
 * Binds the reaction value to a single EmojiReactionView that forms the whole layout. setReaction
 * stores the value and sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings clears the
 * flags and calls EmojiReactionView.bindReaction when either bit is set. Because the constructor
 * calls invalidateAll, the first pass runs bindReaction even if setReaction was never called,
 * passing whatever reaction holds.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.i1;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.widgets.EmojiReactionView;

public class EmojiReactionBinding2 extends EmojiReactionBaseBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final EmojiReactionView reactionView;

    private long mDirtyFlags = -1;

    public EmojiReactionBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }

    private EmojiReactionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
        );
        this.reactionView = (EmojiReactionView) bindings[0];
        this.reactionView.setTag(null);
        setRootTag(root);
        // invalidate flags to schedule the first binding
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        i1 reaction;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the same lock before binding, so a setter that runs
            // during the bind leaves a new bit for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        reaction = this.reaction;
        if ((dirtyFlags & 0x3L) != 0) {
            EmojiReactionView.bindReaction(reactionView, reaction);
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
        // Any id other than BR.reaction returns false, telling the caller the variable is not part
        // of this layout.
        if (BR.reaction == variableId) {
            setReaction((i1) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setReaction(i1 reaction) {
        this.reaction = reaction;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reaction);
        super.requestRebind();
    }
}
