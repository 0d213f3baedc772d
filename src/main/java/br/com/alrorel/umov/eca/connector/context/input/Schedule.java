/*
 * Represents one schedule as a mutable bean whose properties are all nullable references:
 * identifiers, flags, text slots, date and time strings, tolerance numbers, and links to related
 * objects such as its agent, activities, service local and custom fields. Nothing here parses,
 * validates or relates one field to another. A Schedule can therefore hold any combination of
 * values, including an end date earlier than its start.
 */
package br.com.alrorel.umov.eca.connector.context.input;

import java.util.List;

public class Schedule {
	
	/**
	 * Boolean, so it has three states: true, false, and null when never set. Using it directly in
	 * a condition without a null check throws on unboxing.
	 */
	private Boolean active;
	/**
	 * The list is stored and returned by reference, so adding to the list obtained from
	 * getActivities changes this schedule. It stays null until setActivities is called.
	 */
	private List<Activity> activities;
	/**
	 * A single-character code held as Character, null when unset; no set of allowed codes is
	 * enforced here.
	 */
	private Character activitiesOrigin;
	private Agent agent;
	private String alternativeIdentifier;
	/**
	 * Ten fixed String slots declared in alphabetical order, so customField10 sits between
	 * customField1 and customField2. They are independent of the customFields list, and nothing
	 * keeps the two in step.
	 */
	private String customField1;
	private String customField10;
	private String customField2;
	private String customField3;
	private String customField4;
	private String customField5;
	private String customField6;
	private String customField7;
	private String customField8;
	private String customField9;
	private List<CustomField> customFields;
	/**
	 * Dates and times are plain Strings with no format fixed by this class. Comparing or ordering
	 * them needs parsing first, and an empty string and null are kept distinct.
	 */
	private String date;
	private String executionDate;
	private String executionEndDate;
	private String executionEndTime;
	private String executionForecastEndDate;
	private String executionForecastEndTime;
	private String executionHour;
	private String executionStartDate;
	private String executionStartTime;
	/**
	 * Another Character code, set independently of origin and activitiesOrigin; changing one never
	 * updates the others.
	 */
	private Character exportSituation;
	private String hour;
	private Long id;
	private String observation;
	private Character origin;
	/**
	 * No range is enforced on priority, so zero, negative values and null are all stored as given.
	 */
	private Long priority;
	private Boolean recreateTaskOnPda;
	private ServiceLocal serviceLocal;
	private ScheduleSituation situation;
	/**
	 * Six tolerance values held as Long, with no unit or sign check here. Null means not set, and
	 * arithmetic must handle it first: toleranceBeforeStart + 5 throws NullPointerException when
	 * the field is null.
	 */
	private Long toleranceAfterEnd;
	private Long toleranceAfterStart;
	private Long toleranceBeforeEnd;
	private Long toleranceBeforeStart;
	private Long toleranceBlockAfter;
	private Long toleranceBlockBefore;

