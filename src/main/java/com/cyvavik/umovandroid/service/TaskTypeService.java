/*
 * Task type CRUD service that uses the base class's DAO, cast once to TaskTypeDAO, for lookups by
 * id and for the set of stored central ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskTypeDAO;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.HashSet;

public class TaskTypeService extends CrudService<TaskType> {
	
	private final TaskTypeDAO taskTypeDAO;

	public TaskTypeService(Context context) {
		super(new TaskTypeDAO(context));
		
		taskTypeDAO = (TaskTypeDAO) getDAO();
		
	}
	
	/**
	 * Returns values of the "centralId" column rather than the local "id" column.
	 */
	public HashSet<Long> retrieveAllIds(){
		
		return taskTypeDAO.retrieveAllIds("centralId");
	}
	
	/**
	 * Looks the type up through TaskTypeDAO, by its centralId.
	 */
	public TaskType retrieveById(long id){
		
		return taskTypeDAO.retrieveById(id);
	}

}
