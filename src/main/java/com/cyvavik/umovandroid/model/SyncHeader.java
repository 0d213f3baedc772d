/*
 * Collects the values that describe one sync request, from credentials and device data to counters
 * and flags. toUrlParametersString turns part of them into an ampersand-joined string: fixed
 * version values, dth, stat, verbas, package size and sync counter, then the compression, partner
 * and compilation settings. The login, password, device, SSO token, battery and push fields are
 * not part of that string.
 */
package com.cyvavik.umovandroid.model;

public class SyncHeader {
	private String login = "";
	private String password = "";
	private int packageSize;
	private String dateAndTime = "";
	private int stat;
	private long verbas;
	private long syncCounter;
	private String deviceId = "";
	private boolean dataCompressionEnable;
	private boolean mustValidateDeviceId;
	private boolean syncMustSendData;
	private String ssoToken;
	/**
	 * Boxed so it can be null, in which case toUrlParametersString sends partner=0.
	 */
	private Long partnerId;
	/**
	 * When null, toUrlParametersString falls back to a fixed default compilation name.
	 */
	private String compilationName;
	private int batteryLevel;
	private String pushDeviceAlias;

	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	public String getCompilationName() {
		return compilationName;
	}
	
	public String getDeviceId() {
		return this.deviceId;
	}

	public boolean getMustValidateDeviceId() {
		return this.mustValidateDeviceId;
	}
	
	public Long getPartnerId() {
		return partnerId;
	}

	public String getPushDeviceAlias() {
		return pushDeviceAlias;
	}
	
	public String getSsoToken() {
		return ssoToken;
	}

	public int getStat() {
		return stat;
	}
	
	public boolean isSyncMustSendData() {
		return syncMustSendData;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setCompilationName(String compilationName) {
		this.compilationName = compilationName;
	}

	public void setDataCompressionEnable(boolean dataCompressionEnable) {
		this.dataCompressionEnable = dataCompressionEnable;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setMustValidateDeviceId(boolean mustValidateDeviceId) {
		this.mustValidateDeviceId = mustValidateDeviceId;
	}

	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}
	
	public void setPartnerId(Long partnerId) {
		this.partnerId = partnerId;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setPushDeviceAlias(String pushDeviceAlias) {
		this.pushDeviceAlias = pushDeviceAlias;
	}

	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public void setSyncMustSendData(boolean syncMustSendData) {
		this.syncMustSendData = syncMustSendData;
	}
	
	public void setVerbas(long verbas) {
		this.verbas = verbas;
	}

	/**
	 * Builds the string in a fixed order. For example, stat 1, verbas 5, packageSize 10,
	 * syncCounter 7, compression off and a null partner give
	 * "&stat=1&verbas=5&size=10&sinccounter=7&app=mob&platform=android&compacta=N&partner=0&compilacao="
	 * followed by the compilation name, after the leading pdvcod, version and dth parameters.
	 */
	public String toUrlParametersString() {
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("pdvcod=-1");
		stringBuffer.append("&ver=");
		stringBuffer.append("08.01");
		stringBuffer.append("&verdic=");
		stringBuffer.append(80);
		stringBuffer.append("&dth=");
		stringBuffer.append(dateAndTime);
		stringBuffer.append("&stat=");
		stringBuffer.append(stat);
		stringBuffer.append("&verbas=");
		stringBuffer.append(verbas);
		stringBuffer.append("&size=");
		stringBuffer.append(packageSize);
		stringBuffer.append("&sinccounter=");
		stringBuffer.append(syncCounter);
		// Fixed app and platform markers, the same for every header.
		stringBuffer.append("&app=mob&platform=android");
		
		stringBuffer.append("&compacta=");
		// S when compression is enabled, N otherwise.
		stringBuffer.append((this.dataCompressionEnable ? "S" : "N"));
		
		stringBuffer.append("&partner=");
		stringBuffer.append((this.getPartnerId() != null ? String.valueOf(this.getPartnerId()) : "0"));

		stringBuffer.append("&compilacao=");
		stringBuffer.append((this.getCompilationName() != null ? this.getCompilationName() : "umovme"));
		
		return stringBuffer.toString();
	}
}
