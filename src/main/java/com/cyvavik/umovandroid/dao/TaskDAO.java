package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.model.webrouter.WebRouterServiceLocal;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for TASK rows, matched by id. The task lists read the enableChat flag of the task
 * type and, when grouped by activity type, the activity type of each pending activity; a task
 * counts only the activities of TASKACTIVITYTASKRELATIONSHIP not finalized and still activated.
 */
public class TaskDAO extends DAO<Task> {

	/**
	 * Distinct collapses the repeated rows the activity joins produce, one per pending activity.
	 * When activityTypeId is also selected, a task is repeated once per distinct activity type.
	 */
	private static final String SELECT_TASK = "select distinct T.*, TT.enableChat as enableChat";

	/**
	 * The left join keeps tasks whose type is missing; their enableChat is null.
	 */
	private static final String FROM_TASK = " from TASK T left join TASKTYPE TT on TT.centralId = T.taskTypeId";

	/**
	 * Tasks with no unfinalized, activated activity drop out of any query using this join.
	 */
	private static final String JOIN_PENDING_ACTIVITIES =
			" inner join TASKACTIVITYTASKRELATIONSHIP TATR on TATR.taskId = T.id and TATR.finalized = 0" +
			" inner join ACTIVITYTASK AT on AT.id = TATR.activityTaskId and AT.activated = 1";

