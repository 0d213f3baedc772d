/*
 * Decides where the login screen's forgotten-password option leads. A third-party URL in the
 * stored settings opens through an ACTION_VIEW intent; otherwise the built-in
 * ActivityForgotMyPassword screen is targeted. doAction only fills result.intent.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties
import com.cyvavik.umovandroid.service.SettingsPropertiesService
import com.cyvavik.umovandroid.view.ActivityForgotMyPassword

class ActionActivityLoginForgotMyPassword(activity: Activity) : LinkedAction(activity, true) {
    /**
     * Read once when the action is built, so this instance never sees a URL changed afterwards.
     */
    private val settingsProperties: SettingsProperties = SettingsPropertiesService(activity).settingsProperties

    @Throws(Exception::class)
    override fun doAction() {
        // TextUtils.isEmpty is true for both null and empty text, so either case falls back to the
        // built-in screen.
        if (!TextUtils.isEmpty(settingsProperties.thirdPartyForgottenPasswordURL)) {
            result.intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(settingsProperties.thirdPartyForgottenPasswordURL))
        } else {
            result.intent = Intent(this.activity, ActivityForgotMyPassword::class.java)
        }
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

}
