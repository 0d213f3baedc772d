/*
 * Holds typed references to an app bar and a channel settings view, which a subclass passes in
 * after mapping the layout, so callers reach both views without looking them up by ID.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.ChannelSettingsView;

public abstract class AppBarSettingsBinding extends ViewDataBinding {
    public final AppBarView appBar;
    public final ChannelSettingsView settings;

    protected AppBarSettingsBinding(Object bindingComponent, View root, int localFieldCount,
            AppBarView appBar, ChannelSettingsView settings) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.settings = settings;
    }
}
