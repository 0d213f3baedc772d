/*
 * Holds a snapshot of device and connectivity details: manufacturer, model, serial, platform
 * version and API level, radio identifiers, signal and battery level, and GPS and network flags.
 * It also carries a moment code, a sync counter and a timestamp string. It has its own id and an
 * activityHistoricalId that points at another record, and each field has a plain getter and a
 * setter that store values unchanged.
 */
package com.cyvavik.umovandroid.model;

/**
 * Unlike GeoPositionHistorical and LocationDataHistorical, this class extends no base class, so id
 * and its setter are declared here.
 */
public class InfoHistorical {
    private int moment;
    /**
     * These two are primitive booleans that default to false, so an instance whose flags were
     * never set reads as having GPS and network disabled.
     */
    private boolean gpsEnabled;
    private boolean networkEnabled;
    /**
     * Battery and signal levels are kept as text, not numbers, and are stored exactly as the
     * setter receives them; every String field here stays null until set.
     */
    private String batteryLevel;
    private String deviceSerialNumber;
    private String deviceModel;
    private String platformVersion;
    private String platformAPILevel;
    private String imei;
    private String iccid;
    private String imsi;
    private String phoneNumber;
    private String signalLevel;
    /**
     * A primitive long that starts at 0; nothing here increments it, and it only holds what
     * setSyncCounter stores.
     */
    private long syncCounter;
    private long id;
    /**
     * Holds the id of a related activity historical record; nothing here checks that such a record
     * exists.
     */
    private long activityHistoricalId;
    private String statusGooglePlayServices;
    /**
     * Date and time are one string in whatever format the caller supplies; no parsing happens
     * here.
     */
    private String dateAndTime;
    private String deviceManufacturer;

    public long getActivityHistoricalId() {
        return activityHistoricalId;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getDeviceManufacturer(){ return deviceManufacturer; }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getIccid() {
        return iccid;
    }

    public long getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public int getMoment() {
        return moment;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPlatformAPILevel() {
        return platformAPILevel;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getSignalLevel() {
        return signalLevel;
    }

    public String getStatusGooglePlayServices() {
        return statusGooglePlayServices;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public void setActivityHistoricalId(long activityHistoricalId) {
        this.activityHistoricalId = activityHistoricalId;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setDeviceManufacturer(String deviceManufacturer){ this.deviceManufacturer = deviceManufacturer; }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlatformAPILevel(String platformAPILevel) {
        this.platformAPILevel = platformAPILevel;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setStatusGooglePlayServices(String statusGooglePlayServices) {
        this.statusGooglePlayServices = statusGooglePlayServices;
    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }
}
