/*
 * Holds typed references to eleven views of an info item layout: four row LinearLayouts, four text
 * views and three icons, each passed in by a subclass and kept in a final public field. In
 * ItemInfoBindingImpl the first row is the layout's root view.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemInfoBinding extends ViewDataBinding {
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final LinearLayout rowFirst;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;
    public final TextView textFourth;
    public final LinearLayout rowSecond;
    public final LinearLayout rowThird;
    public final LinearLayout rowFourth;

    /**
     * Three or four parameters share each of the ImageView, LinearLayout and TextView types. A
     * subclass that passes them out of this order still compiles but fills the fields with the
     * wrong views.
     */
    protected ItemInfoBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView iconFirst, ImageView iconSecond, ImageView iconThird,
            LinearLayout rowFirst, TextView textFirst, TextView textSecond,
            TextView textThird, TextView textFourth, LinearLayout rowSecond,
            LinearLayout rowThird, LinearLayout rowFourth) {
        super(bindingComponent, root, localFieldCount);
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.rowFirst = rowFirst;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
    }
}
