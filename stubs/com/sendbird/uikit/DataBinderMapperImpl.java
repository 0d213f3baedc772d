// Stand-in for the Sendbird UIKit generated DataBinderMapperImpl (SDK not served): layout id to binding class.
package com.sendbird.uikit;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.databinding.ChannelCoverBinding4;
import com.sendbird.uikit.databinding.ChannelCoverBindingImpl;
import com.sendbird.uikit.databinding.ChannelHeaderBindingImpl;
import com.sendbird.uikit.databinding.ChannelItemBinding;
import com.sendbird.uikit.databinding.ChannelItemBindingImpl;
import com.sendbird.uikit.databinding.ChannelPreviewBindingImpl;
import com.sendbird.uikit.databinding.MemberPreviewBindingImpl;
import com.sendbird.uikit.databinding.MessageActionsBindingImpl;
import com.sendbird.uikit.databinding.MessagePreviewBinding;
import com.sendbird.uikit.databinding.PagerListItemBinding;
import com.sendbird.uikit.databinding.ReactionUserBinding;
import com.sendbird.uikit.databinding.UserPreviewBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Only a null tag is rejected here. A generated mapper also checks the tag's value against
        // the layout and throws IllegalArgumentException when they differ.
        if (layoutId == LayoutIds.channelCover) {
            return new ChannelCoverBindingImpl(component, view);
        } else if (layoutId == LayoutIds.channel_cover) {
            return new ChannelCoverBinding4(component, view);
        } else if (layoutId == LayoutIds.channelHeader) {
            return new MessageActionsBindingImpl(component, view);
        } else if (layoutId == LayoutIds.channel_header) {
            return new ChannelHeaderBindingImpl(component, view);
        } else if (layoutId == LayoutIds.channelItem) {
            return new ChannelItemBindingImpl(component, view);
        } else if (layoutId == LayoutIds.channelPreview) {
            return new ChannelPreviewBindingImpl(component, view);
        } else if (layoutId == LayoutIds.memberPreview) {
            return new MemberPreviewBindingImpl(component, view);
        } else if (layoutId == LayoutIds.messagePreview) {
            return new MessagePreviewBinding(component, view);
        } else if (layoutId == LayoutIds.pagerList) {
            return new PagerListItemBinding(component, view);
        } else if (layoutId == LayoutIds.reactionUser) {
            return new ReactionUserBinding(component, view);
        } else if (layoutId == LayoutIds.switchSettings) {
            return new ChannelItemBinding(component, view);
        } else if (layoutId == LayoutIds.userPreview) {
            return new UserPreviewBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }
}
