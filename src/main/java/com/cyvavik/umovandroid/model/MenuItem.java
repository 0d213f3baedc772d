/*
 * Menu entry holding a description, an optional Bitmap icon, an action, and flags that mark it as
 * a header or a divider. It also carries flags requesting pending-message or pending-sync counts,
 * and the activity type or task it refers to. It is a BaseEntity with no logic beyond its
 * accessors.
 */
package com.cyvavik.umovandroid.model;

import android.graphics.Bitmap;

import com.cyvavik.umovandroid.action.LinkedAction;

public class MenuItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	/**
	 * Held by reference, so each item keeps its Bitmap in memory for as long as the item lives.
	 */
	private Bitmap icon;
	private boolean menuHeader;
	private boolean divider;
	/**
	 * Null until setAction is called.
	 */
	private LinkedAction action;
	/**
	 * Both count flags start false. setShowCountMessagesPending writes the first one despite its
	 * parameter name.
	 */
	private boolean showCountMessagesPending;
	private boolean showCountHistoricalsPendingSync;
	private ActivityType activityType;
	private ActivityTask activityTask;

	public MenuItem() {
		super();
	}

	public LinkedAction getAction() {
		return action;
	}

	public ActivityTask getActivityTask() {
		return activityTask;
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	public String getDescription() {
		return description;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public boolean isDivider() {
		return divider;
	}

	public boolean isMenuHeader() {
		return menuHeader;
	}

	public boolean isShowCountHistoricalsPendingSync() {
		return showCountHistoricalsPendingSync;
	}

	public boolean isShowCountMessagesPending() {
		return showCountMessagesPending;
	}

	public void setAction(LinkedAction action) {
		this.action = action;

	}

	public void setActivityTask(ActivityTask activityTask) {
		this.activityTask = activityTask;
	}

	public void setActivityType(ActivityType activityType) {
		this.activityType = activityType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDivider(boolean divider) {
		this.divider = divider;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setMenuHeader(boolean menuHeader) {
		this.menuHeader = menuHeader;
	}

	public void setShowCountHistoricalsPendingSync(
			boolean showCountHistoricalsPendingSync) {
		this.showCountHistoricalsPendingSync = showCountHistoricalsPendingSync;
	}

	public void setShowCountMessagesPending(boolean showPendingMessages) {
		this.showCountMessagesPending = showPendingMessages;
	}
}
