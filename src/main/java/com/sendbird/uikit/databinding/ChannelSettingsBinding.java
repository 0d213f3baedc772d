/*
 * Binds a channel settings screen to the user profile binding it extends: a cover view, header
 * text, and five item rows with their layouts, icons, texts and dividers, plus a toggle switch, a
 * value text and a trailing image. mapBindings fills a 28-slot array from the static id table. The
 * private constructor casts each slot and passes it to the parent, and the root layout is kept
 * here. No variables are bound, so executeBindings only clears the dirty flag that the
 * constructor's markDirty set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ChannelSettingsBinding extends UserProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are numbered 1 to 27, and index 0 is reserved for the root, which is why 28 slots are
     * requested below. Adding a view means a new id here, a larger count and a matching argument
     * in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.channelCover, 1);
        sViewsWithIds.put(ViewIds.headerText, 2);
        sViewsWithIds.put(ViewIds.headerDivider, 3);
        sViewsWithIds.put(ViewIds.firstItemLayout, 4);
        sViewsWithIds.put(ViewIds.firstItemImage, 5);
        sViewsWithIds.put(ViewIds.firstItemIcon, 6);
        sViewsWithIds.put(ViewIds.firstItemText, 7);
        sViewsWithIds.put(ViewIds.firstItemDivider, 8);
        sViewsWithIds.put(ViewIds.secondItemLayout, 9);
        sViewsWithIds.put(ViewIds.secondItemIcon, 10);
        sViewsWithIds.put(ViewIds.secondItemText, 11);
        sViewsWithIds.put(ViewIds.toggleSwitch, 12);
        sViewsWithIds.put(ViewIds.secondItemDivider, 13);
        sViewsWithIds.put(ViewIds.thirdItemLayout, 14);
        sViewsWithIds.put(ViewIds.thirdItemIcon, 15);
        sViewsWithIds.put(ViewIds.thirdItemText, 16);
        sViewsWithIds.put(ViewIds.thirdItemValue, 17);
        sViewsWithIds.put(ViewIds.trailingImage, 18);
        sViewsWithIds.put(ViewIds.thirdItemDivider, 19);
        sViewsWithIds.put(ViewIds.fourthItemLayout, 20);
        sViewsWithIds.put(ViewIds.fourthItemIcon, 21);
        sViewsWithIds.put(ViewIds.fourthItemText, 22);
        sViewsWithIds.put(ViewIds.fourthItemDivider, 23);
        sViewsWithIds.put(ViewIds.fifthItemLayout, 24);
        sViewsWithIds.put(ViewIds.fifthItemIcon, 25);
        sViewsWithIds.put(ViewIds.fifthItemText, 26);
        sViewsWithIds.put(ViewIds.fifthItemDivider, 27);
    }
    /**
     * Starts as -1L, with every bit set, so the binding counts as pending from construction.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mRootLayout;

    public ChannelSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ChannelSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and follow the parent constructor's parameter list, not the
        // index order, which is why the indices jump (1, 3, 8, 13, ...). For example, toggleSwitch
        // is put at 12 above, so bindings[12] is cast to SwitchCompat and passed as the nineteenth
        // argument. Swapping two slots of the same type would still compile but wire the wrong
        // view.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root. setRootTag then stores this
        // binding on the root view so it can be retrieved from that view later.
        this.mRootLayout.setTag(null);
        setRootTag(root);

        markDirty();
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Sets the flag and schedules executeBindings through requestRebind; the constructor calls
     * this so one binding pass runs after inflation.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
