package com.sendbird.uikit.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.SingleMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelCoverBindingTest {

    @Test
    public void inflateBindsTheLayoutViewsAndRunsTheFirstBinding() {
        ChannelCoverBinding2 binding = ChannelCoverBinding2.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()));

        assertSame(binding.getRoot().findViewById(ViewIds.coverView), binding.channelCover);
        assertSame(binding.getRoot().findViewById(ViewIds.coverTitle), binding.title);
        assertSame(binding, binding.getRoot().getTag());
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void theChannelHeaderBindsEachViewToItsField() {
        ChannelHeaderBaseBinding binding = ChannelHeaderBaseBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()));
        View root = binding.getRoot();

        assertSame(root.findViewById(ViewIds.left_icon), binding.leftIcon);
        assertSame(root.findViewById(ViewIds.right_icon), binding.rightIcon);
        assertSame(root.findViewById(ViewIds.title_text), binding.titleText);
        assertSame(root.findViewById(ViewIds.subtitle_text), binding.subtitleText);
        assertSame(root.findViewById(ViewIds.count_text), binding.countText);
        assertSame(root.findViewById(ViewIds.bottom_barrier), binding.bottomBarrier);
    }

    @Test
    public void theAppBarMenusAreBoundFromTopToBottom() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        root.setTag("layout/sb_app_bar_menu_0");
        root.addView(withId(new AppBarView(context, null), ViewIds.menuAppBar));
        int[] menus = {ViewIds.topMenu, ViewIds.middleMenu, ViewIds.lowerMenu, ViewIds.bottomMenu};
        for (int id : menus) root.addView(withId(new SingleMenuItemView(context, null), id));

        AppBarMenuBindingImpl binding = new AppBarMenuBindingImpl(null, root);

        assertSame(root.findViewById(ViewIds.topMenu), binding.firstMenu);
        assertSame(root.findViewById(ViewIds.middleMenu), binding.secondMenu);
        assertSame(root.findViewById(ViewIds.lowerMenu), binding.thirdMenu);
        assertSame(root.findViewById(ViewIds.bottomMenu), binding.fourthMenu);
    }

    @Test
    public void theOwnMessageContentBindsEachViewToItsField() {
        Context context = RuntimeEnvironment.getApplication();
        ConstraintLayout root = new ConstraintLayout(context);
        root.setTag("layout/sb_view_my_message_content_0");
        root.addView(withId(new MyMessageStatusView(context, null), ViewIds.message_status_view));
        root.addView(withId(new AppCompatTextView(context), ViewIds.info_message_edited_text));
        root.addView(withId(new LinearLayout(context), ViewIds.content_layout));
        root.addView(withId(new View(context), ViewIds.content_info_separator_view));
        root.addView(withId(new AppCompatImageView(context), ViewIds.info_message_delivery_icon));
        root.addView(withId(new AppCompatImageView(context), ViewIds.info_message_seen_icon));
        root.addView(withId(new AppCompatTextView(context), ViewIds.info_member_cnt_text));
        root.addView(withId(new AppCompatTextView(context), ViewIds.info_message_time_text));
        root.addView(withId(new EmojiReactionListView(context, null), ViewIds.emoji_list_view));
        root.addView(withId(new Barrier(context), ViewIds.right_barrier));

        MyMessageContentBinding binding = new MyMessageContentBinding(null, root);

        assertSame(root, binding.rootLayout);
        assertSame(root.findViewById(ViewIds.content_layout), binding.contentLayout);
        assertSame(root.findViewById(ViewIds.info_message_time_text), binding.timeTextView);
        assertSame(root.findViewById(ViewIds.emoji_list_view), binding.reactionListView);
        assertSame(root.findViewById(ViewIds.right_barrier), binding.rightBarrier);
        assertSame(root.findViewById(ViewIds.message_status_view), binding.statusView);
    }

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }
}
