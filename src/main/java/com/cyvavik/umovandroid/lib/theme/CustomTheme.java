/*
 * Mutable theme settings: a primary component color, a flag for showing field-type icons, and a
 * button icon group that defaults to 2. getColorByButtonGroup turns the group into a color from
 * the app's resources using the given Context.
 */
package com.cyvavik.umovandroid.lib.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;

public class CustomTheme {

    /**
     * Stays 0 until set; as an ARGB int, 0 is fully transparent black.
     */
    private int componentsPrimaryColor;
    private boolean showFieldTypeIcon;
    private int buttonsIconsGroup = 2;

    public int getButtonsIconsGroup() {
        return buttonsIconsGroup;
    }

    public int getColorByButtonGroup(Context context) {
        // Groups 1, 2 and 3 map to white_1, black_1 and gray_1. Any other value leaves 0, which is
        // transparent black.
        int colorGroup = 0;
        switch (getButtonsIconsGroup()) {
            case 1:
                colorGroup = ContextCompat.getColor(context, R.color.white_1);
                break;
            case 2:
                colorGroup = ContextCompat.getColor(context, R.color.black_1);
                break;
            case 3:
                colorGroup = ContextCompat.getColor(context, R.color.gray_1);
                break;
        }
        return colorGroup;
    }

    public int getComponentsPrimaryColor() {
        return componentsPrimaryColor;
    }

    public boolean isShowFieldTypeIcon() {
        return showFieldTypeIcon;
    }

    public void setButtonsIconsGroup(int buttonsIconsGroup) {
        this.buttonsIconsGroup = buttonsIconsGroup;
    }

    public void setComponentsPrimaryColor(int componentsPrimaryColor) {
        this.componentsPrimaryColor = componentsPrimaryColor;
    }

    public void setShowFieldTypeIcon(boolean showFieldTypeIcon) {
        this.showFieldTypeIcon = showFieldTypeIcon;
    }

}
