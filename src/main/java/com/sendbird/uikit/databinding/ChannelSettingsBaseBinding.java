/*
 * Abstract binding base exposing an app bar and an open channel settings view as public final
 * fields, filled once by the subclass constructor from its mapped views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.OpenChannelSettingsView;

public abstract class ChannelSettingsBaseBinding extends ViewDataBinding {
    // views
    public final AppBarView appBar;
    public final OpenChannelSettingsView channelSettings;

    protected ChannelSettingsBaseBinding(Object _bindingComponent, View _root, int index0, AppBarView appBar, OpenChannelSettingsView channelSettings) {
        super(_bindingComponent, _root, index0);
        this.appBar = appBar;
        this.channelSettings = channelSettings;
    }
}
