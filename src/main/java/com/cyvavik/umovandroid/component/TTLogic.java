package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Logic field (type B): a check box whose answer is the field's true or false value; it stays
 * unanswered until the box is touched or a value is given.
 */
public class TTLogic extends TTComponent {

    /**
     * "" is the unanswered state; otherwise it holds the field's true or false text.
     */
    private String answer = "";
    private CheckBox checkBox;
    /**
     * Set while refreshContent checks the box, so the listener does not take that as a user
     * choice.
     */
    private boolean refreshing;
    private SectionFieldValuesConverter converter = new SectionFieldValuesConverter();

    public TTLogic(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttlogic, taskExecutionManager);
    }

    public TTLogic(Parcel in) {
        super(in);
        // Must match the single string written by doBackupComponentProperties.
        this.answer = in.readString();
    }

    private boolean isTrue() {
        return converter.convertStringValueToBoolean(answer, sectionField.getTrueBooleanValue(), sectionField.getFalseBooleanValue());
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            checkBox = (CheckBox) view.findViewById(R.id.ttLogicCheckBox);
            checkBox.setEnabled(sectionField.isEditable());
            // Runs before the listener is attached, so showing the stored answer sends no change
            // notification.
            refreshContent();
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!refreshing) {
                        answer = converter.convertBooleanToString(isChecked, sectionField.getTrueBooleanValue(), sectionField.getFalseBooleanValue());
                        notifyValueChangedByUser();
                        notifyValueChanged(true);
                    }
                }
            });
            setFocus(checkBox, editingComponent);
        }
        return view;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    /**
     * The field's true and false values are the texts shown for the answer.
     */
    @Override
    public String getAnswerExternalValue() {
        return getAnswer();
    }

    @Override
    public boolean hasValidContent() {
        // Checks the raw answer: an unchecked box that was never touched counts as unanswered, not
        // as false.
        return !TextUtils.isEmpty(answer);
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
        if (checkBox != null) {
            checkBox.clearFocus();
        }
    }

    @Override
    public void refreshContent() {
        if (checkBox != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // setChecked calls the listener synchronously, so the flag must wrap exactly
                    // that call.
                    refreshing = true;
                    checkBox.setChecked(isTrue());
                    refreshing = false;
                }
            });
        }
    }

    /**
     * Anything but the true value is the false value; empty leaves the field unanswered.
     */
    @Override
    public void setAnswer(String answer) {
        // The round trip through boolean stores the field's exact true or false text, whatever
        // form the input had.
        this.answer = TextUtils.isEmpty(answer) ? "" : converter.convertBooleanToString(
                converter.convertStringValueToBoolean(answer, sectionField.getTrueBooleanValue(), sectionField.getFalseBooleanValue()),
                sectionField.getTrueBooleanValue(), sectionField.getFalseBooleanValue());
        refreshContent();
    }

    /**
     * Expressions give "1" or "0" for true and false, or the field's own values.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        String value = expressionValue.toString();
        // Case is ignored for "true" and "false" but not for digits: "TRUE" gives the true value,
        // and "2" goes on to setAnswer as it is.
        setAnswer("1".equals(value) || "true".equalsIgnoreCase(value) ? sectionField.getTrueBooleanValue()
                : "0".equals(value) || "false".equalsIgnoreCase(value) ? sectionField.getFalseBooleanValue() : value);
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.LOGIC_BASE_COMPONENT.getType());
    }
}
