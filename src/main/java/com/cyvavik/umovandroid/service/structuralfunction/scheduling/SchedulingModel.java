/*
 * Data carrier for a scheduling request: date and hour ranges, the module that created it and the
 * originating task id. It is serialized with Gson and wrapped in a view descriptor for the
 * management panel page.
 */
package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import com.google.gson.Gson;

public class SchedulingModel {
	private String initialDate;
	private String finalDate;
	private String initialHour;
	private String finalHour;
	private String createdByModule;
	/**
	 * A primitive, so it defaults to 0 and is always present in the JSON, whereas unset strings
	 * are omitted by Gson's default settings.
	 */
	private long originTaskId;

	/**
	 * Wraps the model's JSON as the props of a fixed view; for example, a model with only
	 * originTaskId 7 set yields {"view": "task-edit-resume-wrapper", "props": {"originTaskId":7}}.
	 */
	public static String generateJson(SchedulingModel schedulingModel) {
		String schedulingJson = new Gson().toJson(schedulingModel);
		return "{\"view\": \"task-edit-resume-wrapper\", \"props\": " + schedulingJson + "}";
	}

	public String getCreatedByModule() {
		return createdByModule;
	}

	public String getFinalDate() {
		return finalDate;
	}

	public String getFinalHour() {
		return finalHour;
	}

	public String getInitialDate() {
		return initialDate;
	}

	public String getInitialHour() {
		return initialHour;
	}

	public long getOriginTaskId() {
		return originTaskId;
	}

	public void setCreatedByModule(String createdByModule) {
		this.createdByModule = createdByModule;
	}

	public void setFinalDate(String finalDate) {
		this.finalDate = finalDate;
	}

	public void setFinalHour(String finalHour) {
		this.finalHour = finalHour;
	}

	public void setInitialDate(String initialDate) {
		this.initialDate = initialDate;
	}

	public void setInitialHour(String initialHour) {
		this.initialHour = initialHour;
	}

	public void setOriginTaskId(long originTaskId) {
		this.originTaskId = originTaskId;
	}
}
