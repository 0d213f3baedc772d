/*
 * Mutable holder for one historical record of an activity: its ids, data source, start and finish
 * times on the system, and the list of ActivityHistoryItem entries. With no constructor of its
 * own, every field starts null and setters store values without checks.
 */
package br.com.alrorel.umov.eca.connector.context.input;

import java.util.List;

public class ActivityHistorical {

	private Activity activity;

	/**
	 * Held by reference: the setter stores the caller's list and the getter returns that same
	 * list, so changes on either side are shared.
	 */
	private List<ActivityHistoryItem> activityHistoryItems;

	private Character dataSource;

	/**
	 * Times are kept as text, so nothing here parses them or checks that finish follows start.
	 */
	private String finishTimeOnSystem;

	private Long id;

	private Long scheduleId;

	private String startTimeOnSystem;

	public Activity getActivity() {
		return this.activity;
	}

	public List<ActivityHistoryItem> getActivityHistoryItems() {
		return this.activityHistoryItems;
	}

	public Character getDataSource() {
		return this.dataSource;
	}

	public String getFinishTimeOnSystem() {
		return this.finishTimeOnSystem;
	}

	/**
	 * A Long; compare ids with equals, since == compares references and matches reliably only
	 * within the Long cache range.
	 */
	public Long getId() {
		return this.id;
	}

	public Long getScheduleId() {
		return this.scheduleId;
	}

	public String getStartTimeOnSystem() {
		return this.startTimeOnSystem;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setActivityHistoryItems(List<ActivityHistoryItem> activityHistoryItems) {
		this.activityHistoryItems = activityHistoryItems;
	}

	public void setDataSource(Character dataSource) {
		this.dataSource = dataSource;
	}

	public void setFinishTimeOnSystem(String finishTimeOnSystem) {
		this.finishTimeOnSystem = finishTimeOnSystem;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setStartTimeOnSystem(String startTimeOnSystem) {
		this.startTimeOnSystem = startTimeOnSystem;
	}

}