	public Boolean getActive() {
		return active;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public Character getActivitiesOrigin() {
		return activitiesOrigin;
	}

	public Agent getAgent() {
		return agent;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public String getCustomField1() {
		return customField1;
	}

	public String getCustomField10() {
		return customField10;
	}

	public String getCustomField2() {
		return customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public String getCustomField6() {
		return customField6;
	}

	public String getCustomField7() {
		return customField7;
	}

	public String getCustomField8() {
		return customField8;
	}

	public String getCustomField9() {
		return customField9;
	}

	public List<CustomField> getCustomFields() {
		return customFields;
	}

	public String getDate() {
		return date;
	}

	public String getExecutionDate() {
		return executionDate;
	}

	public String getExecutionEndDate() {
		return executionEndDate;
	}

	public String getExecutionEndTime() {
		return executionEndTime;
	}

	public String getExecutionForecastEndDate() {
		return executionForecastEndDate;
	}

	public String getExecutionForecastEndTime() {
		return executionForecastEndTime;
	}

	public String getExecutionHour() {
		return executionHour;
	}

	public String getExecutionStartDate() {
		return executionStartDate;
	}

	public String getExecutionStartTime() {
		return executionStartTime;
	}

	public Character getExportSituation() {
		return exportSituation;
	}

	public String getHour() {
		return hour;
	}

	public Long getId() {
		return id;
	}

	public String getObservation() {
		return observation;
	}

	public Character getOrigin() {
		return origin;
	}

	public Long getPriority() {
		return priority;
	}

	public Boolean getRecreateTaskOnPda() {
		return recreateTaskOnPda;
	}

	public ServiceLocal getServiceLocal() {
		return serviceLocal;
	}

	public ScheduleSituation getSituation() {
		return situation;
	}

	public Long getToleranceAfterEnd() {
		return toleranceAfterEnd;
	}

	public Long getToleranceAfterStart() {
		return toleranceAfterStart;
	}

	public Long getToleranceBeforeEnd() {
		return toleranceBeforeEnd;
	}

	public Long getToleranceBeforeStart() {
		return toleranceBeforeStart;
	}

	public Long getToleranceBlockAfter() {
		return toleranceBlockAfter;
	}

	public Long getToleranceBlockBefore() {
		return toleranceBlockBefore;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * Replaces the whole list reference; passing null clears it, and the previous list object is
	 * left as it was.
	 */
	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public void setActivitiesOrigin(Character activitiesOrigin) {
		this.activitiesOrigin = activitiesOrigin;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}

	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}

	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}

	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	/**
	 * Same reference rule as setActivities: the caller's list is kept, and later edits to it
	 * appear through getCustomFields.
	 */
	public void setCustomFields(List<CustomField> customFields) {
		this.customFields = customFields;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setExecutionDate(String executionDate) {
		this.executionDate = executionDate;
	}

	public void setExecutionEndDate(String executionEndDate) {
		this.executionEndDate = executionEndDate;
	}

	public void setExecutionEndTime(String executionEndTime) {
		this.executionEndTime = executionEndTime;
	}

	public void setExecutionForecastEndDate(String executionForecastEndDate) {
		this.executionForecastEndDate = executionForecastEndDate;
	}

	public void setExecutionForecastEndTime(String executionForecastEndTime) {
		this.executionForecastEndTime = executionForecastEndTime;
	}

	public void setExecutionHour(String executionHour) {
		this.executionHour = executionHour;
	}

	public void setExecutionStartDate(String executionStartDate) {
		this.executionStartDate = executionStartDate;
	}

	public void setExecutionStartTime(String executionStartTime) {
		this.executionStartTime = executionStartTime;
	}

	public void setExportSituation(Character exportSituation) {
		this.exportSituation = exportSituation;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public void setOrigin(Character origin) {
		this.origin = origin;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public void setRecreateTaskOnPda(Boolean recreateTaskOnPda) {
		this.recreateTaskOnPda = recreateTaskOnPda;
	}

	public void setServiceLocal(ServiceLocal serviceLocal) {
		this.serviceLocal = serviceLocal;
	}

	public void setSituation(ScheduleSituation situation) {
		this.situation = situation;
	}

	public void setToleranceAfterEnd(Long toleranceAfterEnd) {
		this.toleranceAfterEnd = toleranceAfterEnd;
	}

	public void setToleranceAfterStart(Long toleranceAfterStart) {
		this.toleranceAfterStart = toleranceAfterStart;
	}

	public void setToleranceBeforeEnd(Long toleranceBeforeEnd) {
		this.toleranceBeforeEnd = toleranceBeforeEnd;
	}

	public void setToleranceBeforeStart(Long toleranceBeforeStart) {
		this.toleranceBeforeStart = toleranceBeforeStart;
	}

	public void setToleranceBlockAfter(Long toleranceBlockAfter) {
		this.toleranceBlockAfter = toleranceBlockAfter;
	}

	public void setToleranceBlockBefore(Long toleranceBlockBefore) {
		this.toleranceBlockBefore = toleranceBlockBefore;
	}

}
