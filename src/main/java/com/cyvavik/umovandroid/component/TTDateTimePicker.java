package com.cyvavik.umovandroid.component;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date button and a time button that open the system pickers; the date and time fields show the
 * one they need. The chosen moment is reported to the listener.
 */
public class TTDateTimePicker extends LinearLayout {

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(Date dateTime);
    }

    private Button datePickerButton;
    private Button timePickerButton;
    private Date dateTime;
    private OnDateTimeChangedListener listener;
    private DateFormatter dateFormatter = new DateFormatter();

    public TTDateTimePicker(Context context) {
        this(context, null);
    }

    public TTDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        datePickerButton = new Button(context);
        timePickerButton = new Button(context);
        // Width 0 with weight 1 gives each visible button an equal share of the row.
        addView(datePickerButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timePickerButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        datePickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        timePickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        // Until a moment is set, both buttons show the "select" texts.
        showDateTime();
    }

    private Calendar getCalendar() {
        // With nothing chosen, the pickers open at the current moment.
        Calendar calendar = Calendar.getInstance();
        if (dateTime != null) {
            calendar.setTime(dateTime);
        }
        return calendar;
    }

    private void showDatePicker() {
        Calendar calendar = getCalendar();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Starts from the held value, so picking a date keeps the time already chosen.
                Calendar chosen = getCalendar();
                // The month is 0-based in both DatePicker and Calendar, so it passes through
                // unchanged.
                chosen.set(year, month, dayOfMonth);
                onDateTimeChosen(chosen.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker() {
        Calendar calendar = getCalendar();
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar chosen = getCalendar();
                chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                chosen.set(Calendar.MINUTE, minute);
                // Seconds are zeroed; milliseconds are left as the held value had them.
                chosen.set(Calendar.SECOND, 0);
                onDateTimeChosen(chosen.getTime());
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getContext())).show();
    }

    private void onDateTimeChosen(Date chosen) {
        // The buttons show the choice before the listener runs; the listener may set the moment
        // again.
        setDateTime(chosen);
        if (listener != null) {
            listener.onDateTimeChanged(chosen);
        }
    }

    private void showDateTime() {
        datePickerButton.setText(dateTime == null ? getContext().getString(R.string.ttDateSelect)
                : dateFormatter.convertDateToStringLocalizedFormat(dateTime, Locale.getDefault()));
        timePickerButton.setText(dateTime == null ? getContext().getString(R.string.ttTimeSelect)
                : dateFormatter.convertTimeToStringLocalizedFormat(dateTime, Locale.getDefault()));
    }

    public Button getDatePickerButton() {
        return datePickerButton;
    }

    public Button getTimePickerButton() {
        return timePickerButton;
    }

    public void setMode(boolean showDate, boolean showTime) {
        datePickerButton.setVisibility(showDate ? VISIBLE : GONE);
        timePickerButton.setVisibility(showTime ? VISIBLE : GONE);
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
        showDateTime();
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }
}
