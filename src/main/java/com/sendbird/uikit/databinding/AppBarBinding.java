/*
 * Holds typed references to an app bar, four single-item menu views and the enclosing linear
 * layout, so callers reach them without looking them up by id. A concrete subclass supplies every
 * view once through the protected constructor, and the final fields cannot be reassigned
 * afterwards.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.SingleMenuItemView;

public abstract class AppBarBinding extends ViewDataBinding {
    public final AppBarView appBar;
    public final SingleMenuItemView firstMenu;
    public final SingleMenuItemView secondMenu;
    public final SingleMenuItemView thirdMenu;
    public final SingleMenuItemView fourthMenu;
    public final LinearLayout rootLayout;


    protected AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarView appBar
        , SingleMenuItemView firstMenu
        , SingleMenuItemView secondMenu
        , SingleMenuItemView thirdMenu
        , SingleMenuItemView fourthMenu
        , LinearLayout rootLayout
    ) {
        // The parent stores the binding component, the root and the count of observed fields
        // before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.firstMenu = firstMenu;
        this.secondMenu = secondMenu;
        this.thirdMenu = thirdMenu;
        this.fourthMenu = fourthMenu;
        this.rootLayout = rootLayout;
    }
}
