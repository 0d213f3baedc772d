/*
 * Maps rows of the PLATFORMEVENT table to EcaEvent objects and back. The column names cross over:
 * the model's id lives in the eventId column and its eventPlatformId in the id column, in both
 * readFromCursor and setContentValuesToCreateOrUpdate.
 */
package com.cyvavik.umovandroid.dao.eca;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.EcaEvent;

public class EcaEventDAO extends DAO<EcaEvent> {

    public EcaEventDAO(Context context) {
        super("PLATFORMEVENT", context);
    }

    public DataResult<EcaEvent> retrieveByEcaPlatformEvent(EcaPlatformEvent platformEvent) {
        // Compares the platform event's id with the table's id column, which readFromCursor loads
        // into eventPlatformId, not into the event's own id.
        return retrieve(new Criteria("id", platformEvent.getId()));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(EcaEvent obj) {
        // Rows are matched by eventId because that column holds the model's id.
        return new Criteria("eventId", obj.getId());
    }

    @Override
    protected EcaEvent readFromCursor(Cursor c) {
        // eventId, description, id, executionType, showMessage,
        // numericComplement1
        EcaEvent event = new EcaEvent();
        event.setId(c.getLong(c.getColumnIndex("eventId")));
        event.setDescription(c.getString(c.getColumnIndex("description")));
        event.setEventPlatformId(c.getLong(c.getColumnIndex("id")));

        event.setExecutionType(c.getInt(c.getColumnIndex("executionType")));
        // Only a stored 1 turns showMessage on; any other value reads as false.
        event.setShowMessage(c.getInt(c.getColumnIndex("showMessage")) == 1);
        event.setNumericComplement1(c.getInt(c.getColumnIndex("numericComplement1")));
        return event;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(EcaEvent obj,
            ContentValues values) {
        values.put("eventId", obj.getId());
        values.put("description", obj.getDescription());
        values.put("id", obj.getEventPlatformId());

        values.put("executionType", obj.getExecutionType());
        values.put("showMessage", obj.isShowMessage());
        values.put("numericComplement1", obj.getNumericComplement1());
    }
}
