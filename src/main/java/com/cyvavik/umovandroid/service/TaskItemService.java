/*
 * Task item CRUD service whose extra lookups by task, item and stored ids go straight to the
 * TaskItemDAO obtained by casting the base class's DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskItemDAO;
import com.cyvavik.umovandroid.model.TaskItem;

import java.util.HashSet;

public class TaskItemService extends CrudService<TaskItem> {
	
	private TaskItemDAO taskItemDAO;

	public TaskItemService(Context context) {
		super(new TaskItemDAO(context));
		
		taskItemDAO = (TaskItemDAO) getDAO();
	}

	public long getIdByTaskAndItem(long taskId, long itemId) {
		
		return taskItemDAO.getIdByTaskAndItem(taskId, itemId);
	}

	public boolean hasItemsOnTask(long taskId) {
		
		return taskItemDAO.hasItemsOnTask(taskId);
	}

	/**
	 * Collects values of the "id" column, unlike TaskTypeService, which reads "centralId".
	 */
	public HashSet<Long> retrieveAllIds() {
		return taskItemDAO.retrieveAllIds("id");	
	}	
}
