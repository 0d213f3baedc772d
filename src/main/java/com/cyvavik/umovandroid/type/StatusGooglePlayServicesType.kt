/*
 * Converts the Google Play services availability result for a context into a readable status name.
 */
package com.cyvavik.umovandroid.type

import android.content.Context

import com.google.android.gms.common.GoogleApiAvailability

enum class StatusGooglePlayServicesType(val status: Int, val description: String) {

    SUCCESS(0, "SUCCESS"),
    SERVICE_MISSING(1, "SERVICE_MISSING"),
    SERVICE_UPDATING(18, "SERVICE_UPDATING"),
    SERVICE_VERSION_UPDATE_REQUIRED(2, "SERVICE_VERSION_UPDATE_REQUIRED"),
    SERVICE_DISABLED(3, "SERVICE_DISABLED"),
    SERVICE_INVALID(9, "SERVICE_INVALID");

    companion object {

        /**
         * Queries GoogleApiAvailability on every call. Any code not listed, meaning anything other
         * than 0, 1, 2, 3, 9 or 18, gives an empty string.
         */
        fun getStatusGooglePlayServices(context: Context): String {

            val statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            StatusGooglePlayServicesType.values().forEach { statusEnum ->
                if (statusCode == statusEnum.status)
                    return statusEnum.description
            }
            return ""
        }
    }

}
