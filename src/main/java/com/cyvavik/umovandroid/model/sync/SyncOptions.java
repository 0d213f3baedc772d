/*
 * Serializable holder for one route id used as sync options; the id is 0 until setRouteId is
 * called.
 */
package com.cyvavik.umovandroid.model.sync;

import java.io.Serializable;

public class SyncOptions implements Serializable {

    private long routeId;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }
}
