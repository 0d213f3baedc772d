/*
 * Reports the outcome of a sync: a success flag, a packages count, a message, error flags and the
 * device-changed status. The no-argument constructor sets the defaults: an empty message, a new
 * DeviceChangedStatus and the unknown-server-error message flag on. The boolean constructor keeps
 * those defaults before it sets statusOk.
 */
package com.cyvavik.umovandroid.model;

public class SyncResult {
	private DeviceChangedStatus deviceChangedStatus;
	private int packagesCount;
	private String message;
	private boolean extractionError;
	private boolean mustShowUnknowServerErrorMessage;
	private boolean invalidLoginFromInsideApplication;
	/**
	 * False by default, so a result built with the no-argument constructor reports failure until
	 * setStatusOk(true) is called.
	 */
	private boolean statusOk;

	public SyncResult() {
		this.message = "";
		this.deviceChangedStatus = new DeviceChangedStatus();
		this.mustShowUnknowServerErrorMessage = true;
	}

	public SyncResult(boolean statusOk) {
		// Chaining to this() first keeps the message, device-status and error-message defaults;
		// without it, message and deviceChangedStatus would start null.
		this();
		
		this.statusOk = statusOk;
	}

	public DeviceChangedStatus getDeviceChangedStatus() {
		return deviceChangedStatus;
	}
	
	public String getMessage() {
		return this.message;
	}

	public int getPackagesCount() {
		return this.packagesCount;
	}

	public boolean isExtractionError() {
		return extractionError;
	}

	public boolean isInvalidLoginFromInsideApplication() {
		return invalidLoginFromInsideApplication;
	}
	
	public boolean isStatusOk() {
		return statusOk;
	}
	
	public void setExtractionError(boolean extractionError) {
		this.extractionError = extractionError;
	}

	public void setInvalidLoginFromInsideApplication(boolean invalidLoginFromInsideApplication) {
		this.invalidLoginFromInsideApplication = invalidLoginFromInsideApplication;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setMustShowUnknowServerErrorMessage(boolean mustShowUnknowServerErrorMessage) {
		this.mustShowUnknowServerErrorMessage = mustShowUnknowServerErrorMessage;
	}

	public void setPackagesCount(int packagesCount) {
		this.packagesCount = packagesCount;
	}
	
	public void setStatusOk(boolean statusOk) {
		this.statusOk = statusOk;
	}

}
