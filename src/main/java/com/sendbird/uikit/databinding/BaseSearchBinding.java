/*
 * Gathers the views of a search screen as final fields a subclass sets once, from the input field
 * and result list to the frames used for loading, empty and content states. Callers read these
 * fields directly, so each view must arrive at the right constructor parameter when the concrete
 * binding is built.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSearchBinding extends ViewDataBinding {
    public final TextView countView;
    public final TextView emptyView;
    public final FrameLayout emptyFrame;
    public final LinearLayout footerLayout;
    public final TextView hintView;
    public final FrameLayout loadingFrame;
    public final FrameLayout contentFrame;
    public final LinearLayout searchBar;
    public final AppCompatEditText searchInput;
    public final TextView subtitleView;

    public final RecyclerView resultList;
    public final TextView titleView;


    /**
     * The parameter order (titleView, subtitleView, emptyView, searchInput, ...) differs from the
     * field declaration order. Arguments are positional, so a subclass that followed the field
     * list instead would put, for example, the empty-state text into titleView.
     */
    protected BaseSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , TextView subtitleView
        , TextView emptyView
        , AppCompatEditText searchInput
        , RecyclerView resultList
        , LinearLayout searchBar
        , FrameLayout contentFrame
        , FrameLayout loadingFrame
        , LinearLayout footerLayout
        , FrameLayout emptyFrame
        , TextView countView
        , TextView hintView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.emptyView = emptyView;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.searchBar = searchBar;
        this.contentFrame = contentFrame;
        this.loadingFrame = loadingFrame;
        this.footerLayout = footerLayout;
        this.emptyFrame = emptyFrame;
        this.countView = countView;
        this.hintView = hintView;
    }
}
