/*
 * Holds the display and behaviour settings of one activity type as a serializable, cloneable bean
 * whose fields are written by setters and read back by getters. The enum settings start at
 * explicit defaults rather than null: list layout with text and small image, no structural
 * function, and undefined task and activity-task view types. Readers therefore get a usable value
 * before any setter runs. The only derived query tests the structural function against
 * MENU_LATERAL_STRUCTURAL_FUNCTION, and the four task exhibition fields are stored without any
 * interpretation.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.type.ActivityTypeStructuralFunctionsType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

import java.io.Serializable;

public class ActivityType extends BaseEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty rather than null, so getDescription has a value before setDescription runs.
	 */
	private String description = "";
	private int exhibitionOrder;
	private boolean tasksCanBeScripted;
	private boolean hasTasks;
	private boolean calculateTraveledDistance;
	private boolean showTaskList;
	/**
	 * Defaults to the list layout with text and a small image until setViewTypeTaskOnListOrGrid
	 * replaces it.
	 */
	private ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid = ViewTaskOnListOrGridType.LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE;
	
	private String urlIconDownload;
	private boolean showCountTasksByActivityType;
	private boolean showHeaderDataLocationAndTask;
	private boolean showMapOptionInTask;
	private boolean showAnaliticalQueryOptionInTask;
	/**
	 * With this default, isStructuralFunctionMenuLateral is false until setStructuralFunction
	 * stores MENU_LATERAL_STRUCTURAL_FUNCTION.
	 */
	private ActivityTypeStructuralFunctionsType structuralFunction = ActivityTypeStructuralFunctionsType.WITHOUT_STRUCTURAL_FUNCTION;
	/**
	 * Both view types start as NOT_DEFINED rather than null, so they can be compared against that
	 * constant before being set.
	 */
	private TaskViewType taskViewType = TaskViewType.NOT_DEFINED;
	private ActivityTaskViewType activityTaskViewType = ActivityTaskViewType.NOT_DEFINED;

	/**
	 * Four independent text fields that are null until set. Nothing in this class checks, orders
	 * or combines them.
	 */
	private String taskExhibitionField1;
	private String taskExhibitionField2;
	private String taskExhibitionField3;
	private String taskExhibitionField4;

	public ActivityTaskViewType getActivityTaskViewType() {
		return activityTaskViewType;
	}

	public String getDescription() {
		return description;
	}

	public int getExhibitionOrder() {
		return exhibitionOrder;
	}

	public ActivityTypeStructuralFunctionsType getStructuralFunction() {
		return structuralFunction;
	}

	public String getTaskExhibitionField1() {
		return taskExhibitionField1;
	}

	public String getTaskExhibitionField2() {
		return taskExhibitionField2;
	}

	public String getTaskExhibitionField3() {
		return taskExhibitionField3;
	}

	public String getTaskExhibitionField4() {
		return taskExhibitionField4;
	}

	public TaskViewType getTaskViewType() {
		return taskViewType;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public ViewTaskOnListOrGridType getViewTypeTaskOnListOrGrid() {
		return viewTypeTaskOnListOrGrid;
	}

	public boolean isCalculateTraveledDistance() {
		return calculateTraveledDistance;
	}

	/**
	 * Reports the stored flag only; it is not computed from any list of tasks.
	 */
	public boolean isHasTasks() {
		return hasTasks;
	}

	public boolean isShowAnaliticalQueryOptionInTask() {
		return showAnaliticalQueryOptionInTask;
	}

	public boolean isShowCountTasksByActivityType() {
		return showCountTasksByActivityType;
	}

	public boolean isShowHeaderDataLocationAndTask() {
		return showHeaderDataLocationAndTask;
	}

	public boolean isShowMapOptionInTask() {
		return showMapOptionInTask;
	}

	public boolean isShowTaskList() {
		return showTaskList;
	}

	public boolean isStructuralFunctionMenuLateral() {
		// Compares by identity, which is exact for enum constants. A null structural function,
		// possible only after setStructuralFunction(null), gives false instead of throwing.
		return getStructuralFunction() == ActivityTypeStructuralFunctionsType.MENU_LATERAL_STRUCTURAL_FUNCTION;
	}

	public boolean isTasksCanBeScripted() {
		return tasksCanBeScripted;
	}

	public void setActivityTaskViewType(ActivityTaskViewType activityTaskViewType) {
		this.activityTaskViewType = activityTaskViewType;
	}

	public void setCalculateTraveledDistance(boolean calculateTraveledDistance) {
		this.calculateTraveledDistance = calculateTraveledDistance;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExhibitionOrder(int exhibitionOrder) {
		this.exhibitionOrder = exhibitionOrder;
	}

	public void setHasTasks(boolean hasTasks) {
		this.hasTasks = hasTasks;
	}

	public void setShowAnaliticalQueryOptionInTask(boolean showAnaliticalQueryOptionInTask) {
		this.showAnaliticalQueryOptionInTask = showAnaliticalQueryOptionInTask;
	}

	public void setShowCountTasksByActivityType(boolean showTasksCountInActivitiesList) {
		this.showCountTasksByActivityType = showTasksCountInActivitiesList;
	}

	public void setShowHeaderDataLocationAndTask(boolean showHeaderDataLocationAndTask) {
		this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
	}

	public void setShowMapOptionInTask(boolean showMapOptionInTask) {
		this.showMapOptionInTask = showMapOptionInTask;
	}

	public void setShowTaskList(boolean showTaskList) {
		this.showTaskList = showTaskList;
	}

	/**
	 * Passing null replaces the WITHOUT_STRUCTURAL_FUNCTION default, and getStructuralFunction
	 * then returns null.
	 */
	public void setStructuralFunction(ActivityTypeStructuralFunctionsType structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	public void setTaskExhibitionField1(String taskExhibitionField1) {
		this.taskExhibitionField1 = taskExhibitionField1;
	}

	public void setTaskExhibitionField2(String taskExhibitionField2) {
		this.taskExhibitionField2 = taskExhibitionField2;
	}

	public void setTaskExhibitionField3(String taskExhibitionField3) {
		this.taskExhibitionField3 = taskExhibitionField3;
	}

	public void setTaskExhibitionField4(String taskExhibitionField4) {
		this.taskExhibitionField4 = taskExhibitionField4;
	}

	public void setTaskViewType(TaskViewType taskViewType) {
		this.taskViewType = taskViewType;
	}

	public void setTasksCanBeScripted(boolean tasksCanBeScripted) {
		this.tasksCanBeScripted = tasksCanBeScripted;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public void setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid) {
		this.viewTypeTaskOnListOrGrid = viewTypeTaskOnListOrGrid;
	}

	@Override
	public ActivityType clone() throws CloneNotSupportedException{
		return (ActivityType) super.clone();
	}
}
