/*
 * Loads the sign-up settings with this service's Context on the first call and keeps them in a
 * static field, so later calls from any instance reuse them.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;

public class SignUpSettingsService extends Service
{
    private static SignUpSettings signUpSettings;

    public SignUpSettingsService(Context context)
    {
        super(context);
    }

    public synchronized SignUpSettings getSignUpSettings()
    {
        if (signUpSettings == null) {
            signUpSettings = SignUpSettings.load(getContext());
        }

        return signUpSettings;
    }
}
