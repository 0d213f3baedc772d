/*
 * Exposes a round-corner view and three text views of an unread-count layout as final fields. It
 * has no bound variables, so callers write the count, title and subtitle text directly.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseUnreadCountBinding extends ViewDataBinding {
    public final com.sendbird.uikit.widgets.RoundCornerView roundCorner;
    public final androidx.appcompat.widget.AppCompatTextView countText;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;

    /**
     * Arguments are positional, and the three AppCompatTextView parameters share a type. A
     * subclass that mixes up countText, titleText and subtitleText still compiles but shows text
     * in the wrong view.
     */
    protected BaseUnreadCountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.RoundCornerView roundCorner
        , androidx.appcompat.widget.AppCompatTextView countText
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roundCorner = roundCorner;
        this.countText = countText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
