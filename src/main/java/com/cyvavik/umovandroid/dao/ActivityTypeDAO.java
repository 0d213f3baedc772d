/*
 * Maps ACTIVITYTYPE rows to ActivityType objects and back, and adds queries that select activity
 * types by the task they serve or by a flag. readFromCursor and setContentValuesToCreateOrUpdate
 * must use the same column names. Enum-like fields pass through parseByIdentifier on read and
 * getIdentifier on write. The helpers build either a Criteria for the inherited retrieve and
 * getRecordsCount or raw SQL for doQueryBySQL.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.type.ActivityTypeStructuralFunctionsType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

public class ActivityTypeDAO extends
		DAO<ActivityType> {

	public ActivityTypeDAO(Context context) {
		super("ACTIVITYTYPE", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// The default ordering, which retrieveAllActivityTypeFromTask repeats by hand at the end
		// of its SQL.
		return new String[] {"exhibitionOrder", "description"};
	}

	@Override
	protected ActivityType readFromCursor(Cursor c) {
		// A flag reads as true only when its column holds 1. The four view and function types are
		// rebuilt from their stored identifiers.
		ActivityType activityType = new ActivityType();
		activityType.setId(c.getLong(c.getColumnIndex("id")));
		activityType.setDescription(c.getString(c.getColumnIndex("description")));
		activityType.setShowTaskList(c.getInt(c.getColumnIndex("showTaskList")) == 1);
		activityType.setUrlIconDownload(c.getString(c.getColumnIndex("urlIconDownload")));
		activityType.setTaskExhibitionField1(c.getString(c.getColumnIndex("taskExhibitionField1")));
		activityType.setTaskExhibitionField2(c.getString(c.getColumnIndex("taskExhibitionField2")));
		activityType.setTaskExhibitionField3(c.getString(c.getColumnIndex("taskExhibitionField3")));
		activityType.setTaskExhibitionField4(c.getString(c.getColumnIndex("taskExhibitionField4")));
		activityType.setShowHeaderDataLocationAndTask(c.getInt(c.getColumnIndex("showHeaderDataLocationAndTask")) == 1);
		activityType.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(c.getInt(c.getColumnIndex("viewTypeTaskOnListOrGrid"))));
		activityType.setStructuralFunction(ActivityTypeStructuralFunctionsType.parseByIdentifier(c.getString(c.getColumnIndex("structuralFunction"))));
		// The task view type is read from the column viewTaskType, which is the same column the
		// write side uses.
		activityType.setTaskViewType(TaskViewType.parseByIdentifier(c.getInt(c.getColumnIndex("viewTaskType"))));
		activityType.setExhibitionOrder(c.getInt(c.getColumnIndex("exhibitionOrder")));
		activityType.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(c.getInt(c.getColumnIndex("activityTaskViewType"))));
		activityType.setTasksCanBeScripted(c.getInt(c.getColumnIndex("tasksCanBeScripted")) == 1);
		activityType.setShowCountTasksByActivityType(c.getInt(c.getColumnIndex("showCountTasksByActivityType")) == 1);
		activityType.setCalculateTraveledDistance(c.getInt(c.getColumnIndex("calculateTraveledDistance")) == 1);
		activityType.setShowMapOptionInTask(c.getInt(c.getColumnIndex("showMapOptionInTask")) == 1);
		activityType.setShowAnaliticalQueryOptionInTask(c.getInt(c.getColumnIndex("showAnaliticalQueryOptionInTask")) == 1);

		return activityType;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityType activityType) {
		// Identity for comparison is the id column alone.
		return new Criteria("id", activityType.getId());
	}
	
	public DataResult<ActivityType> retrieveAllActivityTypeFromTask(String taskId) {
		// taskId is placed unquoted into the SQL text, so it must be a numeric id string.
		String from = "JOIN TASK ON TASK.id = TASKACTIVITYTASKRELATIONSHIP.taskId WHERE TASK.id = " + taskId + " ";
		// Walks from type to activity task, then to relationship, then to task, keeping each type
		// used by at least one activity linked to the task. DISTINCT drops repeats when several
		// activities share a type. Finalized relationships and inactive activities are not
		// filtered out.
		String selectSQL = "SELECT DISTINCT ACTIVITYTYPE.* FROM ACTIVITYTYPE " +
				"JOIN ACTIVITYTASK ON ACTIVITYTYPE.id = ACTIVITYTASK.activityTypeId " +
				"JOIN TASKACTIVITYTASKRELATIONSHIP ON ACTIVITYTASK.id = TASKACTIVITYTASKRELATIONSHIP.activityTaskId " + from +
				"ORDER BY exhibitionOrder, description";
		DataResult<ActivityType> activityTypeResult = doQueryBySQL(selectSQL);
		return activityTypeResult;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityType activityType, ContentValues values) {
		// An id of 0 is treated as unset and left out of the values; any other id is written as
		// given.
		if(activityType.getId() != 0){
			values.put("id", activityType.getId());
		}
		values.put("description", activityType.getDescription());
		values.put("showTaskList", activityType.isShowTaskList());
		values.put("urlIconDownload", activityType.getUrlIconDownload());
		values.put("taskExhibitionField1", activityType.getTaskExhibitionField1());
		values.put("taskExhibitionField2", activityType.getTaskExhibitionField2());
		values.put("taskExhibitionField3", activityType.getTaskExhibitionField3());
		values.put("taskExhibitionField4", activityType.getTaskExhibitionField4());
		values.put("showHeaderDataLocationAndTask", activityType.isShowHeaderDataLocationAndTask());
		// All four type getters are dereferenced, so none of them may be null when saving.
		values.put("viewTypeTaskOnListOrGrid", activityType.getViewTypeTaskOnListOrGrid().getIdentifier());
		values.put("structuralFunction", activityType.getStructuralFunction().getIdentifier());
		values.put("viewTaskType", activityType.getTaskViewType().getIdentifier());
		values.put("exhibitionOrder", activityType.getExhibitionOrder());
		values.put("activityTaskViewType", activityType.getActivityTaskViewType().getIdentifier());
		values.put("tasksCanBeScripted", activityType.isTasksCanBeScripted());
		values.put("showCountTasksByActivityType", activityType.isShowCountTasksByActivityType());
		values.put("calculateTraveledDistance", activityType.isCalculateTraveledDistance());
		values.put("showMapOptionInTask", activityType.isShowMapOptionInTask());
		values.put("showAnaliticalQueryOptionInTask", activityType.isShowAnaliticalQueryOptionInTask());
	}

	public DataResult<ActivityType> retrieveAllWithoutMenuLateralStructuralFunction() {
		// Excludes only rows whose structuralFunction equals the MENU_LATERAL_STRUCTURAL_FUNCTION
		// identifier.
		Criteria criteria = new Criteria("structuralFunction", "<>", ActivityTypeStructuralFunctionsType.MENU_LATERAL_STRUCTURAL_FUNCTION.getIdentifier());

		return retrieve(criteria);
	}

	public DataResult<ActivityType> retrieveAllActivityTypesHasRouting() {
		// Compares against 1, the stored form of true.
		Criteria criteria = new Criteria("tasksCanBeScripted", 1);
		return retrieve(criteria);
	}

	public boolean thereAreActivitiesTypesWithTraveledDistance() {
		// True as soon as any activity type has calculateTraveledDistance set.
		Criteria criteria = new Criteria("calculateTraveledDistance", 1);
		return getRecordsCount(criteria) > 0;
	}
}
