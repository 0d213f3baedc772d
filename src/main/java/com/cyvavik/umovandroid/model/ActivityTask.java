/*
 * Holds the configuration of one activity task as a serializable, cloneable bean: each setting is
 * written by its setter and read back by a getter, and a set of boolean queries derives meaning
 * from the raw fields rather than storing it. The integer execution, communication, share-data,
 * side-menu and working-journey settings are compared with fixed numbers. The template type string
 * is matched against ActivityTaskStructuralFunctionType values. Photo tips are kept as one
 * delimited string and expanded into PhotoTip objects each time they are asked for.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Cloneable so that clone() below can delegate to super.clone and cast the result to
 * this type.
 */
public class ActivityTask extends BaseEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null, so getDescription and toString return an empty string until
	 * setDescription runs.
	 */
	private String description = "";
	/**
	 * Starts empty, so hasPhotoTips is false and getPhotoTipsByList returns an empty list until a
	 * tip string is set.
	 */
	private String photoTips = "";
	private long previousActivityId = 0;
	private int exhibitionOrder;
	private int confirmClosure;
	private boolean mandatory;
	private boolean exclusive;
	/**
	 * Only two values are tested: 0 makes isExecutionTypeKeepOnTaskMode true and 3 makes
	 * isExecutionTypeByValidationExpression true. Any other value, including 1 and 2, makes both
	 * false.
	 */
	private int executionType;
	/**
	 * 0 and 1 both make mustShowShareDataButton true, but only 1 makes isShareDataWithUMovApps
	 * true. Any other value makes both false.
	 */
	private int shareDataType;
	private String urlIconDownload;
	private String messageOfFinalizeTask;
	/**
	 * Minimum and maximum are stored independently, and nothing in this class checks that the
	 * minimum does not exceed the maximum.
	 */
	private int photosMinCount;
	private int photosMaxCount;
	private boolean takePhotos;
	private boolean canSuspendExecution;
	private boolean loopExecution;
	/**
	 * Only the value 2 is tested, by isCommunicationTypeEqualsDontSyncAfterFinish. The default 0
	 * makes that query false.
	 */
	private int communicationType;
	private String alternativeId = "";
	private boolean accelerated;
	private String retroalimentation;
	private boolean showGpsNotCapturedConfirmationMessage;// Campo de exibir confirmação de propósito de não capturar
															// gps;
	private boolean gpsMandatory;
	private boolean captureGps;
	private boolean consultation;
	private boolean negativeExecution;
	private boolean considerWorkingJourney;
	/**
	 * Codes 0 and 1 form the journey-control group and codes 2 to 5 form the time-work-interval
	 * group. A value outside 0 to 5 makes every working-journey query false. The default 0 already
	 * counts as validate-available-user.
	 */
	private int workingJourneyControl;
	private boolean showCodeForCancellation;

	private long activityTypeId;

	/**
	 * A new task starts activated and stays so until setActivated(false) is called.
	 */
	private boolean activated = true;

	private boolean incompleted;
	private long inactivationTime;

	private boolean sideMenu;
	private String staticImageDefault;
	private int staticDrawableResource;

	private boolean staticActivityTask;
	// Tipo da atividade estatica
	private int staticActivityTaskType;

	/**
	 * Only 1 and 2 are tested, so the default 0 makes both side-menu mandatory queries false.
	 */
	private int sideMenuOptionExecution;

	private String sideMenuMandatoryFirstExecutionMessage;

	/**
	 * Null by default, which makes every structural-function query below false, because the stored
	 * value is only ever passed as the argument of equals.
	 */
	private String activityTaskTemplateType;
	private boolean activityTaskTemplate;

	private boolean showExecutionsOnDashboard;

	private boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;

	private boolean showCancelMessageOnExit;

	private boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;

	private boolean finalizedFromActivityFinisherSection;

	/**
	 * New tasks validate all ancestor activities by default, while the obstructive check below
	 * defaults to validating one. The two settings are held and changed independently.
	 */
	private AncestorActivitiesValidationMode ancestorActivityValidationType = AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES;

	private AncestorActivitiesValidationMode obstructiveAncestorActivityValidationType = AncestorActivitiesValidationMode.VALIDATE_ONE_ANCESTOR_ACTIVITY;

	/**
	 * Leaves every field at its initializer value, so the defaults declared above are the whole
	 * initial state.
	 */
	public ActivityTask() {
    }

    public boolean canSuspendExecution() {
        return canSuspendExecution;
    }

    public String getActivityTaskTemplateType() {
        return activityTaskTemplateType;
    }

    public long getActivityTypeId() {
        return activityTypeId;
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public AncestorActivitiesValidationMode getAncestorActivityValidationType() {
        return ancestorActivityValidationType;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public int getConfirmClosure() {
        return confirmClosure;
    }

    public String getDescription() {
        return description;
    }

    public int getExecutionType() {
        return executionType;
    }

    public int getExhibitionOrder() {
        return exhibitionOrder;
    }

    public long getInactivationTime() {
        return inactivationTime;
    }

    public String getMessageOfFinalizeTask() {
        return messageOfFinalizeTask;
    }

    public AncestorActivitiesValidationMode getObstructiveAncestorActivityValidationType() {
        return obstructiveAncestorActivityValidationType;
    }

    public String getPhotoTips() {
        return photoTips;
    }

    /**
     * Builds a fresh list on every call, so a caller may change the result without affecting
     * photoTips. A null or blank tip string returns an empty list without parsing.
     */
    public List<PhotoTip> getPhotoTipsByList() {
        List<PhotoTip> photoTipList = new ArrayList<PhotoTip>();
        if (hasPhotoTips()) {
            try {
                // Formato: "numero@dica;numero@dica;"
                String photoTipsValue = photoTips;
                // Each pass consumes one entry ending in ';'. For "1@Front;2@Side;", the first
                // pass yields photo 1 with tip "Front" and leaves "2@Side;". The second pass
                // yields photo 2 with tip "Side" and leaves an empty string, which ends the loop.
                // Any text after the last ';' is never parsed.
                while (photoTipsValue.indexOf(";") != -1) {
                    String currentPhotoTip = photoTipsValue.substring(0, photoTipsValue.indexOf(";"));
                    PhotoTip photoTip = new PhotoTip();
                    // The photo number is everything before the first '@' and must parse as an int
                    // with no surrounding spaces, so " 1@x;" throws a NumberFormatException. An
                    // entry with no '@' makes substring(0, -1) throw.
                    photoTip.setPhotoNumber(Integer.parseInt(currentPhotoTip.substring(0, currentPhotoTip.indexOf("@"))));
                    // The tip is everything after the first '@', so "3@a@b;" gives the tip "a@b"
                    // and "3@;" gives an empty tip.
                    photoTip.setTip(currentPhotoTip.substring(currentPhotoTip.indexOf("@") + 1, currentPhotoTip.length()));
                    photoTipList.add(photoTip);
                    photoTipsValue = photoTipsValue.substring(photoTipsValue.indexOf(";") + 1);
                }
            } catch (Exception e) {
                // Any parse failure ends the loop. Entries read before the bad one stay in the
                // returned list, later ones are dropped, and the exception is only printed, not
                // rethrown.
                e.printStackTrace();
            }
        }
        return photoTipList;
    }

    public int getPhotosMaxCount() {
        return photosMaxCount;
    }

    public int getPhotosMinCount() {
        return photosMinCount;
    }

    public long getPreviousActivityId() {
        return previousActivityId;
    }

    public String getRetroalimentation() {
        return retroalimentation;
    }

    public int getShareDataType() {
        return shareDataType;
    }

    public boolean getShowGpsNotCapturedConfirmationMessage() {
        return showGpsNotCapturedConfirmationMessage;
    }

    public String getSideMenuMandatoryFirstExecutionMessage() {
        return sideMenuMandatoryFirstExecutionMessage;
    }

    public int getSideMenuOptionExecution() {
        return sideMenuOptionExecution;
    }

    public int getStaticActivityTaskType() {
        return staticActivityTaskType;
    }

    public int getStaticDrawableResource() {
        return staticDrawableResource;
    }

    public String getStaticImageDefault() {
        return staticImageDefault;
    }

    public String getUrlIconDownload() {
        return urlIconDownload;
    }

    public int getWorkingJourneyControl() {
        return workingJourneyControl;
    }

    /**
     * Trims before measuring, so a tip string of only spaces counts as no tips. This differs from
     * showMessageOfFinalizeTask, which treats spaces as a message.
     */
    public boolean hasPhotoTips() {
        return photoTips != null && photoTips.trim().length() > 0;
    }

    public boolean isAccelerated() {
        return accelerated;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isActivityTaskTemplate() {
        return activityTaskTemplate;
    }

    /**
     * Each structural-function query compares a constant's type string with the stored template
     * type, passing the stored value as the argument of equals, so a null template type gives
     * false. The same pattern repeats for checkin, checkout, creation location, journey start and
     * end, DPL printing, profile, SMS and WhatsApp.
     */
    public boolean isByPassOtherMandatoryActivityTaskStructuralFunction() {
        return ActivityTaskStructuralFunctionType.BYPASS_OTHER_MANDATORY_ACTIVITY_TASK.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isCaptureGps() {
        return captureGps;
    }

    public boolean isCheckinStructuralFunction() {
        return ActivityTaskStructuralFunctionType.CHECKIN.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isCheckoutStructuralFunction() {
        return ActivityTaskStructuralFunctionType.CHECKOUT.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isCommunicationTypeEqualsDontSyncAfterFinish() {
        return getCommunicationType() == 2;
    }

    public boolean isConsiderWorkingJourney() {
        return considerWorkingJourney;
    }

    public boolean isConsultation() {
        return consultation;
    }

    public boolean isCreationLocationStructuralFunction() {
        return ActivityTaskStructuralFunctionType.CREATION_LOCAL.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isEndJourneyStructuralFunction() {
        return ActivityTaskStructuralFunctionType.FINISH_JOURNEY.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean isExecutionTypeByValidationExpression() {
        return getExecutionType() == 3;
    }

    public boolean isExecutionTypeKeepOnTaskMode() {
        return getExecutionType() == 0;
    }

    public boolean isFinalizedFromActivityFinisherSection() {
        return finalizedFromActivityFinisherSection;
    }

    public boolean isGpsMandatory() {
        return gpsMandatory;
    }

    public boolean isIncompleted() {
        return incompleted;
    }

    public boolean isLoopExecution() {
        return loopExecution;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isNegativeExecution() {
        return negativeExecution;
    }

    public boolean isPrintDPLStructuralFunction() {
        return ActivityTaskStructuralFunctionType.PRINT_DPL.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isProfileStructuralFunction() {
        return ActivityTaskStructuralFunctionType.PROFILE.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() {
        return recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
    }

    public boolean isSendSmsStructuralFunction() {
        return ActivityTaskStructuralFunctionType.SEND_SMS.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isSendWhatsAppStructuralFunction() {
        return ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType().equals(getActivityTaskTemplateType());
    }

    /**
     * Stricter than mustShowShareDataButton, which also accepts 0.
     */
    public boolean isShareDataWithUMovApps() {
        return getShareDataType() == 1;
    }

    public boolean isShowCancelMessageOnExit() {
        return showCancelMessageOnExit;
    }

    public boolean isShowCodeForCancellation() {
        return showCodeForCancellation;
    }

    public boolean isShowExecutionsOnDashboard() {
        return showExecutionsOnDashboard;
    }

    public boolean isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection() {
        return showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
    }

    public boolean isSideMenu() {
        return sideMenu;
    }

    /**
     * Codes 1 and 2 are mutually exclusive, so at most one of this query and the next is true.
     */
    public boolean isSideMenuMandatoryAsFirstExecution() {
        return getSideMenuOptionExecution() == 1;
    }

    public boolean isSideMenuMandatoryExecutionOnFirstActionOnDay() {
        return getSideMenuOptionExecution() == 2;
    }

    public boolean isStartJourneyStructuralFunction() {
        return ActivityTaskStructuralFunctionType.START_JOURNEY.getType().equals(getActivityTaskTemplateType());
    }

    public boolean isStaticActivityTask() {
        return staticActivityTask;
    }

    public boolean isTakePhotos() {
        return takePhotos;
    }

    public boolean isTimeWorkIntervalsJourneyControl() {
        // True for working-journey codes 2 to 5. With isWorkingJourneyJourneyControl covering 0
        // and 1, the two split 0 to 5 into disjoint groups, so at most one of them is true.
        return isWorkingJourneyStartJourney() || isWorkingJourneyFinishJourney() || isWorkingJourneyStartRest() || isWorkingJourneyFinishRest();
    }

    public boolean isWorkingJourneyFinishJourney() {
        return workingJourneyControl == 3;
    }

    public boolean isWorkingJourneyFinishRest() {
        return workingJourneyControl == 5;
    }

    public boolean isWorkingJourneyIgnoreAvailableUser() {
        return workingJourneyControl == 1;
    }

    public boolean isWorkingJourneyJourneyControl() {
        // True for codes 0 and 1, so a task whose control was never set falls in this group
        // through the default 0.
        return isWorkingJourneyValidateAvailableUser() || isWorkingJourneyIgnoreAvailableUser();
    }

    public boolean isWorkingJourneyStartJourney() {
        return workingJourneyControl == 2;
    }

    public boolean isWorkingJourneyStartRest() {
        return workingJourneyControl == 4;
    }

    public boolean isWorkingJourneyValidateAvailableUser() {
        return workingJourneyControl == 0;
    }

    /**
     * True for 0 and 1. A task with the default share-data type of 0 therefore shows the button
     * without passing isShareDataWithUMovApps.
     */
    public boolean mustShowShareDataButton() {
        return getShareDataType() == 0 || getShareDataType() == 1;
    }

    public void setAccelerated(boolean accelerated) {
        this.accelerated = accelerated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setActivityTaskTemplate(boolean activityTaskTemplate) {
        this.activityTaskTemplate = activityTaskTemplate;
    }

    /**
     * None of the structural-function queries caches its result, so a new template type changes
     * all of their answers at once.
     */
    public void setActivityTaskTemplateType(String activityTaskTemplateType) {
        this.activityTaskTemplateType = activityTaskTemplateType;
    }

    public void setActivityTypeId(long activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setAncestorActivityValidationType(AncestorActivitiesValidationMode ancestorActivitiesValidationType) {
        this.ancestorActivityValidationType = ancestorActivitiesValidationType;
    }

    public void setCanSuspendExecution(boolean suspendExecution) {
        this.canSuspendExecution = suspendExecution;
    }

    public void setCaptureGps(boolean captureGps) {
        this.captureGps = captureGps;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public void setConfirmClosure(int confirmClosure) {
        this.confirmClosure = confirmClosure;
    }

    public void setConsiderWorkingJourney(boolean considerWorkingJourney) {
        this.considerWorkingJourney = considerWorkingJourney;
    }

    public void setConsultation(boolean consultation) {
        this.consultation = consultation;
    }

    /**
     * Accepts null, which toString then returns as well.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setExecutionType(int executionType) {
        this.executionType = executionType;
    }

    public void setExhibitionOrder(int exhibitionOrder) {
        this.exhibitionOrder = exhibitionOrder;
    }

    public void setFinalizedFromActivityFinisherSection(boolean finalizedOnActivityTaskConferenceScreen) {
        this.finalizedFromActivityFinisherSection = finalizedOnActivityTaskConferenceScreen;
    }

    public void setGpsMandatory(boolean gpsMandatory) {
        this.gpsMandatory = gpsMandatory;
    }

    public void setInactivationTime(long inactivationTime) {
        this.inactivationTime = inactivationTime;
    }

    public void setIncompleted(boolean incompleted) {
        this.incompleted = incompleted;
    }

    public void setLoopExecution(boolean loopExecution) {
        this.loopExecution = loopExecution;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMessageOfFinalizeTask(String messageOfFinalizeTask) {
        this.messageOfFinalizeTask = messageOfFinalizeTask;
    }

    public void setNegativeExecution(boolean negativeExecution) {
        this.negativeExecution = negativeExecution;
    }

    public void setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode obstructiveAncestorActivitiesValidationType) {
        this.obstructiveAncestorActivityValidationType = obstructiveAncestorActivitiesValidationType;
    }

    /**
     * No format check is done here. A malformed string only shows up later as a shorter list from
     * getPhotoTipsByList.
     */
    public void setPhotoTips(String photoTips) {
        this.photoTips = photoTips;
    }

    /* Photos */
    public void setPhotosMaxCount(int photosMaxCount) {
        this.photosMaxCount = photosMaxCount;
    }

    public void setPhotosMinCount(int photosMinCount) {
        this.photosMinCount = photosMinCount;
    }

    public void setPreviousActivityId(long previousTaskId) {
        this.previousActivityId = previousTaskId;
    }

    public void setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit) {
        this.recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit = recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
    }

    public void setRetroalimentation(String retroalimentation) {
        this.retroalimentation = retroalimentation;
    }

    public void setShareDataType(int shareDataType) {
        this.shareDataType = shareDataType;
    }

    public void setShowCancelMessageOnExit(boolean showCancelMessageOnExit) {
        this.showCancelMessageOnExit = showCancelMessageOnExit;
    }

    public void setShowCodeForCancellation(boolean showCodeForCancellation) {
        this.showCodeForCancellation = showCodeForCancellation;
    }

    public void setShowExecutionsOnDashboard(boolean showExecutionsOnDashboard) {
        this.showExecutionsOnDashboard = showExecutionsOnDashboard;
    }

    public void setShowGpsNotCapturedConfirmationMessage(boolean showGpsNotCapturedConfirmationMessage) {
        this.showGpsNotCapturedConfirmationMessage = showGpsNotCapturedConfirmationMessage;
    }

    public void setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection) {
        this.showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection = showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
    }

    public void setSideMenu(boolean sideMenu) {
        this.sideMenu = sideMenu;
    }

    public void setSideMenuMandatoryFirstExecutionMessage(String sideMenuMandatoryFirstExecutionMessage) {
        this.sideMenuMandatoryFirstExecutionMessage = sideMenuMandatoryFirstExecutionMessage;
    }

    public void setSideMenuOptionExecution(int sideMenuOptionExecution) {
        this.sideMenuOptionExecution = sideMenuOptionExecution;
    }

    public void setStaticActivityTask(boolean isStaticActivityTask) {
        this.staticActivityTask = isStaticActivityTask;
    }

    public void setStaticActivityTaskType(int staticActivityTaskType) {
        this.staticActivityTaskType = staticActivityTaskType;
    }

    public void setStaticDrawableResource(int idStaticDrawbleResource) {
        this.staticDrawableResource = idStaticDrawbleResource;
    }

    public void setStaticImageDefault(String staticImageDefault) {
        this.staticImageDefault = staticImageDefault;
    }

    public void setTakePhotos(boolean takePhotos) {
        this.takePhotos = takePhotos;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    /**
     * No range check is done. For example, 7 makes every working-journey query, including both
     * group queries, return false.
     */
    public void setWorkingJourneyControl(int workingJourneyControl) {
        this.workingJourneyControl = workingJourneyControl;
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so a message of only spaces still
     * counts as one to show.
     */
    public boolean showMessageOfFinalizeTask() {
        return !TextUtils.isEmpty(getMessageOfFinalizeTask());
    }

    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public ActivityTask clone() throws CloneNotSupportedException {
        return (ActivityTask) super.clone();
    }
}
