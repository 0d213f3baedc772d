package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionTTUniqueListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single choice list (list type U): the answer is the identifier of the chosen element and the
 * external value its description. "-1" is the "none of the previous" choice. A fake field of
 * another screen brings its own elements.
 */
public class TTUniqueList extends TTList {

    /**
     * This identifier is never looked up in the list values.
     */
    private static final String NONE_OF_PREVIOUS_IDENTIFIER = "-1";

    private String answer = "";
    private String answerExternalValue = "";
    private List<SimpleModel> dataForFakeField;
    private boolean doNotShowClearButton;

    public TTUniqueList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }

    /**
     * The given elements replace the field's own list values.
     */
    protected TTUniqueList(Field field, Context context, TaskExecutionManager taskExecutionManager, List<SimpleModel> dataForFakeField) {
        this(field, context, taskExecutionManager);
        this.dataForFakeField = dataForFakeField;
    }

    public static void showMessageWhenEmptyList(Activity activity) {
        MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", activity.getString(R.string.ttListEmptyMessage), null, false, null);
    }

    @Override
    protected void loadValues() {
        if (dataForFakeField == null) {
            super.loadValues();
        } else if (identifiers == null) {
            identifiers = new ArrayList<String>();
            descriptions = new ArrayList<String>();
            objectsIds = new ArrayList<String>();
            for (SimpleModel model : dataForFakeField) {
                identifiers.add(model.getAlternativeId());
                descriptions.add(model.getDescription());
                objectsIds.add(model.getObjectId());
            }
        }
    }

    public List<SimpleModel> getDataForFakeField() {
        return dataForFakeField;
    }

    public boolean showNoneOfPreviousOption() {
        return sectionField.isShowNoneOfPreviousOption();
    }

    public void setDoNotShowClearButton(boolean doNotShowClearButton) {
        this.doNotShowClearButton = doNotShowClearButton;
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            // Elements are not listed inline; tapping the value opens the list to choose from.
            elementsContainer.setVisibility(View.GONE);
            if (sectionField.isEditable()) {
                listValueTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionTTUniqueListShowListData(TTUniqueList.this).execute();
                    }
                });
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing counts as a change by the user.
                        setAnswer("", "", null);
                        notifyValueChangedByUser();
                        notifyValueChanged(true);
                    }
                });
            }
            refreshContent();
        }
        return view;
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // Hidden after the superclass refresh, which may show the button again.
        if (clearButton != null && doNotShowClearButton) {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        return answerExternalValue;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void setAnswer(String answer, String answerExternalValue, List<SimpleModel> answerListValue) {
        this.answer = answer == null ? "" : answer;
        this.answerExternalValue = answerExternalValue == null ? "" : answerExternalValue;
        // The superclass gets the raw values, nulls included, while this class keeps "" for null.
        super.setAnswer(answer, answerExternalValue, answerListValue);
    }

    /**
     * Only the identifier is given: the element is looked up in the list values.
     */
    @Override
    public void setAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) {
            setAnswer("", "", null);
        } else if (NONE_OF_PREVIOUS_IDENTIFIER.equals(answer)) {
            // The description comes from the language strings rather than the list values.
            String description = LanguageService.getValue(context, "general.noneOfPreviousOption");
            setAnswer(answer, description, Collections.singletonList(new SimpleModel(answer, description, answer)));
        } else {
            List<SimpleModel> elements = findElements(Collections.singletonList(new SimpleModel(answer, answer, "")));
            // An identifier not in the list values is kept, with the identifier as its own
            // description.
            if (elements.isEmpty()) {
                setAnswer(answer, answer, Collections.singletonList(new SimpleModel(answer, answer, "")));
            } else {
                setAnswer(answer, elements.get(0).getDescription(), elements);
            }
        }
    }

    /**
     * The first identifier of the value found among the list values is chosen; none clears it.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        loadValues();
        // A value that is no list gives -1 and clears the answer.
        int index = expressionValue.toList() == null ? -1
                : new SectionFieldValuesConverter().getIndexOfExpressionValueFromList(expressionValue, identifiers);
        if (index >= 0) {
            // Safe to index descriptions with it because loadValues fills both lists in the same
            // order.
            setAnswer(identifiers.get(index), descriptions.get(index), Collections.singletonList(createElement(index)));
        } else {
            setAnswer("", "", null);
        }
    }
}