	public TaskDAO(Context context) {
		super("TASK", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Task task) {
		// Existing rows are matched only by id.
		return new Criteria("id", task.getId());
	}

	/**
	 * Only ASC and DESC are accepted; anything else sorts ascending.
	 */
	private String getOrderDirection(String orderType) {
		// The literal is on the left, so a null orderType gives ASC. Only these two keywords ever
		// reach the SQL text.
		return "DESC".equalsIgnoreCase(orderType) ? "DESC" : "ASC";
	}

	private String getOrderByOrdination(String orderType) {
		// Ordination is compared as text, ignoring case, so "10" sorts before "9". T.id, always
		// ascending, breaks ties and keeps limited results stable.
		return " T.ordination COLLATE NOCASE " + getOrderDirection(orderType) + ", T.id";
	}

	/**
	 * Runs the query adding "limit ?" when the limit is positive.
	 */
	private DataResult<Task> retrieveWithLimit(String sql, List<String> args, int limit) {
		// Copies the arguments because callers pass Collections.emptyList() or singletonList(),
		// which are immutable and would throw UnsupportedOperationException on add.
		List<String> allArgs = new ArrayList<String>(args);
		// A limit of zero or less means no limit.
		if (limit > 0) {
			sql += " limit ?";
			allArgs.add(String.valueOf(limit));
		}
		return retrieve(sql, allArgs.toArray(new String[0]));
	}

	private long countBySQL(String sql, String... args) {
		Cursor cursor = null;
		try {
			cursor = getDataBaseManager().getReadableDatabase().rawQuery(sql, args);
			// An empty cursor or any failure counts as 0, so errors read the same as no rows.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			closeCursor(cursor);
		}
	}

	private DataResult<Task> updateBySQL(ContentValues values, String whereClause, String... args) {
		try {
			SQLiteDatabase database = getDataBaseManager().getSqLiteDatabase();
			// The number of rows changed is ignored, so success is reported even when no row
			// matched.
			database.update(getTableName(), values, whereClause, args);
			return new DataResult<Task>(true, "", null);
		} catch (Exception e) {
			e.printStackTrace();
			return new DataResult<Task>(false, "Erro ao atualizar registro na tabela TASK: " + e.toString(), null);
		}
	}

	public int getTasksCountForLocation(long locationId) {
		return (int) countBySQL("select count(*) from TASK where locationId = ?", String.valueOf(locationId));
	}

	public boolean isThereTaskWithId(long taskId) {
		return countBySQL("select count(*) from TASK where id = ?", String.valueOf(taskId)) > 0;
	}

	public boolean hasTasksOnActivityType(long activityTypeId) {
		// count(*) counts joined activity rows, not tasks; only whether it is above zero is used.
		return countBySQL("select count(*) from TASK T" + JOIN_PENDING_ACTIVITIES + " where AT.activityTypeId = ?",
				String.valueOf(activityTypeId)) > 0;
	}

	public DataResult<Task> getTasksForLocation(long locationCentralId) {
		return retrieve(SELECT_TASK + FROM_TASK + " where T.locationId = ? order by T.id", String.valueOf(locationCentralId));
	}

	/**
	 * Tasks received from the server (not created on the device) whose ids are not in the given
	 * list.
	 */
	public DataResult<Task> retrieveOtherTasks(List<Long> centralIdsFromTasksOnServer) {
		// In SQL, "<> 1" is not true when usingInternalId is null, so such rows are excluded too.
		StringBuilder sql = new StringBuilder(SELECT_TASK + FROM_TASK + " where T.usingInternalId <> 1");
		List<String> args = new ArrayList<String>();
		// A null or empty list excludes nothing, so every task received from the server is
		// returned.
		if (centralIdsFromTasksOnServer != null && !centralIdsFromTasksOnServer.isEmpty()) {
			sql.append(" and T.id not in (");
			for (int i = 0; i < centralIdsFromTasksOnServer.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(String.valueOf(centralIdsFromTasksOnServer.get(i)));
			}
			sql.append(")");
		}
		return retrieve(sql.toString(), args.toArray(new String[0]));
	}

	/**
	 * A task created on the device gets the id the server gave it and stops using an internal id.
	 */
	public DataResult<Task> replaceIdWithCentralId(long currentId, long centralId) {
		ContentValues values = new ContentValues();
		// Changes the primary key of the TASK row only. Rows elsewhere that hold currentId are not
		// touched by this method.
		values.put("id", centralId);
		values.put("usingInternalId", 0);
		return updateBySQL(values, "id = ?", String.valueOf(currentId));
	}

	public void updateStartDateAndTimeAndHasExecutionHistoricalFlag(Task task) {
		ContentValues values = new ContentValues();
		values.put("startDateAndTime", task.getStartDateAndTime());
		values.put("hasBeginExecutionHistorical", task.hasBeginExecutionHistorical() ? 1 : 0);
		// The update result is dropped; a failure is only logged.
		updateBySQL(values, "id = ?", String.valueOf(task.getId()));
	}

	/**
	 * The chat of a task is identified by the task token.
	 */
	public void setTaskNotReadChatMessageStatus(String taskToken, boolean hasChatMessageNotRead) {
		ContentValues values = new ContentValues();
		values.put("hasChatMessageNotRead", hasChatMessageNotRead ? 1 : 0);
		// Every row with this token is updated.
		updateBySQL(values, "taskToken = ?", taskToken);
	}

	/**
	 * Clears the marks left by an earlier routing, so every task can be routed again.
	 */
	public void unmarkTasksWereRoutingByRadiusOrCurrentDate() {
		ContentValues values = new ContentValues();
		// A null where clause updates every row. A value of 1 means the task can be routed, 0 that
		// it was excluded.
		values.put("taskRoutingByRadiusOrCurrentDate", 1);
		updateBySQL(values, null);
	}

	/**
	 * @param idsCommaSeparated task ids such as "4,9"
	 */
	public void markTasksAsNotRoutingByRadiusOrCurrentDate(String idsCommaSeparated) {
		// "4,9" gives ["4","9"]; an empty string gives an empty array, and the method returns
		// without updating.
		String[] ids = TextUtils.split(idsCommaSeparated, ",");
		if (ids.length == 0) {
			return;
		}
		StringBuilder whereClause = new StringBuilder("id in (");
		for (int i = 0; i < ids.length; i++) {
			// Trimmed so "4, 9" binds "9" rather than " 9". The same array is then passed as the
			// arguments.
			ids[i] = ids[i].trim();
			whereClause.append(i == 0 ? "?" : ",?");
		}
		whereClause.append(")");
		ContentValues values = new ContentValues();
		values.put("taskRoutingByRadiusOrCurrentDate", 0);
		updateBySQL(values, whereClause.toString(), ids);
	}

	public DataResult<Task> retrieveAllTasksWithoutGroupedByActivityType(int ordinationWayTask, int limit, String orderType) {
		String sql = SELECT_TASK + FROM_TASK + " order by T.groupingField COLLATE NOCASE," + getOrderByOrdination(orderType);
		return retrieveWithLimit(sql, Collections.<String>emptyList(), limit);
	}

	/**
	 * One row per task and activity type of its pending activities, with activityTypeId set, in
	 * activity type order.
	 */
	public DataResult<Task> retrieveAllTasksGroupedByActivityType(int ordinationWayTask, int limit, String orderType) {
		// A task with pending activities of two types appears twice, and the limit counts those
		// rows, not tasks. The left join keeps activities whose type row is missing. Their type
		// columns are null, and SQLite sorts nulls first in ascending order.
		String sql = SELECT_TASK + ", AT.activityTypeId as activityTypeId" + FROM_TASK + JOIN_PENDING_ACTIVITIES +
				" left join ACTIVITYTYPE ATY on ATY.id = AT.activityTypeId" +
				" order by ATY.exhibitionOrder, ATY.description COLLATE NOCASE, AT.activityTypeId," + getOrderByOrdination(orderType);
		return retrieveWithLimit(sql, Collections.<String>emptyList(), limit);
	}

	public DataResult<Task> retrieveTasksFilteredByActivityType(long activityTypeId, int ordinationWayTask, int limit, String orderType) {
		String sql = SELECT_TASK + ", AT.activityTypeId as activityTypeId" + FROM_TASK + JOIN_PENDING_ACTIVITIES +
				" where AT.activityTypeId = ? order by" + getOrderByOrdination(orderType);
		return retrieveWithLimit(sql, Collections.singletonList(String.valueOf(activityTypeId)), limit);
	}

	/**
	 * Tasks with a pending activity that has no activity type.
	 */
	public DataResult<Task> retrieveTasksWithoutActivityType(int ordinationWayTask, int limit, String orderType) {
		String sql = SELECT_TASK + FROM_TASK + JOIN_PENDING_ACTIVITIES +
				" where (AT.activityTypeId is null or AT.activityTypeId = 0) order by" + getOrderByOrdination(orderType);
		return retrieveWithLimit(sql, Collections.<String>emptyList(), limit);
	}

	/**
	 * Tasks with a value for the execution radius custom field and one of the given activities
	 * pending.
	 */
	public DataResult<Task> retrieveTasksThatExecuteBasedOnExecutionRadius(CustomField executionRadiusCustomField, List<ActivityTask> activities) {
		// Returns before querying, so an empty "in ()" is never built.
		if (activities == null || activities.isEmpty()) {
			return new DataResult<Task>(true, "", new ArrayList<Task>());
		}
		List<String> args = new ArrayList<String>();
		// Only tasks whose custom field value is neither null nor empty match, because coalesce
		// maps null to ''. Unlike JOIN_PENDING_ACTIVITIES, this join does not check
		// ACTIVITYTASK.activated. The distinct in SELECT_TASK returns a task once even when
		// several of its activities match.
		StringBuilder sql = new StringBuilder(SELECT_TASK + FROM_TASK +
				" inner join CUSTOMFIELDVALUE CFV on CFV.entityId = T.id and CFV.entityType = ? and CFV.customFieldId = ?" +
				" inner join TASKACTIVITYTASKRELATIONSHIP TATR on TATR.taskId = T.id and TATR.finalized = 0" +
				" where coalesce(CFV.externalValue, '') <> '' and TATR.activityTaskId in (");
		// Arguments follow placeholder order: entity type, custom field id, then one per activity
		// id.
		args.add(String.valueOf(CustomFieldEntityType.TASK.getIdentifier()));
		args.add(String.valueOf(executionRadiusCustomField.getCentralId()));
		for (int i = 0; i < activities.size(); i++) {
			sql.append(i == 0 ? "?" : ",?");
			args.add(String.valueOf(activities.get(i).getId()));
		}
		sql.append(") order by T.id");
		return retrieve(sql.toString(), args.toArray(new String[0]));
	}

	/**
	 * Searches the text, without accents and in lower case, in the selected fields: the searchable
	 * task columns and the custom fields of the task or of its location. Without a selected field
	 * the combined searchable column is used. The activity type, when given, limits the search to
	 * tasks with a pending activity of that type.
	 */
	public DataResult<Task> searchTasks(String textToSearch, List<SearchTaskAndLocationField> selectedFields, ActivityType activityType,
										int limit, int ordinationWayTask, String orderType) {
		// The % on both sides matches the cleaned text anywhere. Any % or _ typed by the user also
		// acts as a LIKE wildcard.
		String pattern = "%" + CleanerAccentsAndCedilla.getInstance().getCleanAndLowerCase(textToSearch) + "%";
		List<String> args = new ArrayList<String>();
		StringBuilder sql = new StringBuilder(SELECT_TASK + FROM_TASK);
		if (activityType != null) {
			// Without an activity type there is no join, so tasks with no pending activity are
			// searched as well.
			sql.append(JOIN_PENDING_ACTIVITIES);
		}
		sql.append(" where (");
		int conditions = 0;
		if (selectedFields != null) {
			for (SearchTaskAndLocationField field : selectedFields) {
				// The increment comes after the test, so the first condition gets no leading "or".
				if (conditions++ > 0) {
					sql.append(" or ");
				}
				if (field.isCustomField()) {
					boolean fromLocation = field.isCustomFieldWithOriginFromLocation();
					// Argument order must follow the placeholders: field id, entity type, then the
					// pattern added after this branch. For location fields the value is matched
					// against the task's locationId, not its id.
					sql.append("exists (select 1 from CUSTOMFIELDVALUE CFV where CFV.customFieldId = ? and CFV.entityType = ?" +
							" and CFV.entityId = " + (fromLocation ? "T.locationId" : "T.id") + " and lower(CFV.externalValue) like ?)");
					args.add(field.getFieldId());
					args.add(String.valueOf((fromLocation ? CustomFieldEntityType.LOCATION : CustomFieldEntityType.TASK).getIdentifier()));
				} else {
					// static fields are named "task.<column>"
					String column = field.getFieldId().substring(field.getFieldId().indexOf('.') + 1);
					sql.append("T.").append(column).append(" like ?");
				}
				args.add(pattern);
			}
		}
		// With no selected fields the clause would be an empty "()", so the combined searchable
		// column is searched instead.
		if (conditions == 0) {
			sql.append("T.searchableColumnWithoutAccentsAndCedilla like ?");
			args.add(pattern);
		}
		// The parentheses keep the "or" group together, so the activity type condition applies to
		// every alternative.
		sql.append(")");
		if (activityType != null) {
			sql.append(" and AT.activityTypeId = ?");
			args.add(String.valueOf(activityType.getId()));
		}
		sql.append(" order by").append(getOrderByOrdination(orderType));
		return retrieveWithLimit(sql.toString(), args, limit);
	}

	/**
	 * One schedule per task with a pending activity of the web router activity type (any pending
	 * activity when the type is null), with its location, in the task list order.
	 */
	public List<WebRouterSchedule> getWebRouterSchedules(SystemParameters systemParameters, ActivityType webRouterActivityType) {
		List<WebRouterSchedule> schedules = new ArrayList<WebRouterSchedule>();
		List<String> args = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("select distinct T.id as taskId, T.priority, T.dateAndTime, T.expectedEndingDateAndTime, T.ordination," +
				" L.centralId, L.description, L.streetType, L.street, L.streetNumber, L.streetComplement, L.neighborhood, L.city, L.state," +
				" L.geoCoordinate from TASK T" + JOIN_PENDING_ACTIVITIES + " left join LOCATION L on L.centralId = T.locationId");
		if (webRouterActivityType != null) {
			sql.append(" where AT.activityTypeId = ?");
			args.add(String.valueOf(webRouterActivityType.getId()));
		}
		// The direction comes from the system parameters, not from the caller.
		sql.append(" order by").append(getOrderByOrdination(systemParameters.isOrderByTasksForDesc() ? "DESC" : "ASC"));

		DateFormatter dateFormatter = new DateFormatter();
		Cursor cursor = null;
		try {
			cursor = getDataBaseManager().getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				Location location = new Location();
				// Every column read here comes from LOCATION except those aliased or taken from
				// TASK; "description" is the location's, since no task description is selected.
				location.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
				location.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				location.setStreetType(cursor.getString(cursor.getColumnIndex("streetType")));
				location.setStreet(cursor.getString(cursor.getColumnIndex("street")));
				location.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));
				location.setStreetComplement(cursor.getString(cursor.getColumnIndex("streetComplement")));
				location.setNeighborhood(cursor.getString(cursor.getColumnIndex("neighborhood")));
				location.setCity(cursor.getString(cursor.getColumnIndex("city")));
				location.setState(cursor.getString(cursor.getColumnIndex("state")));
				location.setGeoCoordinate(cursor.getString(cursor.getColumnIndex("geoCoordinate")));

				WebRouterServiceLocal serviceLocal = new WebRouterServiceLocal();
				// The service local is identified by the location's central id.
				serviceLocal.setId(location.getCentralId());
				serviceLocal.setDescription(location.getDescription());
				serviceLocal.setAddress(location.getFormattedAddress());
				serviceLocal.setGeoposition(location.getGeoCoordinate());

				WebRouterSchedule schedule = new WebRouterSchedule();
				schedule.setId(cursor.getLong(cursor.getColumnIndex("taskId")));
				schedule.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
				schedule.setStartDateAndTime(dateFormatter.convertDateToStringDBFormat(dateFormatter.convertStringInternalFormatToDateAndTime(
						cursor.getString(cursor.getColumnIndex("dateAndTime"))), true, true));
				schedule.setEndDateAndTime(dateFormatter.convertDateToStringDBFormat(dateFormatter.convertStringInternalFormatToDateAndTime(
						cursor.getString(cursor.getColumnIndex("expectedEndingDateAndTime"))), true, true));
				schedule.setServicelocal(serviceLocal);
				schedules.add(schedule);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return schedules;
	}

