/*
 * Inherited CRUD operations over Long values, backed by a TaskConferenceDAO created from the
 * supplied context.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskConferenceDAO;

public class TaskConferenceService extends CrudService<Long> {

    public TaskConferenceService(Context context) {
        super(new TaskConferenceDAO(context));
    }

}
