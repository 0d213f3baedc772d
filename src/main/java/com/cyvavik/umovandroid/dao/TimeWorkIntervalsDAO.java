/*
 * Keeps TimeWorkIntervals records in the TIMEWORKINTERVALS table. Each holds an agent, a date,
 * start and end hours, a type, a description, a travelled distance and a time without execution. A
 * record is identified by sequence together with date, but the public lookups filter on sequence
 * alone. Values pass through the row mapping unchanged, and dates and hours stay as strings.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TimeWorkIntervals;

public class TimeWorkIntervalsDAO extends DAO<TimeWorkIntervals> {

    public TimeWorkIntervalsDAO(Context context) {
        super("TIMEWORKINTERVALS", context);
    }

    /**
     * Filters on sequence only, so every row with that sequence is removed whatever its date. For
     * sequence 3 stored on two dates, both rows are deleted.
     */
    public void deleteBySequence(int sequence) {
        this.delete(new Criteria("sequence", sequence));

    }

    /**
     * Like deleteBySequence, this ignores date. When several dates share the sequence, only the
     * first row of the result is returned.
     */
    public TimeWorkIntervals retrieveBySequence(int sequence) {
        Criteria criteria = new Criteria("sequence", sequence);
        return retrieve(criteria).getFirstElementFromQueryResult();
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TimeWorkIntervals object) {
        // A record matches only when both sequence and date are equal, so the same sequence can
        // appear once per date.
        return new Criteria("sequence", object.getSequence()).and("date", object.getDate());
    }

    @Override
    protected TimeWorkIntervals readFromCursor(Cursor cursor) {
        TimeWorkIntervals timeWorkIntervals = new TimeWorkIntervals();
        timeWorkIntervals.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        timeWorkIntervals.setAgentId(cursor.getLong(cursor.getColumnIndex("agentId")));
        timeWorkIntervals.setDate(cursor.getString(cursor.getColumnIndex("date")));
        timeWorkIntervals.setInitialHour(cursor.getString(cursor.getColumnIndex("initialHour")));
        timeWorkIntervals.setFinalHour(cursor.getString(cursor.getColumnIndex("finalHour")));
        timeWorkIntervals.setType(cursor.getString(cursor.getColumnIndex("type")));
        timeWorkIntervals.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        // traveledDistance is the only numeric value here. date, initialHour, finalHour and
        // timeWithoutExecution are read as text and are not parsed.
        timeWorkIntervals.setTraveledDistance(cursor.getDouble(cursor.getColumnIndex("traveledDistance")));
        timeWorkIntervals.setTimeWithoutExecution(cursor.getString(cursor.getColumnIndex("timeWithoutExecution")));
        return timeWorkIntervals;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TimeWorkIntervals timeWorkIntervals, ContentValues values) {
        values.put("sequence", timeWorkIntervals.getSequence());
        values.put("agentId", timeWorkIntervals.getAgentId());
        values.put("date", timeWorkIntervals.getDate());
        values.put("initialHour", timeWorkIntervals.getInitialHour());
        values.put("finalHour", timeWorkIntervals.getFinalHour());
        values.put("type", timeWorkIntervals.getType());
        values.put("description", timeWorkIntervals.getDescription());
        values.put("traveledDistance", timeWorkIntervals.getTraveledDistance());
        values.put("timeWithoutExecution", timeWorkIntervals.getTimeWithoutExecution());
    }

}
