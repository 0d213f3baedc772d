/*
 * Holds the data of one task as a mutable bean. Every field is read and written through plain
 * accessors with no validation or conversion, so dates, times and tolerance minutes stay as text.
 * Most text fields start as an empty string, while the location text, chat fields, token, grouping
 * field, icon URL and Location object start as null until a setter runs. Tasks order themselves by
 * their ordination text under Brazilian Portuguese collation. A task whose inherited id is 0
 * reports itself as fake, and the list-display methods return a fixed drawable and fixed flags.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.gda.R;

import java.text.Collator;
import java.util.Locale;

/**
 * Comparable looks only at ordination, so two tasks with different ids but collation-equal
 * ordination compare as 0, and a sorted set keyed on this order would keep just one of them.
 */
public class Task extends BaseEntity implements Comparable<Task>, Listable, Cloneable {

    /**
     * Returned as-is by toString, so a newly built task prints as an empty string rather than
     * null.
     */
    private String description = "";
    /**
     * The only key used by compareTo. It is compared as text, not as a number, so "10" sorts
     * before "9".
     */
    private String ordination = "";
    /**
     * Kept as raw text; this class neither parses nor checks its format, and the other
     * date-and-time fields behave the same way.
     */
    private String dateAndTime = "";
    private String observation = "";
    private String customField1 = "";
    private String customField2 = "";
    private String customField3 = "";
    private String customField4 = "";
    private String customField5 = "";
    private String customField6 = "";
    private String customField7 = "";
    private String customField8 = "";
    private String customField9 = "";
    private String customField10 = "";
    private long locationId;
    /**
     * Tolerance minutes are stored as strings, so any arithmetic needs the caller to parse them,
     * and the starting value is an empty string rather than 0.
     */
    private String minutesOfToleranceBeforeDateTime = "";
    private String minutesOfToleranceAfterDateTime = "";
    /**
     * The searchable columns are set separately from the description, observation and location
     * fields. Nothing here recomputes them when those fields change, so a caller updating a source
     * field must also update its searchable copy.
     */
    private String searchableColumnWithoutAccentsAndCedilla = "";
    private String startDateAndTime = "";
    private String searchableLocationAlternativeIdColumn = "";
    private String searchableLocationDescriptionColumn = "";
    private String searchableLocationAddressColumn = "";
    /**
     * Unlike the fields above, this and several later text fields have no initializer and are null
     * until set, so readers must allow for null.
     */
    private String locationAddress;

    /**
     * The chat flags and the chat channel, token and user are independent: enabling chat fills
     * none of the text fields, which stay null until set.
     */
    private boolean enableChat;
    private boolean hasChatMessageNotRead;
    private String chatGroupChannel;
    private String chatToken;
    private String searchableObservationColumn = "";
    private String searchableLocationCorporateNameColumn = "";
    private String expectedEndingDateAndTime = "";
    private boolean validateDateTime;
    private String groupingField;
    private String alternativeId = "";
    /**
     * Explicitly false, which is also the default for a boolean field.
     */
    private boolean showTaskDataWhenShowFirstTaskOnlyDataIsTrue = false;
    private boolean mustShowWhatsAppActivityTaskIcon;
    private boolean usingInternalId;
    private String locationCorporateName;
    private String minutesOfToleranceBeforeEnd = "";
    private String minutesOfToleranceAfterEnd = "";
    private boolean hasMandatoryActivity;
    private String locationDescription;
    private String chatUser;
    private boolean mustRecreateTaskAfterFinish;
    private long taskTypeId;
    private String locationAlternativeId;
    /**
     * Held separately from locationId and the location text fields; setting one never updates the
     * others.
     */
    private Location location;
    private boolean firstTaskAvailable;
    private long activityTypeId;
    /**
     * Any value above 0 makes hasAcceleratedActivity true; 0 (the default) and negative values
     * make it false.
     */
    private long acceleratedActivityTaskId;
    private String taskToken;
    private boolean onlyHeader;
    private String urlIconDownload;
    private boolean hasSomeActivityTaskExecuted;
    private boolean allActivitiesConfiguredToKeepOnMobile;
    /**
     * A plain int starting at 0. Nothing in this class uses it for ordering, which comes only from
     * ordination.
     */
    private int priority;
    private boolean hasBeginExecutionHistorical;
    private boolean taskRoutingByRadiusOrCurrentDate;

