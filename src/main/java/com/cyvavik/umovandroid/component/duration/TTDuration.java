package com.cyvavik.umovandroid.component.duration;

import android.app.Activity;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.InputFilterWithMinMax;

/**
 * Duration field (type C, input method 2): hours, minutes and seconds typed apart; the answer is
 * "HH:mm:ss". Some parts typed and others not is a partly filled field.
 */
public class TTDuration extends TTComponent {

    private static final int HOURS = 0;
    private static final int MINUTES = 1;
    private static final int SECONDS = 2;

    /**
     * Typed text of each part, by index HOURS, MINUTES, SECONDS. "" means the part is not filled.
     */
    private String[] parts = {"", "", ""};
    private EditText[] editTexts = new EditText[3];
    /**
     * Set while refreshContent writes the texts, so those writes don't count as the user's
     * changes.
     */
    private boolean refreshing;

    public TTDuration(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttduration, taskExecutionManager);
    }

    public TTDuration(Parcel in) {
        super(in);
        // Reads into the three-element array. The written array must also have three elements.
        in.readStringArray(parts);
    }

    private static String twoDigits(String part) {
        // "5" gives "05", "" gives "00", and "123" stays as it is.
        return part.length() >= 2 ? part : ("00" + part).substring(part.length());
    }

    private void bindPart(final int part, EditText editText, int maximum) {
        editTexts[part] = editText;
        editText.setEnabled(sectionField.isEditable());
        // Hours take up to 3 digits (0 to 999); minutes and seconds take 2 (0 to 59).
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(part == HOURS ? 3 : 2), new InputFilterWithMinMax(0, maximum)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!refreshing) {
                    // Only the user's typing reaches here; refreshes are skipped.
                    parts[part] = s.toString().trim();
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            }
        });
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            bindPart(HOURS, (EditText) view.findViewById(R.id.ttDurationHours), 999);
            bindPart(MINUTES, (EditText) view.findViewById(R.id.ttDurationMinutes), 59);
            bindPart(SECONDS, (EditText) view.findViewById(R.id.ttDurationSeconds), 59);
            refreshContent();
            setFocus(editTexts[HOURS], editingComponent);
        }
        return view;
    }

    @Override
    public boolean isComponentPartiallyFilled() {
        int filled = 0;
        for (String part : parts) {
            filled += TextUtils.isEmpty(part) ? 0 : 1;
        }
        // Hours "1" with the others empty is partial. None filled or all filled is not.
        return filled > 0 && filled < parts.length;
    }

    @Override
    public String getAnswer() {
        if (TextUtils.isEmpty(parts[HOURS]) && TextUtils.isEmpty(parts[MINUTES]) && TextUtils.isEmpty(parts[SECONDS])) {
            return "";
        }
        // Empty parts become "00": "1", "5", "" gives "01:05:00". A partial answer is still built
        // here; hasValidContent rejects it.
        return twoDigits(parts[HOURS]) + ":" + twoDigits(parts[MINUTES]) + ":" + twoDigits(parts[SECONDS]);
    }

    @Override
    public String getAnswerExternalValue() {
        return getAnswer();
    }

    @Override
    public boolean hasValidContent() {
        return !TextUtils.isEmpty(getAnswer()) && !isComponentPartiallyFilled();
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    /**
     * The parts are shown as they are stored, with two digits.
     */
    @Override
    public void onEditingEnded() {
        // Only a complete answer is rewritten, padding "1" to "01".
        if (!TextUtils.isEmpty(getAnswer()) && !isComponentPartiallyFilled()) {
            setAnswer(getAnswer());
        }
    }

    @Override
    public void refreshContent() {
        // Nothing to show before the view is created.
        if (editTexts[HOURS] != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The flag keeps these setText calls from reaching the text watchers as
                    // typing.
                    refreshing = true;
                    for (int part = HOURS; part <= SECONDS; part++) {
                        editTexts[part].setText(parts[part]);
                    }
                    refreshing = false;
                }
            });
        }
    }

    /**
     * Reads "HH:mm:ss" (or "HH:mm"); anything else leaves the field empty.
     */
    @Override
    public void setAnswer(String answer) {
        // "1:30" splits into ["1", "30"] and gives "01", "30", "00".
        String[] values = answer == null ? new String[0] : answer.trim().split(":");
        boolean valid = values.length == 2 || values.length == 3;
        for (String value : values) {
            // Every piece must be 1 to 3 digits. "1:x" or "1:2:3:4" leaves all parts empty.
            valid &= value.matches("\\d{1,3}");
        }
        for (int part = HOURS; part <= SECONDS; part++) {
            // A missing seconds part of a valid answer becomes "00".
            parts[part] = valid && part < values.length ? twoDigits(values[part]) : (valid ? "00" : "");
        }
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Always three elements, matching the array the Parcel constructor reads into.
        dest.writeStringArray(parts);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.DURATION_BASE_COMPONENT.getType());
    }
}
