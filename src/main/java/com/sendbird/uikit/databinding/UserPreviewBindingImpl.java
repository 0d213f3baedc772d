/*
 * Binds a PreviewUser plus muted and selected flags to a UserPreview view that is the layout's
 * root. The three setters each record their value, mark their own dirty bit, notify listeners and
 * request a rebind, and setVariable dispatches BR ids to them. executeBindings copies and clears
 * the flags under the lock, unboxes the two Boolean flags and calls UserPreview.bindUserPreview
 * with all current values whenever any bit is set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.model.PreviewUser;
import com.sendbird.uikit.widgets.UserPreview;

@SuppressWarnings("unchecked")
public class UserPreviewBindingImpl extends UserPreviewBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // A one-slot array is enough: the root UserPreview is the only view and takes slot 0.
        sViewsWithIds = null;
    }

    public UserPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private UserPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.sendbird.uikit.widgets.UserPreview) bindings[0]
        );
        // userPreview is assigned by the base constructor, so its tag can only be cleared after
        // the super call returns.
        this.userPreview.setTag(null);
        setRootTag(root);
        markDirty();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.isSelected = Selected;
        synchronized(this) {
            // Bit 0x4 marks selected, 0x2 muted and 0x1 user; ORing lets several setters
            // accumulate before one pass, so setUser then setMuted leaves 0x3.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    @Override
    public void setMuted(@Nullable Boolean Muted) {
        this.isMuted = Muted;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.muted);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable PreviewUser User) {
        this.user = User;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized(this) {
            // 0x8 forces the first pass to call bindUserPreview even if no setter has run.
            dirtyFlags = 0x8L;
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
        if (BR.user == variableId) {
            setUser((PreviewUser) variable);
        }
        else if (BR.muted == variableId) {
            setMuted((Boolean) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked block means a setter racing this pass is either
        // included now or leaves its bit for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.uikit.model.PreviewUser userGet = this.user;
        java.lang.Boolean isMutedGet = this.isMuted;
        java.lang.Boolean isSelectedGet = this.isSelected;
        boolean isBindingInverseBindingGetJavaLangBooleanFalseJavaLangBooleanBoolean0 = false;
        boolean isBindingInverseBindingGetJavaLangBooleanFalseJavaLangBooleanBoolean1 = false;
        if ((dirtyFlags & 0xfL) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset muted or selected flag is
            // passed as false rather than throwing.
            isBindingInverseBindingGetJavaLangBooleanFalseJavaLangBooleanBoolean0 = ViewDataBinding.safeUnbox(isMutedGet);
            isBindingInverseBindingGetJavaLangBooleanFalseJavaLangBooleanBoolean1 = ViewDataBinding.safeUnbox(isSelectedGet);
        }
        // Both checks use the same 0xf mask, so the unboxed values are always computed whenever
        // the view is rebound.
        if ((dirtyFlags & 0xfL) != 0) {
            UserPreview.bindUserPreview(this.userPreview, userGet, isBindingInverseBindingGetJavaLangBooleanFalseJavaLangBooleanBoolean0, isBindingInverseBindingGetJavaLangBooleanFalseJavaLangBooleanBoolean1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): isMuted
        flag 2 (0x4L): isSelected
        flag 3 (0x8L): null
    flag mapping end*/
}
