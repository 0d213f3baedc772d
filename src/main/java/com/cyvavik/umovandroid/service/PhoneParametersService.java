/*
 * Answers device and environment questions for the rest of the app by reading Android system
 * services, build constants, resources, secure and global settings, and its own private shared
 * preferences, all through the Context held by the Service base class. Most methods are
 * independent one-shot queries. A few build on others: isConnectedOnNetwork uses
 * getNetworkInterface, and getDeviceId combines the preference helpers with getuMovDeviceId.
 * Checks that depend on configured thresholds or switches create a fresh SystemParametersService
 * on each call and read SystemParameters from it. The only state kept between calls is the saved
 * device identifier.
 */
package com.cyvavik.umovandroid.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.provider.Settings.Secure;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.util.List;

public class PhoneParametersService extends Service {

    public PhoneParametersService(Context context) {
        super(context);
    }

    private LocationManager getLocationManager() {
        return (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reads a string preference where both the preferences file name and the key are string
     * resource ids resolved at call time. A missing key yields the empty-string default, and any
     * exception during lookup also yields the empty string, so callers treat empty as not saved.
     */
    private String getSavedPreferences(int sharedPeferencesReference,
            int key) {
        try {
            SharedPreferences prefs = getContext().getSharedPreferences(
                    getContext().getString(sharedPeferencesReference),
                    Context.MODE_PRIVATE);
            String value = prefs.getString(
                    getContext().getString(key), "");
            return value;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * getProviders(true) lists only providers that are currently enabled, so this is true only
     * when GPS is switched on.
     */
    private boolean hasEnabledGpsProvider(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * getAllProviders includes disabled providers, so this reports whether a GPS provider exists
     * at all, regardless of the user setting.
     */
    private boolean hasGpsProvider(LocationManager locationManager) {
        List<String> providers = locationManager.getAllProviders();
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Writes synchronously with commit, so a following getSavedPreferences sees the new value; the
     * same resource-id pair must be used on both sides for the value to be found.
     */
    private void savePreferences(String value, int sharedPreferencesReference, int key) {
        SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences(getContext().getString(sharedPreferencesReference),
                        Context.MODE_PRIVATE);
        Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putString(getContext().getString(key), value);
        preferenceEditor.commit();
    }
    
    /**
     * Below API 23 the secure mock-location setting is read and the value 1 means allowed; on API
     * 23 and above the check is skipped and false is returned.
     */
    private boolean verifyMockLocationEnable(){
    	if (!UMovUtils.isMarshmallowOrHigherVersion()) {
    		return Secure.getString(getContext().getContentResolver(), Secure.ALLOW_MOCK_LOCATION).contentEquals("1");
		}
    	
    	return false;
    }

    public int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns free space in whole mebibytes of the app's external files directory. Block size and
     * count are widened to long before multiplying so large volumes do not overflow int, and the
     * division truncates: 4096-byte blocks times 262,144 available blocks is 1,073,741,824 bytes,
     * giving 1024, while 1,048,575 bytes gives 0.
     */
    public long getAvailableSpaceInSdCard() {
        File file = getContext().getExternalFilesDir(null);
        StatFs stat = new StatFs(file.getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        long free = bytesAvailable / (1024 * 1024);

        return free;
    }

    public String getBrand(){
        return Build.BRAND;
    }

    public String getBuildModel() {
        return Build.MODEL;
    }

    public String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads versionName of the calling activity's own package; NameNotFoundException is passed on
     * to the caller.
     */
    public String getCurrentVersionInstalled(Activity activity) throws NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(
                activity.getPackageName(), 0).versionName;
    }

    /**
     * The first call, or any call while the saved value is empty, computes the id with
     * getuMovDeviceId and stores it. Every later call returns the stored value, so it stays the
     * same even if the identifiers it was built from change.
     */
    public String getDeviceId() {
        String deviceId = getSavedPreferences(R.string.device_preferences,
                R.string.device_id);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getuMovDeviceId();
            savePreferences(deviceId, R.string.device_preferences,
                    R.string.device_id);
        }

        return deviceId;
    }

    /**
     * Starts from a dimension resource already scaled to pixels for the current density, then
     * halves it with integer division when SystemParameters asks for small icon downloads, e.g. 75
     * px becomes 37.
     */
    public int getImageMaxSizeIconByScreenDensity(
            SystemParameters systemParameters) {
        int imageMaxSizeIconByScreenDensity = getContext()
                .getResources()
                .getDimensionPixelSize(
                        R.dimen.imageMaxSizeIconByScreenDensity);
        if (systemParameters.isUsesSmallSizeForIconDownloads()) {
            imageMaxSizeIconByScreenDensity = imageMaxSizeIconByScreenDensity / 2;
        }
        return imageMaxSizeIconByScreenDensity;
    }

    /**
     * Classifies the connection as WiFi, 3G (any mobile connection) or NoNetwork, checking WiFi
     * first so a device connected to both reports WiFi.
     */
    public String getNetworkInterface() {
        String name = "NoNetwork";
        // Any exception during the lookup, such as getNetworkInfo returning null for an
        // unsupported network type, is swallowed and leaves the result as NoNetwork.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo network_wifi = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo network_mobile = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // isConnected reports that a connection is active, not merely possible.
            if (network_wifi.isConnected()) {
                name = "WiFi";
            } else if (network_mobile.isConnected()) {
                name = "3G";
            }
        } catch (Exception e) {
        }

        return name;
    }

    /**
     * Compares the density factor by exact equality: 0.75, 1.0, 1.5 and 2.0 are exactly
     * representable, so they match. Every other factor, whether in between such as 1.33 or higher
     * such as 3.0, falls into xxhdpi.
     */
    public String getScreenDensity() {
        double density = getContext().getResources()
                .getDisplayMetrics().density;
        if (density == 0.75) {
            return "ldpi";
        } else if (density == 1.0) {
            return "mdpi";
        } else if (density == 1.5) {
            return "hdpi";
        } else if (density == 2.0) {
            return "xhdpi";
        } else {
            return "xxhdpi";
        }
    }

    /**
     * Masks the size bits of screenLayout and names the SCREENLAYOUT_SIZE values 4 down to 0; the
     * configuration is re-read for each comparison, and any other masked value returns the
     * fallback text.
     */
    public String getScreenSize() {
        if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
            return "xlarge";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 3) {
            return "large";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 2) {
            return "normal";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 1) {
            return "small";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 0) {
            return "undefined";
        }
        return "i do not know";
    }

    /**
     * Concatenates the secure ANDROID_ID with Build.SERIAL when the serial is non-null, otherwise
     * uses ANDROID_ID alone; getDeviceId persists the result, so this normally feeds the saved id
     * only once.
     */
    public String getuMovDeviceId() {
        String deviceId = Secure.getString(getContext().getContentResolver(),
                Secure.ANDROID_ID);
        String buildSerial = null;
        buildSerial = Build.SERIAL;

        String concatedUMovDeviceId = (buildSerial != null) ? deviceId
                + buildSerial : deviceId;
        return concatedUMovDeviceId;
    }

    public boolean hasGPS() {
        LocationManager locationManager = this.getLocationManager();
        boolean hasGPS = hasGpsProvider(locationManager);

        return hasGPS;
    }
    
    /**
     * When the automatic date-time system parameter is off, the settings always count as valid;
     * when it is on, both automatic time and automatic time zone must read exactly 1.
     */
    public boolean hasValidaDateAndTimeSettings() {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        boolean validDateTimeSettings = true;
        if (systemParameters.isAutomaticDateTimeSettings()) {
            boolean autoTimeEnabled, autoTimezoneEnabled;
            autoTimeEnabled = (Settings.Global.getString(getContext().getContentResolver(), Settings.Global.AUTO_TIME).equals("1"));
            autoTimezoneEnabled = (Settings.Global.getString(getContext().getContentResolver(), Settings.Global.AUTO_TIME_ZONE).equals("1"));
            validDateTimeSettings = (autoTimeEnabled && autoTimezoneEnabled);
        }
        return validDateTimeSettings;
    }

    /**
     * Compares the figure from SystemParameters directly against the free-megabyte count, so the
     * parameter is taken in the same unit; equality counts as enough, e.g. 500 required and 500
     * free gives true.
     */
    public boolean isAvailableSpaceInSDCard() {
        long availableSpaceInSDCard = getAvailableSpaceInSdCard();
        SystemParametersService systemParametersService =
                new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        if (systemParameters.getAvailableSpaceInSdCard() <= availableSpaceInSDCard)
            return true;
        return false;
    }

    /**
     * Depends on the exact NoNetwork text returned by getNetworkInterface, so the literal must
     * stay identical in both places.
     */
    public boolean isConnectedOnNetwork() {
        return !(getNetworkInterface().equals("NoNetwork"));
    }

    /**
     * GPS counts as enabled only when the provider both exists and appears in the
     * enabled-providers list.
     */
    public boolean isGPSEnabled() {
        LocationManager locationManager = this.getLocationManager();

        boolean hasGPSProvider = hasGpsProvider(locationManager);
        boolean gpsEnabled = hasEnabledGpsProvider(locationManager);
        return (hasGPSProvider) && (gpsEnabled);
    }

    /**
     * Matches one exact, case-sensitive brand and model pair, unlike isMotoG, which ignores case.
     */
    public boolean isLowProfile() {
        return (getBuildModel().equals("i867") && getBrand().equals("motorola"));
    }

    public boolean isMotoG() {
        return getBrand().equalsIgnoreCase("motorola") && getBuildModel().equalsIgnoreCase("XT1032");
    }

    /**
     * Returns false when the device has no default NFC adapter, otherwise the adapter's on or off
     * state.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public boolean isNFCEnabled() {
        NfcManager manager = (NfcManager) getContext().getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        boolean nfcEnabled = adapter != null && adapter.isEnabled();
        return nfcEnabled;
    }

    /**
     * Uses the enabled-only provider list, so a network provider that exists but is switched off
     * gives false.
     */
    public boolean isNetworkEnabled() {
        LocationManager locationManager = this.getLocationManager();
        List<String> providers = locationManager.getProviders(true);
        boolean networkEnabled = providers.contains(LocationManager.NETWORK_PROVIDER);

        return networkEnabled;
    }
    
    /**
     * Returns false whenever the automatic date-time parameter is off; otherwise true if either
     * automatic time or automatic time zone reads exactly 0. A setting value other than 0 or 1
     * makes both this and hasValidaDateAndTimeSettings return false.
     */
    public boolean mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings() {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        boolean timeMustMarkTrue = false;
        if (systemParameters.isAutomaticDateTimeSettings()) {
            boolean autoTimeDisabled, autoTimeZoneDisabled;
            autoTimeDisabled = (Settings.Global.getString(getContext().getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0"));
            autoTimeZoneDisabled = (Settings.Global.getString(getContext()
                    .getContentResolver(), Settings.Global.AUTO_TIME_ZONE).contentEquals("0"));
            timeMustMarkTrue = autoTimeDisabled || autoTimeZoneDisabled;
        }
        return timeMustMarkTrue;
    }

    /**
     * True from API 16 upward, that is, any level greater than ICE_CREAM_SANDWICH_MR1 (15).
     */
    public boolean platformVersionNeedsNotificationIcon(){
        return getAPILevel() > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
    
    /**
     * Registering a null receiver for the sticky battery broadcast returns the last such intent
     * without subscribing. The raw EXTRA_LEVEL is returned without scaling by EXTRA_SCALE, and -1
     * is returned when the extra is missing.
     */
    public int retrievePhoneBateryLevel(){
        Context context = getContext();
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        return level;
    }
    
    /**
     * The mock-location setting is consulted only while location is being captured; otherwise the
     * answer is false.
     */
    public boolean verifyIfFakeGPSCapturing(boolean isLocationCapturing){
    	if (isLocationCapturing) 
    		return verifyMockLocationEnable();
		
		return false;
    }

    /**
     * Returns a fixed constant rather than reading any hardware identifier.
     */
    public String getChipId() {
        return "UNAVAILABLE_CHIP_ID";
    }
}
