/*
 * Uses the current agent's central id as the record; it needs no task manager, so the superclass
 * gets null for it.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.service.AgentService;

public class PersonListDataSource extends DefaultEntitiesListDataSource {

    public PersonListDataSource(Context context){
        super(context, null);
    }

    @Override
    protected long getRecordId() {
        return new AgentService(getContext()).getCurrentAgent().getCentralId();
    }
}
