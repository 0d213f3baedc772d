package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list fields (type L). The chosen elements are the list value of the answer, each as
 * alternative id (identifier), description and object id of the list data; the values of the list
 * come from the field's data source, ordered or shuffled as the field says.
 */
public abstract class TTList extends TTComponent {

    /**
     * setAnswer replaces a null list with an empty one, and hasValidContent and the joins read
     * this list without a null check.
     */
    protected List<SimpleModel> answerListValue = new ArrayList<SimpleModel>();
    /**
     * A null value means the values are not loaded yet. loadValues uses it as its flag, and
     * onEditingEnded sets it back to null.
     */
    protected List<String> identifiers;
    protected List<String> descriptions;
    protected List<String> objectsIds;
    /**
     * Kept parallel by index to identifiers, descriptions and objectsIds, like the other value
     * lists.
     */
    protected List<List<String>> externalValuesList;
    protected TextView listValueTextView;
    protected ImageButton clearButton;
    protected LinearLayout elementsContainer;
    private ListDataSource dataSource;

    protected TTList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttlist, taskExecutionManager);
        // A null context leaves this.context as the superclass set it.
        if (context != null) {
            this.context = context;
        }
    }

    @SuppressWarnings("unchecked")
    protected TTList(Parcel in) {
        super(in);
        // Reads what doBackupComponentProperties writes, after the superclass has read its own
        // part, so both sides must keep the same order.
        this.answerListValue = (List<SimpleModel>) in.readSerializable();
    }

    public ListDataSource getDataSource() {
        if (dataSource == null) {
            // Created once, on first use. onEditingEnded only clears its buffer, so later reads
            // reuse the same source.
            dataSource = new ListDataSourceFactory(context, getTaskExecutionManager()).createDataSource(sectionField.getListData(), sectionField.getId());
        }
        return dataSource;
    }

    /**
     * Loads the values of the list once, in the order the field shows them.
     */
    protected void loadValues() {
        if (identifiers != null) {
            return;
        }
        ActivityListContent content = getDataSource().getBufferedData();
        // Missing content or data gives an empty ListableObject, so the ordering runs on empty
        // values instead of failing on null.
        ListableObject listableObject = content == null ? null : content.toListableObject();
        if (listableObject == null) {
            listableObject = new ListableObject();
        }
        DatasetColumnOrderOrShuffleOnListFieldManager manager = new DatasetColumnOrderOrShuffleOnListFieldManager(sectionField,
                listableObject.getListIdentifiers(), listableObject.getListValues(), listableObject.getListObjectIds(),
                listableObject.getOrderColumnValues(), listableObject.getExternalValuesList());
        // Must run before the getters below; they return the ordered (or shuffled) result.
        manager.doOrder();
        identifiers = manager.getOrderedIdentifiers();
        descriptions = manager.getOrderedValues();
        objectsIds = manager.getOrderedObjectsIds();
        externalValuesList = manager.getExternalValuesList();
    }

    protected SimpleModel createElement(int index) {
        // objectsIds can be shorter than identifiers; an element past its end gets "" as its
        // object id.
        return new SimpleModel(identifiers.get(index), descriptions.get(index), index < objectsIds.size() ? objectsIds.get(index) : "");
    }

    /**
     * The elements of the list whose identifiers are given, in the given order; a value holding
     * several identifiers ("1,2" or "1@2@") counts as each of them. Unknown identifiers are left out.
     */
    protected List<SimpleModel> findElements(List<SimpleModel> models) {
        loadValues();
        List<SimpleModel> elements = new ArrayList<SimpleModel>();
        if (models != null) {
            for (SimpleModel model : models) {
                // Elements follow the order of the given identifiers, not list order; "2,1" gives
                // element 2 first.
                for (String identifier : splitIdentifiers(model.getAlternativeId())) {
                    int index = identifiers.indexOf(identifier);
                    // The equals of SimpleModel drops repeats, so "1,1" yields one element.
                    if (index >= 0 && !elements.contains(createElement(index))) {
                        elements.add(createElement(index));
                    }
                }
            }
        }
        return elements;
    }

    protected List<String> splitIdentifiers(String value) {
        List<String> result = new ArrayList<String>();
        if (value != null) {
            // Either separator splits, and blank pieces are skipped: " 1@@ 2 " gives "1" and "2".
            for (String identifier : value.split("[,@]")) {
                if (identifier.trim().length() > 0) {
                    result.add(identifier.trim());
                }
            }
        }
        return result;
    }

    protected String joinIdentifiers(List<SimpleModel> models) {
        StringBuilder builder = new StringBuilder();
        for (SimpleModel model : models) {
            // The separator goes only between items; an empty list gives "".
            builder.append(builder.length() == 0 ? "" : ",").append(model.getAlternativeId());
        }
        return builder.toString();
    }

    protected String joinDescriptions(List<SimpleModel> models) {
        StringBuilder builder = new StringBuilder();
        for (SimpleModel model : models) {
            // Uses ", " for display, unlike the bare "," between identifiers.
            builder.append(builder.length() == 0 ? "" : ", ").append(model.getDescription());
        }
        return builder.toString();
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            listValueTextView = (TextView) view.findViewById(R.id.ttListValue);
            clearButton = (ImageButton) view.findViewById(R.id.ttListClear);
            elementsContainer = (LinearLayout) view.findViewById(R.id.ttListElements);
            setFocus(listValueTextView, editingComponent);
        }
        return view;
    }

    @Override
    public List<SimpleModel> getAnswerListValue() {
        return answerListValue;
    }

    @Override
    public String getFormattedListElementsWithAnswer() {
        return joinDescriptions(answerListValue);
    }

    @Override
    public void setAnswer(String answer, String answerExternalValue, List<SimpleModel> answerListValue) {
        // Copies the list so that later changes to the caller's list do not touch the answer. The
        // answer text and external value are not used here.
        this.answerListValue = answerListValue == null ? new ArrayList<SimpleModel>() : new ArrayList<SimpleModel>(answerListValue);
        refreshContent();
    }

    @Override
    public boolean hasValidContent() {
        return !answerListValue.isEmpty();
    }

    /**
     * The list data may depend on answers of the page (filters), so it is read again next time.
     */
    @Override
    public void onEditingEnded() {
        if (dataSource != null) {
            dataSource.clearBufferedData();
        }
        // Forces loadValues to read and order the values again on its next call.
        identifiers = null;
    }

    /**
     * Shows the chosen elements and the clear button; posted to the main thread when an expression
     * sets the answer.
     */
    @Override
    public void refreshContent() {
        // Before createView there is nothing to show; the answer is still kept and shown once the
        // view exists.
        if (listValueTextView == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listValueTextView.setText(getAnswerExternalValue());
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                clearButton.setVisibility(sectionField.isEditable() && hasValidContent() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Written as an ArrayList so the value is serializable whatever list type the answer
        // holds.
        dest.writeSerializable(new ArrayList<SimpleModel>(answerListValue));
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.LIST_BASE_COMPONENT.getType());
    }
}
