/*
 * Binds one i1 value to the EmojiReactionCountView that is the root of its layout. setVariable
 * with BR.reaction, or setReactionCount directly, stores the value in the inherited sender field,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings copies and
 * clears the flags under the lock and, when either bit is set, passes the view and the stored
 * value to EmojiReactionCountView.bindReaction.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;

public class EmojiReactionCountViewBinding extends SenderInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final com.sendbird.uikit.widgets.EmojiReactionCountView emojiReactionCountView;
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2, so the
     * first executeBindings always binds.
     */
    private long dirtyFlags = -1L;

    public EmojiReactionCountViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Slot count 1 with a null id table means only the root is collected, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private EmojiReactionCountViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        super(bindingComponent, root, 0
        );
        this.emojiReactionCountView = (com.sendbird.uikit.widgets.EmojiReactionCountView) bindingArguments[0];
        this.emojiReactionCountView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.reaction is handled. Other ids return false and change nothing, and a value of
        // the wrong type for BR.reaction fails at the cast.
        if (BR.reaction == variableId) {
            setReactionCount((com.sendbird.android.i1) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReactionCount(@Nullable com.sendbird.android.i1 ReactionCount) {
        // The setter writes the inherited sender field, not a field of its own, and
        // executeBindings reads that same field.
        this.sender = ReactionCount;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reaction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside one synchronized block, so a setter that runs
            // during binding sets its bit again and gets a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.i1 sender = this.sender;
        // 0x3 joins the reaction bit 0x1 and the invalidateAll bit 0x2. For example, the
        // constructor leaves 0x2, 0x2 & 0x3 is nonzero, and bindReaction runs even when sender is
        // still null.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.EmojiReactionCountView.bindReaction(this.emojiReactionCountView, sender);
        }
    }

}
