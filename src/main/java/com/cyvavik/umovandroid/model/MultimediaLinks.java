/*
 * One media link: id, URL, media type, a timestamp string and whether the original image size
 * applies.
 */
package com.cyvavik.umovandroid.model;

public class MultimediaLinks {

	/**
	 * id, url and dateTime start empty, mediaType starts null and originalImageSize starts false.
	 */
	private String id ="";
	private String url = "";
	private boolean originalImageSize;
	private String mediaType;
	private String dateTime="";

	public String getDateTime() {
		return dateTime;
	}
	public String getId() {
		return id;
	}
	public String getMediaType() {
		return mediaType;
	}
	public String getUrl() {
		return url;
	}
	public boolean isOriginalImageSize() {
		return originalImageSize;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setOriginalImageSize(boolean originalImageSize) {
		this.originalImageSize = originalImageSize;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
}
