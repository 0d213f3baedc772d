/*
 * Boolean checks on user input and device state: string checks for email, coordinates and repeated
 * digits, locale and YouTube scheme tests, and location checks that ask PhoneParametersService
 * about disabled providers or fake GPS.
 */
package com.cyvavik.umovandroid.util

import android.os.Build
import android.text.TextUtils
import android.util.Patterns
import com.cyvavik.umovandroid.model.Location
import com.cyvavik.umovandroid.service.PhoneParametersService
import java.util.Locale
import java.util.regex.Pattern

object ValidateUtils {
    @JvmField
    val instance: ValidateUtils = this

    /**
     * Matches five digits, a hyphen and three digits, or eight plain digits, for example
     * "12345-678" or "12345678".
     */
    private val zipCodePattern: Pattern = Pattern.compile("^([0-9]{5}[-][0-9]{3})$|^([0-9]{8})$")
    /**
     * Two signed decimals separated by a comma and optional whitespace, as in "-30.03, -51.23".
     */
    private val geocoordinatePattern: Pattern  =
        Pattern.compile("^(\\-?\\d+(\\.\\d+)?),\\s*(\\-?\\d+(\\.\\d+)?)$")
    private val youtubeScheme = "vnd.youtube"

    fun checkIfEmailValid(value: String): Boolean {
        return if (TextUtils.isEmpty(value.trim())) {
            false
        } else Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()
    }

    fun checkIfGeocoordinate(value: String): Boolean {
        return geocoordinatePattern.matcher(value.trim { it <= ' ' }).find()
    }

    fun checkLocationIfHasStreetAndCity(location: Location): Boolean {
        return !TextUtils.isEmpty(location.street) &&
                !TextUtils.isEmpty(location.city)
    }

    fun inPtBrLocale(locale: String): Boolean {
        return "pt_BR".equals(locale, true)
    }

    fun isAllGpsProvidersDisabled(phoneParametersService:PhoneParametersService):Boolean{
        return(!phoneParametersService.isGPSEnabled && !phoneParametersService.isNetworkEnabled)
    }

    fun isEnUsLocale(locale: String): Boolean {
        return "${Locale.US.language}_${Locale.US.country}".equals(locale, true)
    }

    fun isOnlyOneDigit(value: String): Boolean {
        // NUL means no digit has been seen yet, and every later digit must equal the first one. So
        // "1a1" gives true, "12" gives false, and a string with no digits gives true.
        var firstDigit = 0.toChar()
        value.toCharArray().forEach {
            if (it.isDigit()) {
                if (firstDigit != '\u0000' && firstDigit != it) {
                    return false
                }
                firstDigit = it
            }
        }
        return true
    }

    fun isUsingMockLocation(location: android.location.Location?, androidPhoneParametersService: PhoneParametersService?): Boolean {
        synchronized(this) {
            // A location flagged as coming from a mock provider returns true without asking the
            // service. Otherwise the service decides, and a null service gives false.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location != null && location.isFromMockProvider) {
                true
            } else {
                androidPhoneParametersService?.verifyIfFakeGPSCapturing(true) ?: false
            }
        }
    }

    fun isYoutubeUrlOpenInApp(url: String): Boolean {
        return url.startsWith(youtubeScheme, true)
    }
}
