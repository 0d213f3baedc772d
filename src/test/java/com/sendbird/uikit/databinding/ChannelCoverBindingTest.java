package com.sendbird.uikit.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import com.sendbird.uikit.ViewIds;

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

        // Each field must hold the very view that a lookup by id finds in the inflated root.
        assertSame(binding.getRoot().findViewById(ViewIds.coverView), binding.channelCover);
        assertSame(binding.getRoot().findViewById(ViewIds.coverTitle), binding.title);
        assertSame(binding, binding.getRoot().getTag());
        assertTrue(binding.hasPendingBindings());
        // Inflating only posts the first binding to the main looper; idling that looper runs it
        // and clears the pending flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }
}
