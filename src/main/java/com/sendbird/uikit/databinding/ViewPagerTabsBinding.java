/*
 * Holds typed references to a tab layout, a frame container and a ViewPager2, set once by a
 * subclass constructor. Nothing here links the tabs to the pager.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class ViewPagerTabsBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final FrameLayout container;
    public final ViewPager2 viewPager;

    protected ViewPagerTabsBinding(Object bindingComponent, View root, int localFieldCount,
            TabLayout tabLayout, FrameLayout container, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.container = container;
        this.viewPager = viewPager;
    }
}
