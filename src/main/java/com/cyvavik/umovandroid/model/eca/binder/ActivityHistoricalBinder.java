/*
 * Turns an app-side activity history record and its field history rows into the connector's
 * ActivityHistorical. Activity data goes through ActivityBinder and the start and finish
 * timestamps through the inherited formatToEcaDateAndTime. Each kept field row goes through
 * ActivityHistoryItemBinder, which may write image files to external storage as a side effect.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import android.content.Context;

import br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical;
import br.com.alrorel.umov.eca.connector.context.input.ActivityHistoryItem;

import com.cyvavik.umovandroid.model.FieldHistorical;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoricalBinder extends GenericEcaBinder {

    public static ActivityHistorical createBinder(Context context,
                                                  com.cyvavik.umovandroid.model.ActivityHistorical activityHistorical,
                                                  List<FieldHistorical> fieldHistoricalList) {
        ActivityHistorical activityHistoricalBinder = new ActivityHistorical();

        activityHistoricalBinder.setId(activityHistorical.getId());
        activityHistoricalBinder.setActivity(ActivityBinder.createBinder(activityHistorical.getActivityId(),
                activityHistorical.getActivityTaskDescription(),
                activityHistorical.getActivityTaskAlternativeId()));
        // The timestamps must be compact digit strings of at least 12 characters for the slicing
        // in formatToEcaDateAndTime; an empty or null timestamp becomes an empty string.
        activityHistoricalBinder.setStartTimeOnSystem(formatToEcaDateAndTime(activityHistorical.getDateAndTimeStart()));
        activityHistoricalBinder.setFinishTimeOnSystem(formatToEcaDateAndTime(activityHistorical.getDateAndTimeFinish()));
        // The schedule id on the connector object is the app record's task id.
        activityHistoricalBinder.setScheduleId(activityHistorical.getTaskId());

        List<br.com.alrorel.umov.eca.connector.context.input.ActivityHistoryItem> activityHistoryItems = new ArrayList<br.com.alrorel.umov.eca.connector.context.input.ActivityHistoryItem>();

        // Rows whose field type is "M" are dropped, and all other rows are converted in list
        // order, so the item list can be shorter than the input list.
        for (FieldHistorical fieldHistorical : fieldHistoricalList) {
            if ("M".equals(fieldHistorical.getFieldType())) {
                continue;
            } else {
                activityHistoryItems.add(ActivityHistoryItemBinder.createBinder(context, fieldHistorical));
            }
        }
        activityHistoricalBinder.setActivityHistoryItems(activityHistoryItems);
        // The data source is set to the character '0' on every call, boxed through the inherited
        // toCharacter.
        activityHistoricalBinder.setDataSource(toCharacter('0'));
        return activityHistoricalBinder;
    }
}
