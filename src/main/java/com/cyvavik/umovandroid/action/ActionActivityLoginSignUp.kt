/*
 * Chooses the sign-up destination from the login screen. A configured third-party sign-up URL is
 * opened through ACTION_VIEW; otherwise the in-app ActivitySignUp is targeted. The result is only
 * stored in result.intent.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings
import com.cyvavik.umovandroid.service.SignUpSettingsService
import com.cyvavik.umovandroid.view.ActivitySignUp

class ActionActivityLoginSignUp (activity: Activity) : LinkedAction(activity, true) {
    private val signUpSettings: SignUpSettings

    /**
     * Settings are loaded once at construction; doAction works on this snapshot.
     */
    init {
        signUpSettings = SignUpSettingsService(activity).signUpSettings
    }

    @Throws(Exception::class)
    override fun doAction() {
        // A null or empty URL both select the in-app sign-up screen.
        if (!TextUtils.isEmpty(signUpSettings.thirdPartySignUpURL)) {
            result.intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(signUpSettings.thirdPartySignUpURL))
        } else {
            result.intent = Intent(this.activity, ActivitySignUp::class.java)
        }
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

}
