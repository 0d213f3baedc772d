/*
 * Starts a foreground sync that carries an online query for one selected list item. run builds a
 * ForegroundSyncController with the processing dialog and a listener whose only working callback
 * supplies the query data. The begin and end callbacks do nothing and no follow-up ActionBehavior
 * is returned, so the sync controller alone drives what happens after the query.
 */
package com.cyvavik.umovandroid.action.onlinequery;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.historical.HistoricalRecord;

public class ActionActivityOnlineQueryListSelect extends ActionBehavior {

    private final ListItemOnlineQuery listItemOnlineQuery;

    public ActionActivityOnlineQueryListSelect(Activity activity, ListItemOnlineQuery listItemOnlineQuery) {
        super(activity, true);
        this.listItemOnlineQuery = listItemOnlineQuery;
    }

    private String getData() {
        // Builds the query as "syncEntityId=internalId", with the internal id protocol-escaped and
        // URL-encoded so its characters cannot break the key=value format.
        return this.listItemOnlineQuery.getSyncEntityId() + "="
                + new HistoricalRecord().doProtocolCharactersEscapeAndUrlEncode(this.listItemOnlineQuery.getInternalId(), false, true);
    }

    @Override
    public void run() {
        ForegroundSyncController foregroundSyncController = new ForegroundSyncController(
                getActivity(), this.getProcessingDialog(), 10,
                new SyncListener() {

                    @Override
                    public void onSyncBegin() {

                    }

                    @Override
                    public void onSyncEnd(boolean appClosing, SyncResult syncResult, boolean forcedClearData) {

                    }

                    @Override
                    public String getDataOnlineQuery() {
                        // The sync controller pulls the query data through this callback.
                        return getData();
                    }

                    @Override
                    public ActionBehavior getActionBehavior() {
                        return null;
                    }
                });
        foregroundSyncController.sync();
    }
}
