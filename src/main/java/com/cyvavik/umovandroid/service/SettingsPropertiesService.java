/*
 * Hands out the settings properties, loading them once and keeping them in a static field shared
 * by all instances, and reads the login-screen flag from them.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

public class SettingsPropertiesService extends Service
{
    private static SettingsProperties settingsProperties;

    public SettingsPropertiesService(Context context)
    {
        super(context);
    }

    /**
     * This method loads the settings properties only one time during the application lifecycle.
     */
    public synchronized SettingsProperties getSettingsProperties()
    {
        if (settingsProperties == null) {
            settingsProperties = SettingsProperties.load();
        }

        return settingsProperties;
    }

    public boolean isNotShowLoginScreen()
    {
        // Goes through getSettingsProperties, so a first call here also triggers the load.
        return getSettingsProperties().getLoginSettings().getNotShowLoginScreen();
    }
}
