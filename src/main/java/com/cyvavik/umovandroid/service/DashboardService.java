package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DashboardDAO;
import com.cyvavik.umovandroid.model.Dashboard;

import java.util.HashSet;

/**
 * Dashboards (DASHBOARD) received in the sync and listed in the menu.
 */
public class DashboardService extends CrudService<Dashboard> {

    public DashboardService(Context context) {
        super(new DashboardDAO(context));
    }

    public HashSet<Long> retrieveAllIds() {
        // Dashboards are keyed by the "id" column.
        return getDAO().retrieveAllIds("id");
    }
}