	@Override
	protected Task readFromCursor(Cursor c) {
		Task task = new Task();

		task.setId(c.getLong(c.getColumnIndex("id")));
		task.setLocationId(c.getLong(c.getColumnIndex("locationId")));
		task.setDateAndTime(c.getString(c.getColumnIndex("dateAndTime")));
		task.setObservation(c.getString(c.getColumnIndex("observation")));
		task.setPriority(c.getInt(c.getColumnIndex("priority")));
		task.setCustomField1(c.getString(c.getColumnIndex("customField1")));
		task.setCustomField2(c.getString(c.getColumnIndex("customField2")));
		task.setCustomField3(c.getString(c.getColumnIndex("customField3")));
		task.setCustomField4(c.getString(c.getColumnIndex("customField4")));
		task.setCustomField5(c.getString(c.getColumnIndex("customField5")));
		task.setCustomField6(c.getString(c.getColumnIndex("customField6")));
		task.setCustomField7(c.getString(c.getColumnIndex("customField7")));
		task.setCustomField8(c.getString(c.getColumnIndex("customField8")));
		task.setCustomField9(c.getString(c.getColumnIndex("customField9")));
		task.setCustomField10(c.getString(c.getColumnIndex("customField10")));
		task.setDescription(c.getString(c.getColumnIndex("description")));
		task.setOrdination(c.getString(c.getColumnIndex("ordination")));
		// Flags are stored as 1/0; any other value reads as false.
		task.setHasBeginExecutionHistorical(c.getInt(c.getColumnIndex("hasBeginExecutionHistorical")) == 1);
		task.setRecreateTaskAfterFinish(c.getInt(c.getColumnIndex("recreateTaskAfterFinish")) == 1);
		task.setUsingInternalId(c.getInt(c.getColumnIndex("usingInternalId")) == 1);
		task.setAcceleratedActivityTaskId(c.getLong(c.getColumnIndex("acceleratedActivityTaskId")));
		task.setExpectedEndingDateAndTime(c.getString(c.getColumnIndex("expectedEndingDateAndTime")));
		task.setMinutesOfToleranceBeforeDateTime(c.getString(c.getColumnIndex("minutesOfToleranceBeforeDateTime")));
		task.setMinutesOfToleranceAfterDateTime(c.getString(c.getColumnIndex("minutesOfToleranceAfterDateTime")));
		task.setMinutesOfToleranceBeforeEnd(c.getString(c.getColumnIndex("minutesOfToleranceBeforeEnd")));
		task.setMinutesOfToleranceAfterEnd(c.getString(c.getColumnIndex("minutesOfToleranceAfterEnd")));
		task.setLocationDescription(c.getString(c.getColumnIndex("locationDescription")));
		task.setLocationAddress(c.getString(c.getColumnIndex("locationAddress")));
		task.setLocationAlternativeId(c.getString(c.getColumnIndex("locationAlternativeId")));
		task.setLocationCorporateName(c.getString(c.getColumnIndex("locationCorporateName")));
		task.setUrlIconDownload(c.getString(c.getColumnIndex("urlIconDownload")));
		task.setValidateDateTime(c.getInt(c.getColumnIndex("validateDateTime")) == 1);
		task.setGroupingField(c.getString(c.getColumnIndex("groupingField")));
		task.setTaskTypeId(c.getLong(c.getColumnIndex("taskTypeId")));
		task.setAlternativeId(c.getString(c.getColumnIndex("alternativeId")));
		task.setTaskToken(c.getString(c.getColumnIndex("taskToken")));
		task.setSearchableColumnWithoutAccentsAndCedilla(c.getString(c.getColumnIndex("searchableColumnWithoutAccentsAndCedilla")));
		task.setSearchableLocationAlternativeIdColumn(c.getString(c.getColumnIndex("searchableLocationAlternativeIdColumn")));
		task.setSearchableLocationDescriptionColumn(c.getString(c.getColumnIndex("searchableLocationDescriptionColumn")));
		task.setSearchableLocationAddressColumn(c.getString(c.getColumnIndex("searchableLocationAddressColumn")));
		task.setSearchableObservationColumn(c.getString(c.getColumnIndex("searchableObservationColumn")));
		task.setSearchableLocationCorporateNameColumn(c.getString(c.getColumnIndex("searchableLocationCorporateNameColumn")));
		task.setStartDateAndTime(c.getString(c.getColumnIndex("startDateAndTime")));
		task.setHasMandatoryActivity(c.getInt(c.getColumnIndex("hasMandatoryActivity")) == 1);
		task.setHasChatMessageNotRead(c.getInt(c.getColumnIndex("hasChatMessageNotRead")) == 1);
		task.setChatGroupChannel(c.getString(c.getColumnIndex("chatGroupChannel")));
		task.setChatToken(c.getString(c.getColumnIndex("chatToken")));
		task.setChatUser(c.getString(c.getColumnIndex("chatUser")));
		task.setTaskRoutingByRadiusOrCurrentDate(c.getInt(c.getColumnIndex("taskRoutingByRadiusOrCurrentDate")) == 1);
		// read only from the task list queries
		if (isColumnOnCursor(c, "enableChat")) {
			task.setEnableChat(c.getInt(c.getColumnIndex("enableChat")) == 1);
		}
		// Only the grouped and filtered-by-type queries select this column.
		if (isColumnOnCursor(c, "activityTypeId")) {
			task.setActivityTypeId(c.getLong(c.getColumnIndex("activityTypeId")));
		}

		return task;
	}

