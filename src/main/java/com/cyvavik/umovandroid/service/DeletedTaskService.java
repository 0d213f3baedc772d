/*
 * Provides the generic CRUD operations of CrudService for DeletedTask records, backed by a
 * DeletedTaskDAO built from the given context.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DeletedTaskDAO;
import com.cyvavik.umovandroid.model.DeletedTask;

public class DeletedTaskService extends CrudService<DeletedTask> {

    public DeletedTaskService(Context context) {
        super(new DeletedTaskDAO(context));
    }
}
