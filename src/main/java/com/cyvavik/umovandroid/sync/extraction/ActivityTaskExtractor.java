/*
 * Turns each activity task record into an ActivityTask, removes its existing children, and saves
 * it. A stored task that matches is updated; otherwise a new one is created. Field values are read
 * strictly in column order, and skipped columns keep later fields aligned. New tasks start
 * activated with a zero inactivation time, while updates keep the activation state already stored.
 * The current item search result held by TaskExecutionManager is cleared before any record is
 * read.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

public class ActivityTaskExtractor extends EntityExtractor {

    private ActivityTaskService activityTaskService;

    public ActivityTaskExtractor(Context context) {
        this.activityTaskService = new ActivityTaskService(context);
    }

    @Override
    public void onExtractBegin() {
        TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);
    }

    /**
     * Looks the task up through the service; when at least one match exists, the first one
     * supplies the activated flag and inactivation time. These overwrite the defaults set in
     * extractRecord, so a sync does not reactivate a task the device had inactivated.
     */
    public void createOrUpdate(ActivityTask activityTask) {
    	DataResult<ActivityTask> result = this.activityTaskService.retrieve(activityTask);
    	
    	if (result.getQueryResult().size() > 0) {
    		ActivityTask activityTaskJustRetrieved = result.getQueryResult().get(0);
    		
    		activityTask.setActivated(activityTaskJustRetrieved.isActivated());
    		activityTask.setInactivationTime(activityTaskJustRetrieved.getInactivationTime());

    		this.activityTaskService.update(activityTask);
    	}
    	else {
    		this.activityTaskService.create(activityTask);
    	}
    }

    @Override
    public void extractRecord(RecordData rd) throws EntityExtractorException {
        ActivityTask activityTask = new ActivityTask();

        activityTask.setId(rd.getNextLong());
        activityTask.setDescription(rd.getNextString());
        activityTask.setExhibitionOrder(rd.getNextInt());
        activityTask.setConfirmClosure(rd.getNextInt());
        activityTask.setMandatory(rd.getNextBooleanAs1Or0());
        activityTask.setExclusive(rd.getNextBooleanAs1Or0());
        activityTask.setExecutionType(rd.getNextInt());
        activityTask.setCommunicationType(rd.getNextInt());
        activityTask.setLoopExecution(rd.getNextBooleanAs1Or0());
        activityTask.setTakePhotos(rd.getNextBooleanAs1Or0());
        activityTask.setPhotosMinCount(rd.getNextInt());
        activityTask.setPhotosMaxCount(rd.getNextInt());
        activityTask.setPhotoTips(rd.getNextString());
        // Each skip consumes one column unread; adding or removing a skip shifts every later field
        // onto the wrong column.
        rd.skip();
        rd.skip();
        activityTask.setPreviousActivityId(rd.getNextLong());
        activityTask.setAlternativeId(rd.getNextString());
        activityTask.setAccelerated(rd.getNextBooleanAs1Or0());
        activityTask.setShowGpsNotCapturedConfirmationMessage(rd.getNextBooleanAs1Or0());
        activityTask.setGpsMandatory(rd.getNextBooleanAs1Or0());
        activityTask.setCaptureGps(rd.getNextBooleanAs1Or0());
        activityTask.setActivityTypeId(rd.getNextLong());
        activityTask.setShareDataType(rd.getNextInt());
        activityTask.setCanSuspendExecution(rd.getNextBooleanAs1Or0());
        rd.skip();
        activityTask.setUrlIconDownload(rd.getNextString());
        activityTask.setShowCodeForCancellation(rd.getNextBooleanAs1Or0());

        int ancestorActivityValidationTypeAsInteger = rd.getNextInt();
        activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(ancestorActivityValidationTypeAsInteger));
        activityTask.setActivityTaskTemplate(rd.getNextBooleanAs1Or0());
        activityTask.setActivityTaskTemplateType(rd.getNextString());
        activityTask.setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(rd.getNextBooleanAs1Or0());
        int obstructiveAncestorActivityValidationTypeAsInteger = rd.getNextInt();
        activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(obstructiveAncestorActivityValidationTypeAsInteger));
        activityTask.setRetroalimentation(rd.getNextString());
        activityTask.setShowCancelMessageOnExit(rd.getNextBooleanAs1Or0());
        activityTask.setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(rd.getNextBooleanAs1Or0());
        rd.skip();
        activityTask.setMessageOfFinalizeTask(rd.getNextString());
        activityTask.setConsiderWorkingJourney(rd.getNextBooleanAs1Or0());
        activityTask.setNegativeExecution(rd.getNextBooleanAs1Or0());
        activityTask.setWorkingJourneyControl(rd.getNextInt());
        activityTask.setSideMenu(rd.getNextBooleanAs1Or0());
        // This column arrives as text; an empty or non-numeric value makes Integer.parseInt throw
        // an unchecked NumberFormatException, not the declared EntityExtractorException.
        activityTask.setSideMenuOptionExecution(Integer.parseInt(rd.getNextString()));
        activityTask.setSideMenuMandatoryFirstExecutionMessage(rd.getNextString());
        activityTask.setShowExecutionsOnDashboard(rd.getNextBooleanAs1Or0());

        // Defaults for a task not yet stored; createOrUpdate replaces both with the stored values
        // when the task already exists.
        activityTask.setActivated(true);
        activityTask.setInactivationTime(0L);

        // Children are deleted for every record, new or existing, before the task itself is saved.
        this.activityTaskService.deleteChildren(activityTask);
        createOrUpdate(activityTask);
    }

    @Override
    public CrudService getService() {
        return this.activityTaskService;
    }

}
