/*
 * Maps ACTIVITYTASK rows to ActivityTask objects and back, and adds the task-specific lookups,
 * counts and bulk changes built on the generic DAO base. readFromCursor and
 * setContentValuesToCreateOrUpdate are the two halves of one column mapping and must use the same
 * column names for a saved task to read back unchanged. Query methods either build a Criteria for
 * the inherited retrieve, update, delete or getRecordsCount, or assemble raw SQL for doQueryBySQL.
 * On read, flags count as true only when the stored integer is 1. Enum-like fields are stored as
 * their identifiers and rebuilt with parseByIdentifier.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import java.util.List;

public class ActivityTaskDAO extends
		DAO<ActivityTask> {

	public ActivityTaskDAO(Context context) {
		super("ACTIVITYTASK", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Columns returned to the base DAO for ordering: exhibitionOrder first, with description
		// breaking ties. retrieveActivitiesFromTask writes the same order into its own SQL, so
		// keep the two in step.
		return new String[] {"exhibitionOrder", "description"};
	}
	
	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityTask activityTask) {
		// Identity for comparison is the id column alone; every other field is ignored.
		return new Criteria("id", activityTask.getId());
	}
	
	public DataResult<ActivityTask> retrieveActivated()	{
		Criteria criteria = new Criteria("activated", true);
		return retrieve(criteria);
	}
	
	public DataResult<ActivityTask> retrieveExpiredActivities(long referenceTime) {
		// Expired means the row is inactive and its inactivationTime is at or before
		// referenceTime. With referenceTime 1000, an inactive row at 1000 matches and one at 1001
		// does not. An inactive row whose inactivationTime is 0 matches any non-negative
		// reference.
		Criteria criteria = new Criteria("activated", false);
		criteria.and("inactivationTime", "<=", referenceTime);
		return retrieve(criteria);
	}				
	
	public DataResult<ActivityTask> retrieveActivitiesFromTask(long taskId) {
		// the relationship's mandatory flag applies when the activity itself is not mandatory
		StringBuilder SQL = new StringBuilder();
		// mandatoryResult is 1 when AT.mandatory is 1; otherwise it takes the relationship's
		// value. For example, activity 0 with relationship 1 gives 1, and activity 0 with
		// relationship 0 gives 0.
		SQL.append("select case AT.mandatory when 1 then AT.mandatory else TATR.mandatoryActivityTaskOnTaskRelationship end as mandatoryResult, ");
		// The inner join keeps only activities that have a relationship row, so an activity linked
		// to no task never appears here.
		SQL.append("AT.* from ACTIVITYTASK AT inner join TASKACTIVITYTASKRELATIONSHIP TATR on AT.id = TATR.activityTaskId");
		SQL.append(" where TATR.taskId = ");
		SQL.append(taskId);
		// Relationships already finalized and deactivated activities are both left out.
		SQL.append(" and TATR.finalized = 0");
		SQL.append(" and AT.activated = 1");
		// The default ordering, spelled out by hand because this query is raw SQL.
		SQL.append(" order by AT.exhibitionOrder, AT.description");
		
		DataResult<ActivityTask> dataResult = doQueryBySQL(SQL.toString());
		return dataResult;
	}
	
	@Override
	protected ActivityTask readFromCursor(Cursor c) {
		// Builds one ActivityTask from the cursor's current row, looking up each column by name.
		// The mapping expects every ACTIVITYTASK column in the row, which both select-star queries
		// in this class supply.
		ActivityTask activityTask = new ActivityTask();
		
		activityTask.setId(c.getLong(c.getColumnIndex("id")));
		activityTask.setDescription(c.getString(c.getColumnIndex("description")));
		activityTask.setExhibitionOrder(c.getInt(c.getColumnIndex("exhibitionOrder")));
		activityTask.setConfirmClosure(c.getInt(c.getColumnIndex("confirmClosure")));
		
		// mandatoryResult is present only in rows from retrieveActivitiesFromTask. There it
		// replaces the stored mandatory flag; for any other query the plain column is used.
		if (isColumnOnCursor(c, "mandatoryResult"))
			activityTask.setMandatory(c.getInt(c.getColumnIndex("mandatoryResult")) == 1);
		else
			activityTask.setMandatory(c.getInt(c.getColumnIndex("mandatory")) == 1);
		
		activityTask.setExclusive(c.getInt(c.getColumnIndex("exclusive")) == 1);
		activityTask.setExecutionType(c.getInt(c.getColumnIndex("executionType")));
		activityTask.setCommunicationType(c.getInt(c.getColumnIndex("communicationType")));
		activityTask.setLoopExecution(c.getInt(c.getColumnIndex("loopExecution")) == 1);
		activityTask.setPhotosMinCount(c.getInt(c.getColumnIndex("photosMinCount")));
		activityTask.setPhotosMaxCount(c.getInt(c.getColumnIndex("photosMaxCount")));
		activityTask.setPhotoTips(c.getString(c.getColumnIndex("photoTips")));
		activityTask.setTakePhotos(c.getInt(c.getColumnIndex("takePhotos")) == 1);
		activityTask.setActivated(c.getInt(c.getColumnIndex("activated")) == 1);
		activityTask.setInactivationTime(c.getLong(c.getColumnIndex("inactivationTime")));
		activityTask.setPreviousActivityId(c.getLong(c.getColumnIndex("previousActivityId")));
		activityTask.setAlternativeId(c.getString(c.getColumnIndex("alternativeId")));
		activityTask.setAccelerated(c.getInt(c.getColumnIndex("accelerated")) == 1);
		activityTask.setShowGpsNotCapturedConfirmationMessage(c.getInt(c.getColumnIndex("showGpsNotCapturedConfirmationMessage")) == 1);
		activityTask.setGpsMandatory(c.getInt(c.getColumnIndex("gpsMandatory")) == 1);
		activityTask.setCaptureGps(c.getInt(c.getColumnIndex("captureGps")) == 1);
		activityTask.setActivityTypeId(c.getLong(c.getColumnIndex("activityTypeId")));
		// The shareDataType field lives in the column showShareDataOfDataCheckingButton, and the
		// write side uses the same column.
		activityTask.setShareDataType(c.getInt(c.getColumnIndex("showShareDataOfDataCheckingButton")));
		activityTask.setCanSuspendExecution(c.getInt(c.getColumnIndex("canSuspendExecution")) == 1);
		activityTask.setUrlIconDownload(c.getString(c.getColumnIndex("urlIconDownload")));
		activityTask.setShowCodeForCancellation(c.getInt(c.getColumnIndex("showCodeForCancellation")) == 1);
		// The integer identifier is turned back into a validation mode; the write side stores
		// getIdentifier() of the same enum.
		activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(c.getInt(c.getColumnIndex("ancestorActivityValidationType"))));
		activityTask.setActivityTaskTemplate(c.getInt(c.getColumnIndex("activityTaskTemplate")) == 1);
		activityTask.setActivityTaskTemplateType(c.getString(c.getColumnIndex("activityTaskTemplateType")));
		activityTask.setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(c.getInt(c.getColumnIndex("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit")) == 1);
		// The obstructive mode is kept in the column obstructiveActivityValidationType, whose name
		// differs from the field's.
		activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(
				c.getInt(c.getColumnIndex("obstructiveActivityValidationType"))));
		activityTask.setRetroalimentation(c.getString(c.getColumnIndex("retroalimentation")));
		activityTask.setShowCancelMessageOnExit(c.getInt(c.getColumnIndex("showCancelMessageOnExit")) == 1);
		activityTask.setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(
				c.getInt(c.getColumnIndex("showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection")) == 1);
		activityTask.setMessageOfFinalizeTask(c.getString(c.getColumnIndex("messageOfFinalizeTask")));
		activityTask.setConsiderWorkingJourney(c.getInt(c.getColumnIndex("considerWorkingJourney")) == 1);
		activityTask.setNegativeExecution(c.getInt(c.getColumnIndex("negativeExecution")) == 1);
		activityTask.setWorkingJourneyControl(c.getInt(c.getColumnIndex("workingJourneyControl")));
		activityTask.setSideMenu(c.getInt(c.getColumnIndex("sideMenu")) == 1);
		// sideMenuOptionExecution is stored in the column sideMenuMandatoryAsFirstExecution and
		// read as an int.
		activityTask.setSideMenuOptionExecution(c.getInt(c.getColumnIndex("sideMenuMandatoryAsFirstExecution")));
		activityTask.setSideMenuMandatoryFirstExecutionMessage(c.getString(c.getColumnIndex("sideMenuMandatoryFirstExecutionMessage")));
		activityTask.setShowExecutionsOnDashboard(c.getInt(c.getColumnIndex("showExecutionsOnDashboard")) == 1);

		return activityTask;
	}
	
	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityTask viewActivityTask, ContentValues values) {
		// Writes each field that readFromCursor reads, under the same column names, and includes
		// id. mandatoryResult is never written, so a task read through retrieveActivitiesFromTask
		// stores its combined flag into mandatory if it is saved.
		values.put("id", viewActivityTask.getId());
		values.put("description", viewActivityTask.getDescription());
		values.put("exhibitionOrder", viewActivityTask.getExhibitionOrder());
		values.put("confirmClosure", viewActivityTask.getConfirmClosure());
		values.put("mandatory", viewActivityTask.isMandatory() ? 1 : 0);
		values.put("exclusive", viewActivityTask.isExclusive() ? 1 : 0);
		values.put("executionType", viewActivityTask.getExecutionType());
		values.put("communicationType", viewActivityTask.getCommunicationType());
		values.put("loopExecution", viewActivityTask.isLoopExecution() ? 1 : 0);
		values.put("photosMinCount", viewActivityTask.getPhotosMinCount());
		values.put("photosMaxCount", viewActivityTask.getPhotosMaxCount());
		values.put("photoTips", viewActivityTask.getPhotoTips());
		values.put("takePhotos", viewActivityTask.isTakePhotos() ? 1 : 0);
		values.put("activated", viewActivityTask.isActivated() ? 1 : 0);		
		values.put("inactivationTime", viewActivityTask.getInactivationTime());
		values.put("previousActivityId", viewActivityTask.getPreviousActivityId());
		values.put("alternativeId", viewActivityTask.getAlternativeId());
		values.put("accelerated", viewActivityTask.isAccelerated());
		values.put("showGpsNotCapturedConfirmationMessage", viewActivityTask.getShowGpsNotCapturedConfirmationMessage() ? 1 : 0);
		values.put("gpsMandatory", viewActivityTask.isGpsMandatory() ? 1 : 0);
		values.put("captureGps", viewActivityTask.isCaptureGps() ? 1 : 0);
		values.put("activityTypeId", viewActivityTask.getActivityTypeId());
		values.put("showShareDataOfDataCheckingButton", viewActivityTask.getShareDataType());
		values.put("canSuspendExecution", viewActivityTask.canSuspendExecution());
		values.put("urlIconDownload", viewActivityTask.getUrlIconDownload());
		values.put("showCodeForCancellation", viewActivityTask.isShowCodeForCancellation());
		// Both validation-mode getters are dereferenced here and below, so the two modes must be
		// set before saving.
		values.put("ancestorActivityValidationType", viewActivityTask.getAncestorActivityValidationType().getIdentifier());
		values.put("activityTaskTemplate", viewActivityTask.isActivityTaskTemplate() ? 1 : 0);
		values.put("activityTaskTemplateType", viewActivityTask.getActivityTaskTemplateType());
		values.put("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit", viewActivityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() ? 1 : 0);
		values.put("obstructiveActivityValidationType", viewActivityTask.getObstructiveAncestorActivityValidationType().getIdentifier());
		values.put("retroalimentation", viewActivityTask.getRetroalimentation());
		values.put("showCancelMessageOnExit", viewActivityTask.isShowCancelMessageOnExit());
		values.put("showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection", viewActivityTask.isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection());
		values.put("messageOfFinalizeTask", viewActivityTask.getMessageOfFinalizeTask());
		values.put("considerWorkingJourney", viewActivityTask.isConsiderWorkingJourney());
		values.put("negativeExecution", viewActivityTask.isNegativeExecution());
		values.put("workingJourneyControl", viewActivityTask.getWorkingJourneyControl());
		values.put("sideMenu", viewActivityTask.isSideMenu());
		values.put("sideMenuMandatoryAsFirstExecution", viewActivityTask.getSideMenuOptionExecution());
		values.put("sideMenuMandatoryFirstExecutionMessage", viewActivityTask.getSideMenuMandatoryFirstExecutionMessage());
		values.put("showExecutionsOnDashboard", viewActivityTask.isShowExecutionsOnDashboard());
	}

	public boolean hasActivitiesTaskWithPhotoCapture() {
		// Counts over every row, activated or not; any count above zero gives true.
		Criteria criteria = new Criteria("takePhotos", true);
		return getRecordsCount(criteria) > 0;
	}

	public boolean hasActivitiesTaskWithAudioCapture() {
		// Audio capture is detected only through this flag, since it is the only audio column in
		// the mapping.
		Criteria criteria = new Criteria("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit", true);
		return getRecordsCount(criteria) > 0;
	}

	public boolean hasActivitiesTaskWithGpsCapture() {
		Criteria criteria = new Criteria("captureGps", true);
		return getRecordsCount(criteria) > 0;
	}

	public boolean thereIsMandatoryActivityForIds(List<Long> ids) {
		// Looks only at each row's own mandatory column. The relationship-level flag combined in
		// retrieveActivitiesFromTask plays no part here.
		Criteria criteria = new Criteria("mandatory", true);
		criteria.and("id", "IN", ids);
		return getRecordsCount(criteria) > 0;
	}

	public ActivityTask retrieveWhatsAppTemplateActivityTask(long taskId) {
		// Joins activities to relationships through the where clause and keeps the template
		// activity of type SEND_WHATSAPP linked to taskId. Neither activated nor finalized is
		// checked. Only the first row the query yields is returned.
		String SQL = "select ACTIVITYTASK.* from ACTIVITYTASK, TASKACTIVITYTASKRELATIONSHIP " +
				"where ACTIVITYTASK.id == TASKACTIVITYTASKRELATIONSHIP.activityTaskId and " +
				"TASKACTIVITYTASKRELATIONSHIP.taskId = " + taskId + " and ACTIVITYTASK.activityTaskTemplate = 1 " +
				"and ACTIVITYTASK.activityTaskTemplateType = '" + ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType() + "'";
		DataResult<ActivityTask> dataResult = doQueryBySQL(SQL);
		return dataResult.getFirstElementFromQueryResult();
	}

	public boolean thereIsWhatsAppTemplateActivityTask() {
		// Unlike retrieveWhatsAppTemplateActivityTask, this check spans all tasks and requires the
		// activity to be activated.
		Criteria criteria = new Criteria("activityTaskTemplate", true);
		criteria.and("activityTaskTemplateType", ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType());
		criteria.and("activated", true);
		return getRecordsCount(criteria) > 0;
	}

	public void changeActivityTaskConfirmClosureForLaRepublicaUIVersion() {
		// Every row with confirmClosure 2 or 3 becomes 1; rows with other values are left
		// unchanged.
		String SQL = "update ActivityTask set confirmClosure = 1 where confirmClosure = 2 or confirmClosure = 3";
		doQueryBySQL(SQL);
	}

	public DataResult<ActivityTask> activateActivitiesByIds(List<Long> activitiesIds) {
		Criteria criteria = new Criteria();
		// The ids are chained with or, so each row whose id is in the list is updated.
		for (Long activityId : activitiesIds)
			criteria.or("id", activityId);

		ContentValues contentValues = new ContentValues();
		// Resetting inactivationTime to 0 together with setting activated keeps these rows out of
		// retrieveExpiredActivities.
		contentValues.put("activated", true);
		contentValues.put("inactivationTime", 0);

		return update(contentValues, criteria);
	}

	public DataResult<ActivityTask> deleteByIds(List<Long> activitiesIds) {
		Criteria criteria = new Criteria();
		// Uses the same or-chain as activateActivitiesByIds; each listed row is deleted.
		for (Long activityId : activitiesIds)
			criteria.or("id", activityId);

		return delete(criteria);
	}

	public DataResult<ActivityTask> retrieveActivatesAndNotIn(List<Long> activitiesIdsToRemoveFromQuery) {
		Criteria criteria = new Criteria("activated", true);

		// The exclusion clause is added only for a non-empty list, so an empty list returns every
		// activated row.
		if (activitiesIdsToRemoveFromQuery.size() > 0) {
			StringBuilder criteriaSQL = new StringBuilder();
			criteriaSQL.append("id not in (");
			// Joins the ids with commas and skips the comma after the last one. For example, [4,
			// 7, 9] becomes "id not in (4,7,9)".
			for (int i = 0; i < activitiesIdsToRemoveFromQuery.size(); i++) {
				criteriaSQL.append(activitiesIdsToRemoveFromQuery.get(i));
				if (i < activitiesIdsToRemoveFromQuery.size() - 1)
					criteriaSQL.append(',');
			}
			criteriaSQL.append(")");
			criteria.and(criteriaSQL.toString());
		}
		return retrieve(criteria);
	}

	public DataResult<ActivityTask> retrieveActivityByTemplateTypes(ActivityTaskStructuralFunctionType[] templateTypes) {
		Criteria criteria = new Criteria("activityTaskTemplate", true);
		// Keeps activated template activities whose type is any of templateTypes; the enum array
		// itself is handed to Criteria.
		criteria.and("activityTaskTemplateType", "in", templateTypes);
		criteria.and("activated", true);
		return retrieve(criteria);
	}
}