	/**
	 * taskRoutingByRadiusOrCurrentDate is changed only by the routing updates above.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(Task task, ContentValues values) {
		// enableChat and activityTypeId are not written because they come from joins, not from
		// TASK columns.
		values.put("id", task.getId());
		values.put("locationId", task.getLocationId());
		values.put("dateAndTime", task.getDateAndTime());
		values.put("observation", task.getObservation());
		values.put("priority", task.getPriority());
		values.put("customField1", task.getCustomField1());
		values.put("customField2", task.getCustomField2());
		values.put("customField3", task.getCustomField3());
		values.put("customField4", task.getCustomField4());
		values.put("customField5", task.getCustomField5());
		values.put("customField6", task.getCustomField6());
		values.put("customField7", task.getCustomField7());
		values.put("customField8", task.getCustomField8());
		values.put("customField9", task.getCustomField9());
		values.put("customField10", task.getCustomField10());
		values.put("description", task.getDescription());
		values.put("ordination", task.getOrdination());
		values.put("hasBeginExecutionHistorical", task.hasBeginExecutionHistorical() ? 1 : 0);
		values.put("recreateTaskAfterFinish", task.mustRecreateTaskAfterFinish() ? 1 : 0);
		values.put("usingInternalId", task.isUsingInternalId() ? 1 : 0);
		values.put("acceleratedActivityTaskId", task.getAcceleratedActivityTaskId());
		values.put("expectedEndingDateAndTime", task.getExpectedEndingDateAndTime());
		values.put("minutesOfToleranceBeforeDateTime", task.getMinutesOfToleranceBeforeDateTime());
		values.put("minutesOfToleranceAfterDateTime", task.getMinutesOfToleranceAfterDateTime());
		values.put("minutesOfToleranceBeforeEnd", task.getMinutesOfToleranceBeforeEnd());
		values.put("minutesOfToleranceAfterEnd", task.getMinutesOfToleranceAfterEnd());
		values.put("locationDescription", task.getLocationDescription());
		values.put("locationAddress", task.getLocationAddress());
		values.put("locationAlternativeId", task.getLocationAlternativeId());
		values.put("locationCorporateName", task.getLocationCorporateName());
		values.put("urlIconDownload", task.getUrlIconDownload());
		values.put("validateDateTime", task.getValidateDateTime() ? 1 : 0);
		values.put("groupingField", task.getGroupingField());
		values.put("taskTypeId", task.getTaskTypeId());
		values.put("alternativeId", task.getAlternativeId());
		values.put("taskToken", task.getTaskToken());
		values.put("searchableColumnWithoutAccentsAndCedilla", task.getSearchableColumnWithoutAccentsAndCedilla());
		values.put("searchableLocationAlternativeIdColumn", task.getSearchableLocationAlternativeIdColumn());
		values.put("searchableLocationDescriptionColumn", task.getSearchableLocationDescriptionColumn());
		values.put("searchableLocationAddressColumn", task.getSearchableLocationAddressColumn());
		values.put("searchableObservationColumn", task.getSearchableObservationColumn());
		values.put("searchableLocationCorporateNameColumn", task.getSearchableLocationCorporateNameColumn());
		values.put("startDateAndTime", task.getStartDateAndTime());
		values.put("hasMandatoryActivity", task.isHasMandatoryActivity() ? 1 : 0);
		values.put("hasChatMessageNotRead", task.isHasChatMessageNotRead() ? 1 : 0);
		values.put("chatGroupChannel", task.getChatGroupChannel());
		values.put("chatToken", task.getChatToken());
		values.put("chatUser", task.getChatUser());
	}
}
