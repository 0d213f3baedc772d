package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Date;

/**
 * Date field (type D): the answer is the chosen day as "yyyy-MM-dd", shown in the device's short
 * date format. The time field is the same with the time part only ("HH:mm").
 */
public class TTDate extends TTComponent {

    /**
     * These are fixed by the subclass and are not parcelled; the Parcel constructor takes them
     * from the subclass too.
     */
    private final boolean withDate;
    private final boolean withTime;
    private String answer = "";
    private TTDateTimePicker dateTimePicker;
    private ImageButton clearButton;
    private DateFormatter dateFormatter = new DateFormatter();

    public TTDate(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        this(field, context, taskExecutionManager, true, false);
    }

    protected TTDate(Field field, Context context, TaskExecutionManager taskExecutionManager, boolean withDate, boolean withTime) {
        super(field, R.layout.ttdatetime, taskExecutionManager);
        // With no context given, the application context set by the base stays.
        if (context != null) {
            this.context = context;
        }
        this.withDate = withDate;
        this.withTime = withTime;
    }

    public TTDate(Parcel in) {
        this(in, true, false);
    }

    protected TTDate(Parcel in, boolean withDate, boolean withTime) {
        super(in);
        this.withDate = withDate;
        this.withTime = withTime;
        // The answer is read after the base fields, in the order doBackupComponentProperties
        // writes it.
        this.answer = in.readString();
    }

    /**
     * Reads the field's own format first, then a date with time, then the internal and ISO formats
     * of the server; null when none fits.
     */
    private Date parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The field's own format is tried first, so a stored answer parses without falling through
        // the others.
        Date date = dateFormatter.convertStringDBFormatToDate(value, withDate, withTime);
        if (date == null) {
            date = dateFormatter.convertStringDBFormatToDate(value, true, true);
        }
        if (date == null) {
            date = dateFormatter.convertStringInternalFormatToDateAndTime(value);
        }
        if (date == null) {
            date = dateFormatter.parseISOFormatToDate(value);
        }
        return date;
    }

    private String format(Date date) {
        return dateFormatter.convertDateToStringDBFormat(date, withDate, withTime);
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            dateTimePicker = (TTDateTimePicker) view.findViewById(R.id.ttDateTimePicker);
            clearButton = (ImageButton) view.findViewById(R.id.ttDateTimeClear);
            dateTimePicker.setMode(withDate, withTime);
            dateTimePicker.getDatePickerButton().setEnabled(sectionField.isEditable());
            dateTimePicker.getTimePickerButton().setEnabled(sectionField.isEditable());
            dateTimePicker.setOnDateTimeChangedListener(new TTDateTimePicker.OnDateTimeChangedListener() {
                @Override
                public void onDateTimeChanged(Date dateTime) {
                    // A date picked by the user is stored in the field's format, not the localized
                    // one.
                    answer = format(dateTime);
                    refreshContent();
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty value parses to null, so the answer becomes "".
                    setAnswer("");
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            });
            refreshContent();
            setFocus(withDate ? dateTimePicker.getDatePickerButton() : dateTimePicker.getTimePickerButton(), editingComponent);
        }
        return view;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        // The time field localizes only the time, the date field only the date.
        return withDate ? dateFormatter.convertStringDateDBFormatToStringLocalizedFormat(getAnswer())
                : dateFormatter.convertStringTimeDBFormatToStringLocalizedFormat(getAnswer());
    }

    /**
     * A date or time calculated by an expression is written in the field's format.
     */
    @Override
    public String getFormattedResult(String value) {
        Date date = parse(value);
        // A value that is no date is returned unchanged, not emptied.
        return date == null ? value : format(date);
    }

    @Override
    public boolean hasValidContent() {
        return !TextUtils.isEmpty(answer);
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
        if (dateTimePicker != null) {
            dateTimePicker.clearFocus();
        }
    }

    @Override
    public void refreshContent() {
        if (dateTimePicker != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dateTimePicker.setDateTime(parse(answer));
                    // INVISIBLE keeps the button's space, so the layout does not shift when the
                    // field is cleared.
                    clearButton.setVisibility(sectionField.isEditable() && hasValidContent() ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    /**
     * A value that is no date (or time) leaves the field empty.
     */
    @Override
    public void setAnswer(String answer) {
        Date date = parse(answer);
        // Any accepted format is stored again in the field's own format.
        this.answer = date == null ? "" : format(date);
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.DATE_BASE_COMPONENT.getType());
    }
}
