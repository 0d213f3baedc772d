/*
 * Gathers the activity task, agent, custom theme, location, system parameters and task into one
 * context object that can be passed around as a unit. Each is a plain property stored by reference
 * with no checks or defaults, so any getter returns null for a part the caller never set, and
 * readers must null-check before use.
 */
package com.cyvavik.umovandroid.model.eca;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;

public class EcaContext{
	private ActivityTask activityTask;
	private Agent agent;
	private CustomTheme customTheme;
	private Location location;
	private SystemParameters systemParameters;
	/**
	 * Independent of activityTask; nothing here ensures that the two refer to related objects.
	 */
	private Task task;
	
	public ActivityTask getActivityTask() {
		return activityTask;
	}
	public Agent getAgent() {
		return agent;
	}
	public CustomTheme getCustomTheme() {
		return customTheme;
	}
	public Location getLocation() {
		return location;
	}
	public SystemParameters getSystemParameters() {
		return systemParameters;
	}
	public Task getTask() {
		return task;
	}
	
	public void setActivityTask(ActivityTask activityTask) {
		this.activityTask = activityTask;
	}
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	public void setCustomTheme(CustomTheme customTheme) {
		this.customTheme = customTheme;
	}
	public void setLocation(Location location) {
		this.location = location;
  }
	public void setSystemParameters(SystemParameters systemParameters) {
  	this.systemParameters = systemParameters;
  }
  public void setTask(Task task) {
  	this.task = task;
  }
}
