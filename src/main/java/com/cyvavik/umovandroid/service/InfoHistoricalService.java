/*
 * Builds and saves device-status snapshots tied either to a login or to the end of an activity.
 * Both create paths fill the sync counter, a timestamp, the activity id and the Google Play
 * Services status, and set a moment code. They then go through the overridden create, which stamps
 * device, battery, signal, GPS and network data before the superclass persists the record. Values
 * the device cannot supply get fixed UNAVAILABLE_ markers, and a failure while stamping is
 * swallowed, so the record is still saved. Deletion is delegated to the DAO, either by activity id
 * or by a list of sent ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.InfoHistoricalDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.InfoHistorical;
import com.cyvavik.umovandroid.type.StatusGooglePlayServicesType;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class InfoHistoricalService extends CrudService<InfoHistorical> {
    /**
     * Field initializers run after super(...) returns, so this cast sees the InfoHistoricalDAO
     * built in the constructor and saves repeating the cast for DAO-specific calls.
     */
    private InfoHistoricalDAO historicalDAO = (InfoHistoricalDAO) getDAO();

    public InfoHistoricalService(Context context){
        super(new InfoHistoricalDAO(context));
    }

    /**
     * Sets the fields shared by both moments: the timestamp is taken now in the internal date
     * format, and the moment code is left to the caller.
     */
    private InfoHistorical fillFieldsInfoHistorical(long activityHistoricalId) {
        InfoHistorical historical = new InfoHistorical();
        historical.setSyncCounter(SyncCounterAndVerbasService.getInstance(getContext()).getSyncCounter());
        String date = new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date());
        historical.setDateAndTime(date);
        historical.setActivityHistoricalId(activityHistoricalId);
        historical.setStatusGooglePlayServices(StatusGooglePlayServicesType.Companion.getStatusGooglePlayServices(getContext()));

        return historical;
    }

    /**
     * Returns the battery level as decimal text, or an empty string if getting the parameters
     * service or reading the level throws; fillSystemFields maps empty to its marker.
     */
    private String getBatteryLevel() {
        String levelAndStatus = "";
        try {
            PhoneParametersService parametersService = getServiceProvider().getService(PhoneParametersService.class);

            int level = parametersService.retrievePhoneBateryLevel();
            levelAndStatus = String.valueOf(level);
        } catch (Exception e) {
        }

        return levelAndStatus;
    }

    /**
     * Reads the ro.serialno system property through reflection on android.os.SystemProperties; any
     * failure to find or call it returns an empty string instead of throwing.
     */
    public static String getDeviceSerialNumber() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Registers a temporary listener, reads whatever level it holds, falls back to a direct read
     * on API 28 and later, then unregisters so the listener does not outlive the call; errors
     * leave an empty string.
     */
    private String getSignalLevel(TelephonyManager telephonyManager) {
        String signalLevel = "";

        try {
            SignalStrengthListener signalStrengthListener = new SignalStrengthListener();

            telephonyManager.listen(signalStrengthListener, SignalStrengthListener.LISTEN_SIGNAL_STRENGTHS);
            // The listener callback arrives later, so the current strength is read directly where
            // the platform allows; an empty result is mapped to the unavailable marker by the caller.
            signalLevel = signalStrengthListener.getSignalLevel();
            if (TextUtils.isEmpty(signalLevel) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SignalStrength signalStrength = telephonyManager.getSignalStrength();
                if (signalStrength != null) {
                    // Converts the GSM reading from ASU to dBm, so a reading of 20 gives 20 * 2 -
                    // 113 = -73.
                    signalLevel = String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113);
                }
            }

            telephonyManager.listen(signalStrengthListener, SignalStrengthListener.LISTEN_NONE);
        } catch (Exception e) {
        }

        return signalLevel;
    }

    public void createInfoHistoricalWhenDoLogin() {
        InfoHistorical infoHistorical = fillFieldsInfoHistorical(0);
        // Moment 1 marks a login snapshot; no activity exists yet, so the activity id is 0.
        infoHistorical.setMoment(1);
        create(infoHistorical);
    }

    public void createInfoHistoricalWhenFinishActivity(long activityHistoricalId) {
        InfoHistorical infoHistorical = fillFieldsInfoHistorical(activityHistoricalId);
        // Moment 0 marks the snapshot taken when an activity finishes.
        infoHistorical.setMoment(0);
        create(infoHistorical);
    }

    public DataResult<InfoHistorical> deleteByActivityHistoricalId(long activityHistoricalId) {
        return ((InfoHistoricalDAO) getDAO()).deleteByActivityHistoricalId(activityHistoricalId);
    }

    public DataResult<InfoHistorical> deleteSentHistoricals(List<Long> ids) {
        return historicalDAO.deleteSentHistoricals(ids);
    }

    /**
     * The single catch means a throw part-way through keeps the fields already set and leaves the
     * later ones unset.
     */
    public void fillSystemFields(InfoHistorical historical) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

            historical.setPlatformAPILevel(String.valueOf(Build.VERSION.SDK_INT));
            // IMSI, phone number and ICCID are always written as fixed UNAVAILABLE_ markers and
            // are never read from the device.
            historical.setImsi("UNAVAILABLE_IMSI");
            String deviceSerialNumber = getDeviceSerialNumber();
            deviceSerialNumber = TextUtils.isEmpty(deviceSerialNumber) ? "UNAVAILABLE_DEVICE_SERIAL_NUMBER" : deviceSerialNumber;
            historical.setDeviceSerialNumber(deviceSerialNumber);
            String imei = getDeviceSerialNumber();
            imei = TextUtils.isEmpty(imei) ? "UNAVAILABLE_DEVICE_IMEI_AND_SERIAL_NUMBER" : imei;
            historical.setImei(imei);
            String batteryLevel = getBatteryLevel();
            batteryLevel = TextUtils.isEmpty(getBatteryLevel()) ? "UNAVAILABLE_BATTERY_LEVEL" : batteryLevel;
            historical.setBatteryLevel(batteryLevel);
            historical.setDeviceManufacturer(Build.MANUFACTURER);
            historical.setDeviceModel(Build.MODEL);
            historical.setPhoneNumber("UNAVAILABLE_PHONE_NUMBER");
            String signalLevel = getSignalLevel(telephonyManager);
            signalLevel = TextUtils.isEmpty(signalLevel) ? "UNAVAILABLE_SIGNAL_LEVEL" : signalLevel;
            historical.setSignalLevel(signalLevel);
            historical.setPlatformVersion(String.valueOf(Build.VERSION.RELEASE));
            historical.setIccid("UNAVAILABLE_ICCID");
            // Runs last, so it is skipped if any earlier step threw.
            setGpsAndNetworkStateIntoHistorical(historical);
        } catch (Exception ignored){
        }
    }

    public void setGpsAndNetworkStateIntoHistorical(InfoHistorical historical) {
        PhoneParametersService service = getServiceProvider().getService(PhoneParametersService.class);

        historical.setGpsEnabled(service.isGPSEnabled());
        historical.setNetworkEnabled(service.isNetworkEnabled());
    }

    @Override
    public DataResult<InfoHistorical> create(InfoHistorical model) {
        // Every create, including both moment helpers, stamps the system fields first; that step
        // swallows exceptions, so persistence still follows.
        fillSystemFields(model);
        return super.create(model);
    }

    /**
     * Holds the latest GSM level in dBm as text; it stays null until the platform delivers a
     * callback.
     */
    class SignalStrengthListener extends PhoneStateListener {
        private String signalLevel;

        public String getSignalLevel() {
            return signalLevel;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            signalLevel = String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113);
        }
    }
}
