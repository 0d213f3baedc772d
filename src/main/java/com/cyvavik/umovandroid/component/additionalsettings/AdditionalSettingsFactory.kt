/*
 * Builds an AdditionalSettings of the requested class by parsing JSON with Gson; null or empty
 * JSON, and any parse or cast error, yield a default-constructed instance.
 */
package com.cyvavik.umovandroid.component.additionalsettings

import android.text.TextUtils
import com.google.gson.Gson

object AdditionalSettingsFactory {

    fun createAdditionalSettings(type: Class<*>, json: String?): AdditionalSettings {

        return try {
            val gson = Gson()

            if (TextUtils.isEmpty(json)) {
                type.newInstance() as AdditionalSettings
            } else {
                gson.fromJson(json, type) as AdditionalSettings
            }
        } catch (e: Exception) {
            type.newInstance() as AdditionalSettings
        }

    }
}
