/*
 * Resolves the views of an info layout under a ConstraintLayout root and hands them to
 * MessageStatusBinding. The id table gives each of eight ids a slot from 1 to 8, and mapBindings
 * fills a 9-slot array with the root at slot 0. The constructor passes the slots to the parent in
 * the order 5, 4, 6, 1, 8, 7, 2, 3. There are no variables, so the dirty flag only records a
 * pending rebind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class MessageInfoLayoutBinding extends MessageStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Slot numbers are indexes into the array from mapBindings. A child id left out of this
        // table is not collected, and the count of 9 in the public constructor must stay one above
        // the highest slot.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.info_message_container, 1);
        viewIdMap.put(ViewIds.info_message_edited_icon, 2);
        viewIdMap.put(ViewIds.info_message_edited_text, 3);
        viewIdMap.put(ViewIds.info_message_divider, 4);
        viewIdMap.put(ViewIds.info_message_delivery_icon, 5);
        viewIdMap.put(ViewIds.info_message_seen_icon, 6);
        viewIdMap.put(ViewIds.info_member_cnt_text, 7);
        viewIdMap.put(ViewIds.message_status_view, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public MessageInfoLayoutBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private MessageInfoLayoutBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        // Each cast must match the view type its id has in the layout. For example, slot 8
        // (message_status_view) is cast to MyMessageStatusView and slot 7 (info_member_cnt_text)
        // to AppCompatTextView, and a layout that changes a view type fails here with
        // ClassCastException.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindingArguments[5]
            , (androidx.constraintlayout.widget.Guideline) bindingArguments[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindingArguments[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindingArguments[1]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindingArguments[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindingArguments[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindingArguments[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindingArguments[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindingArguments[0];
        // The root is kept only in rootLayout; its tag is cleared and setRootTag then attaches the
        // binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Every id returns true, yet no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset, because no view depends on a variable.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