    public long getAcceleratedActivityTaskId() {
        return acceleratedActivityTaskId;
    }

    public long getActivityTypeId() {
        return activityTypeId;
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public String getChatGroupChannel() {
        return chatGroupChannel;
    }

    public String getChatToken() {
        return chatToken;
    }

    public String getChatUser() {
        return chatUser;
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

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getDescription() {
        return description;
    }

    public String getExpectedEndingDateAndTime() {
        return expectedEndingDateAndTime;
    }

    public String getGroupingField() {
        return groupingField;
    }

    /**
     * Returns null until setLocation is called with an object.
     */
    public Location getLocation() {
        return location;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationAlternativeId() {
        return locationAlternativeId;
    }

    public String getLocationCorporateName() {
        return locationCorporateName;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    /**
     * Read from its own field rather than from getLocation(), so it can disagree with the held
     * Location object.
     */
    public long getLocationId() {
        return locationId;
    }

    public String getMinutesOfToleranceAfterDateTime() {
        return minutesOfToleranceAfterDateTime;
    }

    public String getMinutesOfToleranceAfterEnd() {
        return minutesOfToleranceAfterEnd;
    }

    public String getMinutesOfToleranceBeforeDateTime() {
        return minutesOfToleranceBeforeDateTime;
    }

    public String getMinutesOfToleranceBeforeEnd() {
        return minutesOfToleranceBeforeEnd;
    }

    public String getObservation() {
        return observation;
    }

    public String getOrdination() {
        return ordination;
    }

    public int getPriority() {
        return priority;
    }

    public String getSearchableColumnWithoutAccentsAndCedilla() {
        return searchableColumnWithoutAccentsAndCedilla;
    }

    public String getSearchableLocationAddressColumn() {
        return searchableLocationAddressColumn;
    }

    public String getSearchableLocationAlternativeIdColumn() {
        return searchableLocationAlternativeIdColumn;
    }

    public String getSearchableLocationCorporateNameColumn() {
        return searchableLocationCorporateNameColumn;
    }

    public String getSearchableLocationDescriptionColumn() {
        return searchableLocationDescriptionColumn;
    }

    public String getSearchableObservationColumn() {
        return searchableObservationColumn;
    }

    public String getStartDateAndTime() {
        return startDateAndTime;
    }

    public String getTaskToken() {
        return taskToken;
    }

    public long getTaskTypeId() {
        return taskTypeId;
    }

    public String getUrlIconDownload() {
        return urlIconDownload;
    }

    @Override
    public String getUrlIconDownloadForAlertDialogList() {
        // Fulfils the overridden list-display method by forwarding to the plain icon URL getter,
        // so both return the same value, which is null for a new task.
        return getUrlIconDownload();
    }

    /**
     * This boolean getter uses the get prefix rather than is. It returns the flag stored by
     * setValidateDateTime, false by default.
     */
    public boolean getValidateDateTime() {
        return validateDateTime;
    }

    public boolean hasAcceleratedActivity() {
        // Example: an id of 15 gives true, while 0 or -1 gives false.
        return getAcceleratedActivityTaskId() > 0;
    }

    public boolean hasBeginExecutionHistorical() {
        return hasBeginExecutionHistorical;
    }

    public boolean isAllActivitiesConfiguredToKeepOnMobile() {
        return allActivitiesConfiguredToKeepOnMobile;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    public boolean isFake() {
        // Relies only on the inherited id. A task whose id is still 0 counts as fake, and any
        // nonzero id, including a negative one, does not.
        return getId() == 0;
    }

    public boolean isFirstTaskAvailable() {
        return firstTaskAvailable;
    }

    public boolean isHasChatMessageNotRead() {
        return hasChatMessageNotRead;
    }

    public boolean isHasMandatoryActivity() {
        return hasMandatoryActivity;
    }

    public boolean isHasSomeActivityTaskExecuted() {
        return hasSomeActivityTaskExecuted;
    }

    public boolean isMustShowWhatsAppActivityTaskIcon() {
        return mustShowWhatsAppActivityTaskIcon;
    }

    public boolean isOnlyHeader() {
        return onlyHeader;
    }

    public boolean isShowTaskDataWhenShowFirstTaskOnlyDataIsTrue() {
        return showTaskDataWhenShowFirstTaskOnlyDataIsTrue;
    }

    public boolean isUsingInternalId() {
        return usingInternalId;
    }

    public boolean mustRecreateTaskAfterFinish() {
        // Paired with setRecreateTaskAfterFinish, whose name differs from this getter's.
        return mustRecreateTaskAfterFinish;
    }

    public void setAcceleratedActivityTaskId(long acceleratedActivityTaskId) {
        this.acceleratedActivityTaskId = acceleratedActivityTaskId;
    }

    public void setActivityTypeId(long activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void setAllActivitiesConfiguredToKeepOnMobile(boolean allActivitiesConfiguredToKeepOnMobile) {
        this.allActivitiesConfiguredToKeepOnMobile = allActivitiesConfiguredToKeepOnMobile;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into
     * chatGroupChannel.
     */
    public void setChatGroupChannel(String chatChannel) {
        this.chatGroupChannel = chatChannel;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public void setChatUser(String chatUser) {
        this.chatUser = chatUser;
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

    public void setDateAndTime(String datetime) {
        this.dateAndTime = datetime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public void setExpectedEndingDateAndTime(String expectedEndingDateAndTime) {
        this.expectedEndingDateAndTime = expectedEndingDateAndTime;
    }

    public void setFirstTaskAvailable(boolean firstTaskAvailable) {
        this.firstTaskAvailable = firstTaskAvailable;
    }

    public void setGroupingField(String groupingField) {
        this.groupingField = groupingField;
    }

    public void setHasBeginExecutionHistorical(boolean hasBeginExecutionHistorical) {
        this.hasBeginExecutionHistorical = hasBeginExecutionHistorical;
    }

    public void setHasChatMessageNotRead(boolean hasChatMessageNotRead) {
        this.hasChatMessageNotRead = hasChatMessageNotRead;
    }

    public void setHasMandatoryActivity(boolean hasMandatoryActivity) {
        this.hasMandatoryActivity = hasMandatoryActivity;
    }

    public void setHasSomeActivityTaskExecuted(boolean hasSomeActivityTaskExecuted) {
        this.hasSomeActivityTaskExecuted = hasSomeActivityTaskExecuted;
    }

    /**
     * Stores the reference only; locationId and the location text fields keep their previous
     * values.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationAlternativeId(String locationAlternativeId) {
        this.locationAlternativeId = locationAlternativeId;
    }

    public void setLocationCorporateName(String locationCorporateName) {
        this.locationCorporateName = locationCorporateName;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setMinutesOfToleranceAfterDateTime(String minutesOfToleranceAfterDateTime) {
        this.minutesOfToleranceAfterDateTime = minutesOfToleranceAfterDateTime;
    }

    public void setMinutesOfToleranceAfterEnd(String minutesOfToleranceAfterEnd) {
        this.minutesOfToleranceAfterEnd = minutesOfToleranceAfterEnd;
    }

    public void setMinutesOfToleranceBeforeDateTime(String minutesOfToleranceBeforeDateTime) {
        this.minutesOfToleranceBeforeDateTime = minutesOfToleranceBeforeDateTime;
    }

    public void setMinutesOfToleranceBeforeEnd(String minutesOfToleranceBeforeEnd) {
        this.minutesOfToleranceBeforeEnd = minutesOfToleranceBeforeEnd;
    }

    public void setMustShowWhatsAppActivityTaskIcon(boolean mustShowWhatsAppActivityTaskIcon) {
        this.mustShowWhatsAppActivityTaskIcon = mustShowWhatsAppActivityTaskIcon;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setOnlyHeader(boolean onlyHeader) {
        this.onlyHeader = onlyHeader;
    }

    public void setOrdination(String ordination) {
        this.ordination = ordination;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Writes the field that mustRecreateTaskAfterFinish() reads.
     */
    public void setRecreateTaskAfterFinish(boolean recreateTaskAfterFinish) {
        this.mustRecreateTaskAfterFinish = recreateTaskAfterFinish;
    }

    public void setSearchableColumnWithoutAccentsAndCedilla(String searchableColumnWithoutAccentsAndCedilla) {
        this.searchableColumnWithoutAccentsAndCedilla = searchableColumnWithoutAccentsAndCedilla;
    }

    public void setSearchableLocationAddressColumn(String searchableLocationAddressColumn) {
        this.searchableLocationAddressColumn = searchableLocationAddressColumn;
    }

    public void setSearchableLocationAlternativeIdColumn(String searchableLocationAlternativeIdColumn) {
        this.searchableLocationAlternativeIdColumn = searchableLocationAlternativeIdColumn;
    }

    public void setSearchableLocationCorporateNameColumn(String searchableLocationCorporateNameColumn) {
        this.searchableLocationCorporateNameColumn = searchableLocationCorporateNameColumn;
    }

    public void setSearchableLocationDescriptionColumn(String searchableLocationDescriptionColumn) {
        this.searchableLocationDescriptionColumn = searchableLocationDescriptionColumn;
    }

    public void setSearchableObservationColumn(String searchableObservationColumn) {
        this.searchableObservationColumn = searchableObservationColumn;
    }

    public void setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(boolean showTaskDataWhenShowFirstTaskOnlyDataIsTrue) {
        this.showTaskDataWhenShowFirstTaskOnlyDataIsTrue = showTaskDataWhenShowFirstTaskOnlyDataIsTrue;
    }

    public void setStartDateAndTime(String startDateAndTime) {
        this.startDateAndTime = startDateAndTime;
    }

    public void setTaskRoutingByRadiusOrCurrentDate(boolean taskRoutingByRadiusOrCurrentDate) {
        this.taskRoutingByRadiusOrCurrentDate = taskRoutingByRadiusOrCurrentDate;
    }

    public void setTaskToken(String taskToken) {
        this.taskToken = taskToken;
    }

    public void setTaskTypeId(long taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    public void setUsingInternalId(boolean usingInternalId) {
        this.usingInternalId = usingInternalId;
    }

    public void setValidateDateTime(boolean validateDateTime) {
        this.validateDateTime = validateDateTime;
    }

    @Override
    public String toString() {
        // Uses the description wherever a task is turned into text. The result is empty rather
        // than null unless setDescription was given null.
        return getDescription();
    }

    @Override
    public Task clone() throws CloneNotSupportedException {
        // Delegates to the superclass clone and narrows the result to Task. This method copies
        // none of the fields itself, so Location and other object fields are not duplicated here.
        return (Task) super.clone();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Task o) {
        // A collator is fetched on every comparison. The pt-BR locale places accented letters
        // beside their plain forms, so "é" sorts before "f", unlike String.compareTo.
        final Collator collator = Collator.getInstance(new Locale("pt", "BR"));

        // Compares this task's ordination with the other's. A negative result puts this task
        // first, and 0 means the collator treats the two strings as equal.
        return collator.compare(getOrdination(), o.getOrdination());
    }

    public int getDrawableResourceId() {
        // Always the same task icon resource, whatever the task's own fields or icon URL hold.
        return R.drawable.icon_task;
    }

    public boolean mustLoadIconByRecordOnAlertDialogList() {
        // Constant true for every task.
        return true;
    }

    public boolean mustReturnIconThroughGetDrawableResourceId() {
        // Constant true for every task, alongside the fixed drawable above.
        return true;
    }

}
