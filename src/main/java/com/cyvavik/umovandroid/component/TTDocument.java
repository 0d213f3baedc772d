package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.action.ActionAttachOrViewDocument;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.io.File;

/**
 * Document field (type DC): a PDF attached from the device; the answer is the path of its copy. The
 * button attaches one, or opens the attached one.
 */
public class TTDocument extends TTComponent {

    /**
     * Empty, never null, means no document; setAnswer turns null into the empty text.
     */
    private String answer = "";
    /**
     * In data checking the document can only be opened, never attached or deleted.
     */
    private boolean dataChecking;
    private TextView descriptionTextView;
    private ImageButton attachButton;
    private ImageButton deleteButton;

    public TTDocument(Field field, boolean dataChecking, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttmedia, taskExecutionManager);
        this.dataChecking = dataChecking;
    }

    public TTDocument(Parcel in) {
        super(in);
        // Reads what doBackupComponentProperties writes; both sides must keep the same order.
        this.answer = in.readString();
    }

    public boolean hasAnswer() {
        return !TextUtils.isEmpty(answer);
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            descriptionTextView = (TextView) view.findViewById(R.id.ttMediaDescription);
            attachButton = (ImageButton) view.findViewById(R.id.ttMediaCapture);
            deleteButton = (ImageButton) view.findViewById(R.id.ttMediaDelete);
            attachButton.setImageResource(android.R.drawable.ic_menu_upload);
            // The button and the file name run the same action, which attaches when there is no
            // document and opens it otherwise.
            attachButton.setOnClickListener(new ActionAttachOrViewDocument(activity, this));
            descriptionTextView.setOnClickListener(new ActionAttachOrViewDocument(activity, this));
            deleteButton.setOnClickListener(new ActionDeleteFileFromSectionField(activity, this));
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
        // Only the file name is shown: "/docs/report.pdf" gives "report.pdf".
        return hasAnswer() ? new File(answer).getName() : "";
    }

    @Override
    public boolean hasValidContent() {
        // A stored path whose file no longer exists does not count as content.
        return hasAnswer() && new File(answer).exists();
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    @Override
    public void onEditingEnded() {
        refreshContent();
    }

    @Override
    public void refreshContent() {
        if (descriptionTextView != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    descriptionTextView.setText(getAnswerExternalValue());
                    descriptionTextView.setVisibility(hasAnswer() ? View.VISIBLE : View.GONE);
                    // Editing needs both an editable field and a screen that is not data checking.
                    boolean editableHere = sectionField.isEditable() && !dataChecking;
                    // without a document the button attaches one, with one it opens it
                    attachButton.setVisibility(editableHere || hasAnswer() ? View.VISIBLE : View.GONE);
                    // Delete shows only when there is something to delete and editing is allowed.
                    deleteButton.setVisibility(hasAnswer() && editableHere ? View.VISIBLE : View.GONE);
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
        // The JSON of the value is kept before the answer changes; the value's text becomes the
        // path as given.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.DOCUMENT_BASE_COMPONENT.getType());
    }
}
