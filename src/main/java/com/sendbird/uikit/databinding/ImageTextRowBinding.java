/*
 * Binds a row layout with a LinearLayout root, an image view found under ViewIds.imageIcon and a
 * text view found under ViewIds.textView. The constructor gets the three views from mapBindings
 * and passes the two children up to ImageTextBinding. There are no variables, so the dirty flag
 * only marks that a rebind is due and executeBindings clears it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ImageTextRowBinding extends ImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // The root takes slot 0, and the two ids take slots 1 and 2, which is why mapBindings is
        // asked for 3 slots. The count must stay one above the highest slot.
        viewIdMap.put(ViewIds.imageIcon, 1);
        viewIdMap.put(ViewIds.textView, 2);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ImageTextRowBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private ImageTextRowBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        // Slot 1 (imageIcon) becomes imageView and slot 2 (textView) becomes textView; each cast
        // must match the view type the layout uses for that id.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindingArguments[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindingArguments[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindingArguments[0];
        // The root's tag is cleared before setRootTag attaches the binding to it.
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
        // Any id is reported as accepted although no field stores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here, so this only resets the flag, which ends the pending state that
        // hasPendingBindings reports.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
