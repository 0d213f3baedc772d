package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multiple choice list (list type M): one check box per element. The answer is the identifiers of
 * the checked elements separated by ",", the external value their descriptions, in list order.
 */
public class TTMultipleList extends TTList {

    /**
     * Index i holds the box of element i of identifiers; createElement relies on that.
     */
    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private boolean refreshing;

    public TTMultipleList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }

    /**
     * The view of the element at index; the check box it holds is the one returned in the list.
     */
    protected View createElementView(int index, CheckBox checkBox) {
        checkBox.setText(descriptions.get(index));
        return checkBox;
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            // The check boxes show the choice, so the single value line is hidden.
            view.findViewById(com.cyvavik.gda.R.id.ttListValueContainer).setVisibility(View.GONE);
            loadValues();
            // Cleared so a view created again does not keep the boxes of an earlier view.
            checkBoxes.clear();
            for (int index = 0; index < identifiers.size(); index++) {
                CheckBox checkBox = new CheckBox(activity);
                checkBox.setEnabled(sectionField.isEditable());
                elementsContainer.addView(createElementView(index, checkBox));
                checkBoxes.add(checkBox);
            }
            // Runs before the listeners are set, so checking the stored answer notifies nothing.
            refreshContent();
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!refreshing) {
                            onElementCheckedByUser();
                        }
                    }
                });
            }
        }
        return view;
    }

    private void onElementCheckedByUser() {
        List<SimpleModel> checked = new ArrayList<SimpleModel>();
        // The answer is rebuilt from every box in list order, not in the order of the clicks.
        for (int index = 0; index < checkBoxes.size(); index++) {
            if (checkBoxes.get(index).isChecked()) {
                checked.add(createElement(index));
            }
        }
        answerListValue = checked;
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    @Override
    public void refreshContent() {
        // No boxes means no view yet; the answer stays in answerListValue until createView.
        if (checkBoxes.isEmpty()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // checked by code, this is no choice of the user
                refreshing = true;
                for (int index = 0; index < checkBoxes.size(); index++) {
                    // Matching uses the equals of SimpleModel on the element as createElement
                    // builds it.
                    checkBoxes.get(index).setChecked(answerListValue.contains(createElement(index)));
                }
                refreshing = false;
            }
        });
    }

    @Override
    public String getAnswer() {
        return validateAnswer(joinIdentifiers(answerListValue));
    }

    @Override
    public String getAnswerExternalValue() {
        StringBuilder builder = new StringBuilder();
        for (SimpleModel model : answerListValue) {
            builder.append(builder.length() == 0 ? "" : ",").append(model.getDescription());
        }
        return builder.toString();
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void setAnswer(String answer) {
        // The whole text is one value that findElements splits: "3,1" checks elements 3 and 1, and
        // unknown identifiers are dropped.
        setAnswer(answer, null, findElements(Collections.singletonList(new SimpleModel(answer, answer, ""))));
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(null, null, findElements(expressionValue.toList()));
    }
}
