package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.type.FontSizeLabelFieldType;
import com.cyvavik.umovandroid.type.FontTypeLabelFieldType;

/**
 * Label field (type E): shows its description in the field's font size and style; a value given
 * by an expression or a stored answer is shown below it.
 */
public class TTLabel extends TTComponent {

    /**
     * Empty means only the description shows; the value line is hidden.
     */
    private String answer = "";
    private TextView valueTextView;

    public TTLabel(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttlabel, taskExecutionManager);
    }

    public TTLabel(Parcel in) {
        super(in);
        this.answer = in.readString();
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            // The description is the label itself, so the common field label is hidden.
            view.findViewById(R.id.ttComponentLabel).setVisibility(View.GONE);
            TextView description = (TextView) view.findViewById(R.id.ttLabelDescription);
            description.setText(sectionField.getDescription());
            // No setting, or a code with no matching size, keeps the layout's text size.
            FontSizeLabelFieldType fontSize = sectionField.getFontSizeLabelField() == null ? null
                    : FontSizeLabelFieldType.Companion.getFontSizeType(sectionField.getFontSizeLabelField());
            if (fontSize != null) {
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.getSize());
            }
            FontTypeLabelFieldType fontType = FontTypeLabelFieldType.Companion.getFontType(sectionField.getFontTypeLabelField());
            if (fontType != null) {
                description.setTypeface(null, fontType.getTypeface());
            } else {
                // Set explicitly so a missing style always shows as normal.
                description.setTypeface(null, Typeface.NORMAL);
            }
            // Without line break the description stays on one line.
            description.setSingleLine(!sectionField.isLineBreak());
            valueTextView = (TextView) view.findViewById(R.id.ttLabelValue);
            refreshContent();
        }
        return view;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        return getAnswer();
    }

    @Override
    public boolean hasValidContent() {
        // A label has nothing to fill in, so its content is always valid.
        return true;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
        refreshContent();
    }

    @Override
    public void refreshContent() {
        if (valueTextView != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    valueTextView.setText(answer);
                    // A value shows only when there is one.
                    valueTextView.setVisibility(TextUtils.isEmpty(answer) ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer == null ? "" : answer;
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        // The JSON is kept; the value's text becomes the shown answer.
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Read back in the Parcel constructor.
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.LABEL_BASE_COMPONENT.getType());
    }
}
