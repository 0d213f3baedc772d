/*
 * Holds what one selectable option needs: a description, optional details, an image resource id
 * and the LinkedAction to run. The executeActionOnCurrentThread flag is only stored here;
 * honouring it is up to whoever runs the action.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

public class SimpleOptionModel {
	
	private LinkedAction action;
	private String description;
	private String details;
	private int resourceImageId;
	private String urlIconDownload;
	private String urlDefaultIconDownload;
	/**
	 * False by default, so unless it is set the flag does not ask for the action to run on the
	 * current thread.
	 */
	private boolean executeActionOnCurrentThread;
	
	public LinkedAction getAction() {
		return action;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getDetails() {
		return details;
	}
	
	public int getResourceImageId() {
		return resourceImageId;
	}
	
	public String getUrlDefaultIconDownload() {
		return urlDefaultIconDownload;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}
	
	public boolean isExecuteActionOnCurrentThread() {
		return executeActionOnCurrentThread;
	}

	public void setAction(LinkedAction action) {
		this.action = action;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setDetails(String details) {
		this.details = details;
	}
	
	public void setExecuteActionOnCurrentThread(boolean executeActionOnCurrentThread) {
		this.executeActionOnCurrentThread = executeActionOnCurrentThread;
	}
	
	public void setResourceImageId(int resourceImageId) {
		this.resourceImageId = resourceImageId;
	}

}
