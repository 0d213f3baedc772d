package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyvavik.umovandroid.dao.CustomThemeDAO;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

import java.util.List;

/**
 * The custom theme received in the sync (one CUSTOMTHEME row), kept in memory once read; without
 * one the theme of settings.properties applies.
 */
public class CustomThemeService extends CrudService<CustomTheme> {

    /**
     * Static, so every instance shares one cached theme for the life of the process.
     */
    private static CustomTheme customTheme;

    public CustomThemeService(Context context) {
        super(new CustomThemeDAO(context));
    }

    public synchronized CustomTheme getCustomTheme() {
        if (customTheme == null) {
            // Only the first stored row is used.
            List<CustomTheme> stored = retrieveAll().getQueryResult();
            if (stored != null && !stored.isEmpty()) {
                customTheme = stored.get(0);
            } else {
                // The fallback theme is cached as well, so a theme stored later only applies after
                // setCustomTheme(null) or a new theme is set.
                SettingsProperties settings = new SettingsPropertiesService(getContext()).getSettingsProperties();
                customTheme = new CustomTheme();
                customTheme.setComponentsPrimaryColor(settings.getCustomThemeComponentsPrimaryColor());
                // A group of 0 or below leaves the CustomTheme's own group unchanged.
                if (settings.getCustomThemeButtonsIconsGroup() > 0) {
                    customTheme.setButtonsIconsGroup(settings.getCustomThemeButtonsIconsGroup());
                }
            }
        }
        return customTheme;
    }

    /**
     * Replaces the theme in memory; null makes the next read load it again.
     */
    public synchronized void setCustomTheme(CustomTheme theme) {
        customTheme = theme;
    }

    /**
     * The drawable of the icon in the colour of the theme's buttons group: the "_white" or "_gray"
     * variant for groups 1 and 3 when it exists, the plain (black) icon otherwise; 0 when there is
     * no such icon.
     */
    public int getDrawableIdByButtonsIconsGroup(String iconName) {
        String suffix;
        switch (getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                suffix = "_white";
                break;
            case 3:
                suffix = "_gray";
                break;
            default:
                suffix = "";
        }
        int id = getContext().getResources().getIdentifier(iconName + suffix, "drawable", getContext().getPackageName());
        // The plain icon is tried only when a suffix was added; with the plain name already tried,
        // the result 0 is final.
        if (id == 0 && !suffix.isEmpty()) {
            id = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        }
        return id;
    }

    /**
     * The text in the theme's primary colour, unchanged when the theme has no colour.
     */
    public CharSequence getTextWithThemePrimaryColor(String text) {
        int color = getCustomTheme().getComponentsPrimaryColor();
        // A colour of 0 means "no colour", so a fully transparent value (ARGB 0) can never be
        // applied.
        if (color == 0 || text == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text. Being exclusive at both ends, text inserted at the edges
        // is not coloured.
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
