/*
 * Pairs a tip text with a photo number. The tip starts null and the number 0 until set.
 */
package com.cyvavik.umovandroid.model;

public class PhotoTip {
	
	private String tip;
	
	private int photoNumber;

	public int getPhotoNumber() {
		return photoNumber;
	}

	public String getTip() {
		return tip;
	}

	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	
}
