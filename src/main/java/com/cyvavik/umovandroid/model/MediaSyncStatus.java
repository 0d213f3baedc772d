/*
 * Serializable snapshot of media sync progress: media remaining, the current media index, the
 * network name, and the package count, package number and maximum package size. It only stores
 * what its caller sets.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class MediaSyncStatus implements Serializable{
	
	/**
	 * Explicit serial version. Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -8456628748333054770L;
	private int remainingMediasCount;
	private int currentMediaIndex;
	/**
	 * network starts empty rather than null, and every counter starts at 0.
	 */
	private String network="";
	private int totalPackagesCount;
	private int packageNumber;
	private int maxPackageSize;
	
	public int getCurrentMediaIndex() {
		return currentMediaIndex;
	}
	public int getMaxPackageSize() {
		return maxPackageSize;
	}
	public String getNetwork() {
		return network;
	}
	public int getPackageNumber() {
		return packageNumber;
	}
	public int getRemainingMediasCount() {
		return remainingMediasCount;
	}
	public int getTotalPackagesCount() {
		return totalPackagesCount;
	}
	public void setCurrentMediaIndex(int currentMediaIndex) {
		this.currentMediaIndex = currentMediaIndex;
	}
	public void setMaxPackageSize(int maxPackageSize) {
		this.maxPackageSize = maxPackageSize;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public void setPackageNumber(int packageNumber) {
		this.packageNumber = packageNumber;
	}
	public void setRemainingMediasCount(int remainingMediasCount) {
		this.remainingMediasCount = remainingMediasCount;
	}
	public void setTotalPackagesCount(int totalPackagesCount) {
		this.totalPackagesCount = totalPackagesCount;
	}
	
	

}
