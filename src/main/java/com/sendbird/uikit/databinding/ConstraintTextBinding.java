/*
 * Binds a layout whose ConstraintLayout root holds a single text view found under
 * ViewIds.constraint_text. The constructor resolves that view through mapBindings and hands it to
 * TextViewBinding. There are no variables, so the dirty flag only records that a rebind was asked
 * for, and executeBindings just clears it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ConstraintTextBinding extends TextViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // The table puts constraint_text in slot 1 because slot 0 is kept for the root, which is
        // why mapBindings is asked for 2 slots.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.constraint_text, 1);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ConstraintTextBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private ConstraintTextBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        // Slot 1 holds the text view found by its id, and it becomes the inherited textView field.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindingArguments[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindingArguments[0];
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
        // Every variable id is reported as accepted, but nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a variable, so clearing the flag is all that is left to do; after it,
        // hasPendingBindings returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
