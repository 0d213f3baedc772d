package com.cyvavik.umovandroid.view.drawable;

import android.graphics.drawable.StateListDrawable;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;

public class ButtonBackgroundSelectorUMovTheme20 extends StateListDrawable {

	public ButtonBackgroundSelectorUMovTheme20(CustomTheme customTheme) {
		
		// StateListDrawable uses the first state set that matches, so a pressed enabled button
		// gets the pressed look. The empty set, placed last, matches every remaining state,
		// including disabled.
		addState(new int[] {android.R.attr.state_pressed }, new ButtonBackgroundUMovTheme20(ButtonBackgroundUMovTheme20.STATUS_PRESSED, customTheme));
        addState(new int[] {android.R.attr.state_enabled }, new ButtonBackgroundUMovTheme20(ButtonBackgroundUMovTheme20.STATUS_ENABLED, customTheme));
        addState(new int[] { }, new ButtonBackgroundUMovTheme20(ButtonBackgroundUMovTheme20.STATUS_DISABLED, customTheme));

	}

}
