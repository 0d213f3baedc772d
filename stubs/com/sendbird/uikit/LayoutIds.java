// Stand-in for the Sendbird UIKit layout ids (its R.layout, not served); the layouts are res/layout/sb_*.xml.
package com.sendbird.uikit;

import com.cyvavik.gda.R;

public final class LayoutIds {
    public static final int channelCover = R.layout.sb_channel_cover;
    public static final int channel_cover = R.layout.sb_channel_cover_check;
    public static final int channelHeader = R.layout.sb_channel_header;
    public static final int channel_header = R.layout.sb_channel_header_base;
    public static final int channelItem = R.layout.sb_channel_item;
    public static final int channelPreview = R.layout.sb_channel_preview;
    public static final int memberPreview = R.layout.sb_member_preview;
    public static final int messagePreview = R.layout.sb_message_preview;
    public static final int pagerList = R.layout.sb_pager_list;
    public static final int reactionUser = R.layout.sb_reaction_user;
    public static final int switchSettings = R.layout.sb_switch_settings;
    public static final int userPreview = R.layout.sb_user_preview;
}
