/*
 * Resolves the views of a message content layout under a ConstraintLayout root and hands them to
 * MyMessageLayoutBinding, which exposes them as public fields. The id table gives ten ids the
 * slots 1 to 10, and mapBindings fills an 11-slot array with the root in slot 0. There are no
 * variables, so the dirty flag only marks that a rebind is due and executeBindings clears it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class MyMessageContentBinding extends MyMessageLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Besides the slots named at the constructor call, separatorView gets slot 4
        // (content_info_separator_view), statusIconView slot 6 (info_message_seen_icon),
        // statusView slot 1, reactionListView slot 9 and nameTextView slot 2
        // (info_message_edited_text).
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.message_status_view, 1);
        viewIdMap.put(ViewIds.info_message_edited_text, 2);
        viewIdMap.put(ViewIds.content_layout, 3);
        viewIdMap.put(ViewIds.content_info_separator_view, 4);
        viewIdMap.put(ViewIds.info_message_delivery_icon, 5);
        viewIdMap.put(ViewIds.info_message_seen_icon, 6);
        viewIdMap.put(ViewIds.info_member_cnt_text, 7);
        viewIdMap.put(ViewIds.info_message_time_text, 8);
        viewIdMap.put(ViewIds.emoji_list_view, 9);
        viewIdMap.put(ViewIds.right_barrier, 10);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public MyMessageContentBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // 11 is one above the highest slot, 10, so the table and this count must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private MyMessageContentBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        // Each argument is the view of its own id: contentLayout gets index 3 (content_layout),
        // rootLayout the root at index 0 and timeTextView index 8 (info_message_time_text). The
        // table has no left barrier or reaction container id, so leftBarrier gets index 10
        // (right_barrier) as rightBarrier does, and reactionContainer the root as well.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.Barrier) bindingArguments[10]
            , (androidx.constraintlayout.widget.Barrier) bindingArguments[10]
            , (android.widget.LinearLayout) bindingArguments[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingArguments[0]
            , (android.view.View) bindingArguments[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindingArguments[6]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindingArguments[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingArguments[0]
            , (com.sendbird.uikit.widgets.EmojiReactionListView) bindingArguments[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindingArguments[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindingArguments[2]
            );
        // The root arrives in the reactionContainer field too, so its tag is cleared through that
        // field.
        this.reactionContainer.setTag(null);
        // After the tag is cleared, setRootTag attaches this binding to the root so it can later
        // be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses, and it means a full rebind was requested.
                dirtyFlags = 0x1L;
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
        // Every id is reported as accepted although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole binding step, because no view takes a variable.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
