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

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.AppBarView;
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

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }
}
