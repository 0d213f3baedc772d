/*
 * Maps rows of the ACTION table to ActionImpl objects and back for the generic DAO base class.
 * Actions are sorted by executionOrder, looked up for one event through the platformEventId
 * column, and matched for update by id. The table keeps a synchronous flag while the model keeps
 * an asynchronous one, so reading and writing both invert it.
 */
package com.cyvavik.umovandroid.dao.eca;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;

public class ActionDAO extends DAO<ActionImpl> {

    public ActionDAO(Context context) {
        super("ACTION", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] { "executionOrder" };
    }

    public DataResult<ActionImpl> retrieveByEventId(EcaEvent ecaEvent) {
        // The event's getId() value is compared against platformEventId, the same column
        // readFromCursor copies into the action's eventId.
        return retrieve(new Criteria("platformEventId", ecaEvent.getId()));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActionImpl obj) {
        return new Criteria("id", obj.getId());
    }

    @Override
    protected ActionImpl readFromCursor(Cursor c) {
        ActionImpl action = new ActionImpl();
        action.setId(c.getLong(c.getColumnIndex("id")));
        action.setEventId(c.getLong(c.getColumnIndex("platformEventId")));
        action.setConnectorId(c.getLong(c.getColumnIndex("connectorId")));
        // Only a stored 0 means asynchronous; 1 or any other value reads as synchronous.
        action.setAsynchronous(c.getInt(c.getColumnIndex("synchronous")) == 0);
        action.setActionParameter(c.getString(c.getColumnIndex("freeInput")));
        action.setExecutionOrder(c.getInt(c.getColumnIndex("executionOrder")));
        return action;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActionImpl obj, ContentValues values) {
        values.put("id", obj.getId());
        values.put("platformEventId", obj.getEventId());
        values.put("connectorId", obj.getConnectorId());
        values.put("synchronous", !obj.getAsynchronous());
        values.put("freeInput", obj.getActionParameter());
        values.put("executionOrder", obj.getExecutionOrder());
    }
}
