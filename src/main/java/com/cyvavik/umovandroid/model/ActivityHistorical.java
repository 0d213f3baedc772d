/*
 * Records one execution of an activity for a task: start and finish date-time strings, task and
 * activity ids, counters, status flags and two sets that track progress. Completed sections are
 * kept as a set of Long ids, and completed item groups as a set of "section|field|itemGroup"
 * strings. Each set can be flattened into a ';'-terminated string by its get...List method and
 * rebuilt by the matching set...List method, so the progress can be stored as plain text. Item
 * groups can be removed one at a time or all at once for a section.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ActivityHistorical extends BaseEntity implements AutoIncrementIndex, Cloneable {

	private static final long serialVersionUID = 1L;

	private String dateAndTimeStart = "";

	private String dateAndTimeFinish = "";

	private long taskId;

	private long activityId;

	private String identifier = "";

	/**
	 * Section ids marked done; because this is a set, adding the same id twice keeps a single
	 * entry.
	 */
	private HashSet<Long> completedSectionIds = new HashSet<Long>();

	private long syncCounter;

	private int gpsRetryCount;

	private String activityTaskDescription = "";

	private String activityTaskAlternativeId = "";

	/**
	 * Each entry has the form "sectionId|fieldId|itemGroupId", and every add, contains and remove
	 * call must build the key in exactly this form to match.
	 */
	private HashSet<String> completedItemGroups = new HashSet<String>();

	private boolean taskUsingInternalId;

	private int mediaHistoricalCount;

	private boolean changeStatusToReturnedFromField;

	private boolean waitingForMandatorySync;

	/**
	 * Unlike the other String fields, this one has no default and stays null until set.
	 */
	private String locationDescription;

	private boolean backgroundExecution;

	private boolean blockActivityTaskExecutionEdit;

	private boolean requestHistoricalApproval;

	private boolean hasAudioByActivityTask;

	private boolean selectedToBeDeleted;

	private long downloadedActivityHistoricalId;

	private boolean completed;

	public void addCompletedItemGroup(long sectionId, long fieldId, long itemGroupId) {
		// For section 3, field 7 and item group 12 the key is "3|7|12".
		String value = String.valueOf(sectionId) + "|" +
				String.valueOf(fieldId) + "|" +
				String.valueOf(itemGroupId);
		this.completedItemGroups.add(value);
	}

	public void addCompletedSectionId(long completedSectionId) {
		completedSectionIds.add(completedSectionId);
	}

	public boolean containsCompletedItemGroup(long sectionId, long fieldId, long itemGroupId) {
		String value = String.valueOf(sectionId) + "|" +
				String.valueOf(fieldId) + "|" +
				String.valueOf(itemGroupId);
		// Matches only the exact key string, so all three ids must match.
		if (completedItemGroups.contains(value)) {
			return true;
		}
		return false;
	}

	public boolean containsCompletedSectionId(long completedSectionId) {
		if (completedSectionIds.contains(completedSectionId)) {
			return true;
		}
		return false;
	}

	public long getActivityId() {
		return activityId;
	}

	public String getActivityTaskAlternativeId() {
		return activityTaskAlternativeId;
	}

	public String getActivityTaskDescription() {
		return activityTaskDescription;
	}

	/**
	 * Every entry is followed by ';', including the last one, e.g. "3|7|12;4|1|2;". An empty set
	 * gives "". The order follows HashSet iteration, not the order of insertion.
	 */
	public String getCompletedItemGroupsList() {
		StringBuilder builder = new StringBuilder();
		Iterator<String> it = this.completedItemGroups.iterator();

		while (it.hasNext()) {
			builder.append(it.next());
			builder.append(';');
		}

		return builder.toString();
	}

	/**
	 * Same format as the item group list, e.g. ids 5 and 9 give "5;9;" in HashSet order.
	 */
	public String getCompletedSectionsIdsList() {
		StringBuilder builder = new StringBuilder();
		Iterator<Long> it = this.completedSectionIds.iterator();

		while (it.hasNext()) {
			builder.append(it.next());
			builder.append(';');
		}

		return builder.toString();
	}

	public String getDateAndTimeFinish() {
		return dateAndTimeFinish;
	}

	public String getDateAndTimeStart() {
		return dateAndTimeStart;
	}

	public long getDownloadedActivityHistoricalId() {
		return downloadedActivityHistoricalId;
	}

	public int getGpsRetryCount() {
		return gpsRetryCount;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public int getMediaHistoricalCount() {
		return mediaHistoricalCount;
	}

	public long getSyncCounter() {
		return syncCounter;
	}

	public long getTaskId() {
		return taskId;
	}

	public boolean isBackgroundExecution() {
		return backgroundExecution;
	}

	public boolean isBlockActivityTaskExecutionEdit() {
		return blockActivityTaskExecutionEdit;
	}

	public boolean isChangeStatusToReturnedFromField() {
		return changeStatusToReturnedFromField;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isHasAudioByActivityTask() {
		return hasAudioByActivityTask;
	}

	public boolean isRequestHistoricalApproval() {
		return requestHistoricalApproval;
	}

	public boolean isSelectedToBeDeleted() {
		return selectedToBeDeleted;
	}

	public boolean isTaskUsingInternalId() {
		return taskUsingInternalId;
	}

	public boolean isWaitingForMandatorySync() {
		return waitingForMandatorySync;
	}

	public void removeCompletedItemGroup(long sectionId, long fieldId, long itemGroupId) {
		String value = String.valueOf(sectionId) + "|" +
				String.valueOf(fieldId) + "|" +
				String.valueOf(itemGroupId);
		this.completedItemGroups.remove(value);
	}

	/**
	 * Removes every item group whose first '|'-separated token equals the section id, whatever its
	 * field and group ids are.
	 */
	public void removeCompletedItemGroups(long sectionId) {
		String value = String.valueOf(sectionId);

		Iterator<String> it = this.completedItemGroups.iterator();
		while (it.hasNext()) {
			String completedItemGroupStr = it.next();
			// For "3|7|12" the first token is "3". The split on ';' then yields ["3"], which is
			// compared with the section id as a string.
			StringTokenizer tokenizerValuesStr = new StringTokenizer(completedItemGroupStr, "|");
			String[] values = tokenizerValuesStr.nextToken().split(";");

			if (values[0].equals(value)) {
				// Removing through the iterator lets entries be dropped while the set is being
				// walked.
				it.remove();
			}
		}
	}

	public void removeCompletedSectionId(long sectionId) {
		this.completedSectionIds.remove(sectionId);
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setActivityTaskAlternativeId(String activityTaskAlternativeId) {
		this.activityTaskAlternativeId = activityTaskAlternativeId;
	}

	public void setActivityTaskDescription(String activityTaskDescription) {
		this.activityTaskDescription = activityTaskDescription;
	}

	public void setBackgroundExecution(boolean backgroundExecution) {
		this.backgroundExecution = backgroundExecution;
	}

	public void setBlockActivityTaskExecutionEdit(boolean blockActivityTaskExecutionEdit) {
		this.blockActivityTaskExecutionEdit = blockActivityTaskExecutionEdit;
	}

	public void setChangeStatusToReturnedFromField(boolean changeStatusToReturnedFromField) {
		this.changeStatusToReturnedFromField = changeStatusToReturnedFromField;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/**
	 * Replaces the whole set, so earlier entries are discarded; null or "" leaves it empty.
	 * String.split drops the trailing empty piece, so the ';'-terminated output of
	 * getCompletedItemGroupsList reads back as the same entries.
	 */
	public void setCompletedItemGroupsList(String completedItemGroups) {
		this.completedItemGroups = new HashSet<String>();
		if (completedItemGroups != null && completedItemGroups.length() > 0) {
			String[] completedItemGroupsArr = completedItemGroups.split(";");
			for (String completedItemGroup : completedItemGroupsArr) {
				this.completedItemGroups.add(completedItemGroup);
			}
		}
	}

	/**
	 * Replaces the set before parsing, so if Long.parseLong throws NumberFormatException on a
	 * non-numeric token, the set keeps only the ids parsed before that token.
	 */
	public void setCompletedSectionsIdsList(String completedSectionIds) {
		this.completedSectionIds = new HashSet<Long>();
		if (completedSectionIds != null && completedSectionIds.length() > 0) {
			String[] completedSectionIdsArr = completedSectionIds.split(";");
			for (String completedSectionId : completedSectionIdsArr) {
				this.completedSectionIds.add(Long.parseLong(completedSectionId));
			}
		}
	}

	public void setDateAndTimeFinish(String dateAndTimeFinish) {
		this.dateAndTimeFinish = dateAndTimeFinish;
	}

	public void setDateAndTimeStart(String dateAndTimeStart) {
		this.dateAndTimeStart = dateAndTimeStart;
	}

	public void setDownloadedActivityHistoricalId(long downloadedActivityHistoricalId) {
		this.downloadedActivityHistoricalId = downloadedActivityHistoricalId;
	}

	public void setGpsRetryCount(int gpsRetryCount) {
		this.gpsRetryCount = gpsRetryCount;
	}

	public void setHasAudioByActivityTask(boolean hasAudioByActivityTask) {
		this.hasAudioByActivityTask = hasAudioByActivityTask;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	public void setMediaHistoricalCount(int mediaHistoricalCount) {
		this.mediaHistoricalCount = mediaHistoricalCount;
	}

	public void setRequestHistoricalApproval(boolean requestHistoricalApproval) {
		this.requestHistoricalApproval = requestHistoricalApproval;
	}

	public void setSelectedToBeDeleted(boolean selectedToBeDeleted) {
		this.selectedToBeDeleted = selectedToBeDeleted;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setTaskUsingInternalId(boolean taskUsingInternalId) {
		this.taskUsingInternalId = taskUsingInternalId;
	}

	public void setWaitingForMandatorySync(boolean waitingForMandatorySync) {
		this.waitingForMandatorySync = waitingForMandatorySync;
	}

	/**
	 * Returns the subclass type, so callers get an ActivityHistorical without casting; the copying
	 * itself is done by super.clone.
	 */
	@Override
	public ActivityHistorical clone() throws CloneNotSupportedException {
		return (ActivityHistorical) super.clone();
	}
}
