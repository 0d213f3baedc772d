/*
 * Serializes the single pending new-task confirmation, if there is one, into one twelve-field
 * record under its section tag. Two helpers format a Date through DateFormatter's internal format
 * and split the result into a date part and an hour part, so each date is sent as two separate
 * fields. When the service returns null, no record is added.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.NewTaskConfirmation;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;

import java.util.Date;

public class NewTaskConfirmationSync extends EntityHistoricalDataGenerator {

    private NewTaskConfirmationService newTaskConfirmationService;

    public NewTaskConfirmationSync(StringBuilder contentBuilder, Context context) {
        super("CONFIRMACAONOVATAREFA", contentBuilder);
        newTaskConfirmationService = new NewTaskConfirmationService(context);
    }

    /**
     * Keeps the first eight characters of the formatted date-and-time. getFormattedHour takes
     * everything after them, so together the two rebuild the full formatted string.
     */
    private String getFormattedDate(Date date) {
        DateFormatter formatter = new DateFormatter();
        String dateAndTime = formatter.convertDateAndTimeToStringInternalFormat(date);
        return dateAndTime.substring(0, 8);
    }

    private String getFormattedHour(Date date) {
        DateFormatter formatter = new DateFormatter();
        String dateAndTime = formatter.convertDateAndTimeToStringInternalFormat(date);
        return dateAndTime.substring(8);
    }

    @Override
    public void generateRecordsData() {

        NewTaskConfirmation newTaskConfirmation = newTaskConfirmationService.getNewTaskConfirmation();
        if (newTaskConfirmation != null) {

            HistoricalRecord record = new HistoricalRecord();
            record.addField(newTaskConfirmation.getLocationId());
            record.addField(newTaskConfirmation.getActivitiesList());
            record.addField(getFormattedDate(newTaskConfirmation.getStartDate()));
            record.addField(getFormattedHour(newTaskConfirmation.getStartDate()));
            record.addField(newTaskConfirmation.getSyncCounter());
            // The end date is optional: when it is null, both its date and hour fields are sent as
            // empty strings, so the fields after them keep their positions.
            record.addField(newTaskConfirmation.getEndDate() != null ? getFormattedDate(newTaskConfirmation.getEndDate()) : "");
            record.addField(newTaskConfirmation.getEndDate() != null ? getFormattedHour(newTaskConfirmation.getEndDate()) : "");
            record.addField(newTaskConfirmation.getObservation());
            record.addField(newTaskConfirmation.getTaskTypeId());
            // Null filters are replaced by "" before reaching addField.
            record.addField(newTaskConfirmation.getFilter1() != null ? newTaskConfirmation.getFilter1() : "");
            record.addField(newTaskConfirmation.getFilter2() != null ? newTaskConfirmation.getFilter2() : "");
            record.addField(newTaskConfirmation.getFilter3() != null ? newTaskConfirmation.getFilter3() : "");

            addRecord(record);

        }
    }
}
