package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.Map;

/**
 * Section field (type S): opens the section the field refers to, whose items are executed there;
 * the answer is how many items of that section have answers, empty while none has.
 */
public class TTSection extends TTComponent {

    /**
     * Stays "" while no item of the referenced section has answers, which makes hasValidContent
     * false.
     */
    private String answer = "";
    private Section referencedSection;
    private TextView valueTextView;

    public TTSection(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttvalue, taskExecutionManager);
        // A null context leaves the inherited one in place.
        if (context != null) {
            this.context = context;
        }
    }

    public TTSection(Parcel in) {
        super(in);
        // Must be read in the same order doBackupComponentProperties writes it.
        this.answer = in.readString();
    }

    /**
     * The section is looked up once and kept; a null result is looked up again on the next call.
     */
    private Section getReferencedSection() {
        if (referencedSection == null) {
            referencedSection = new SectionService(context).retrieveById(sectionField.getReferenceSectionForSectionFieldType());
        }
        return referencedSection;
    }

    /**
     * The answer is the size of the returned map, e.g. entries for three keys give "3"; a null or
     * empty map gives "".
     */
    private void countExecutedItems() {
        Map<String, Map<Long, FieldHistorical>> historicals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(
                sectionField.getReferenceSectionForSectionFieldType(), getTaskExecutionManager());
        answer = historicals == null || historicals.isEmpty() ? "" : String.valueOf(historicals.size());
    }

    @Override
    public View createView(final Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            valueTextView = (TextView) view.findViewById(R.id.ttValueText);
            ImageButton openButton = (ImageButton) view.findViewById(R.id.ttValueAction);
            openButton.setImageResource(android.R.drawable.ic_menu_more);
            // Only editable fields whose referenced section exists can open it.
            openButton.setVisibility(sectionField.isEditable() && getReferencedSection() != null ? View.VISIBLE : View.GONE);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionExecuteSection(activity, getReferencedSection(), getTaskExecutionManager().getCurrentSection()).execute();
                }
            });
            // Needs valueTextView, so it runs after the view is found.
            refreshContent();
            setFocus(openButton, editingComponent);
        }
        return view;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        // Without a count there is no text at all, rather than the string with an empty count.
        return TextUtils.isEmpty(answer) ? "" : context.getString(R.string.ttSectionExecutedItems, answer);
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
        // Counts again when editing leaves the field.
        countExecutedItems();
    }

    /**
     * Counts again: items may have been executed in the section since.
     */
    @Override
    public void refreshContent() {
        countExecutedItems();
        if (valueTextView != null) {
            // Counting runs on the calling thread; only the text is set on the main thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Section section = getReferencedSection();
                    String description = section == null ? "" : section.getDescription();
                    // The description alone while nothing is counted, e.g. "Visit" rather than
                    // "Visit - " followed by the external value.
                    valueTextView.setText(TextUtils.isEmpty(answer) ? description : description + " - " + getAnswerExternalValue());
                }
            });
        }
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer == null ? "" : answer;
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        // The expression value stands until the next count replaces it.
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.SECTION_BASE_COMPONENT.getType());
    }
}
