package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionTTRankingListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Ranking list (list type R): each element gets a position of its own. The answers map a position
 * (from 0) to its element; the answer is the identifiers in position order separated by ",".
 */
public class TTRankingList extends TTList {

    /**
     * The TreeMap keeps its values in position order, which is the order of answerListValue and of
     * the answer.
     */
    private TreeMap<Integer, SimpleModel> answers = new TreeMap<Integer, SimpleModel>();
    private List<Button> positionButtons = new ArrayList<Button>();

    public TTRankingList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }

    public List<String> getIdentifiers() {
        // These getters load the values on demand, so they can be called before createView.
        loadValues();
        return identifiers;
    }

    public List<String> getDescriptions() {
        loadValues();
        return descriptions;
    }

    public List<String> getObjectsIds() {
        loadValues();
        return objectsIds;
    }

    public Map<Integer, SimpleModel> getAnswers() {
        return answers;
    }

    /**
     * The element leaves the position it had and takes the chosen one.
     */
    public void setAnswerOnSelectRankingValue(int elementIndex, int position, SimpleModel element) {
        // The element first loses any earlier position. An element already at the chosen position
        // is replaced by put and becomes unranked.
        removeElement(element);
        answers.put(position, element);
        updateAnswerListValue();
        refreshContent();
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    private void removeElement(SimpleModel element) {
        for (Map.Entry<Integer, SimpleModel> entry : answers.entrySet()) {
            if (entry.getValue().equals(element)) {
                answers.remove(entry.getKey());
                // Returns right after removing the entry, so iteration never continues over the
                // changed map, and each element has at most one position.
                return;
            }
        }
    }

    private void updateAnswerListValue() {
        // Gaps in the positions are closed: {0: A, 2: B} gives the list [A, B].
        answerListValue = new ArrayList<SimpleModel>(answers.values());
    }

    private void setAnswersInOrder(List<SimpleModel> elements) {
        answers.clear();
        // Positions are 0 to n - 1 in the order of the given elements.
        for (int position = 0; position < elements.size(); position++) {
            answers.put(position, elements.get(position));
        }
        updateAnswerListValue();
        refreshContent();
    }

    private int getPositionOf(String identifier) {
        for (Map.Entry<Integer, SimpleModel> entry : answers.entrySet()) {
            // Matches by alternative id; -1 means the element is unranked.
            if (entry.getValue().getAlternativeId().equals(identifier)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            listValueTextView.setVisibility(View.GONE);
            loadValues();
            positionButtons.clear();
            for (int index = 0; index < identifiers.size(); index++) {
                LinearLayout row = new LinearLayout(activity);
                Button positionButton = new Button(activity);
                positionButton.setEnabled(sectionField.isEditable());
                // The action receives the row index, which is the index into identifiers,
                // descriptions and objectsIds.
                positionButton.setOnClickListener(new ActionTTRankingListShowListData(this, index));
                TextView description = new TextView(activity);
                description.setText(descriptions.get(index));
                row.addView(positionButton);
                row.addView(description);
                elementsContainer.addView(row);
                positionButtons.add(positionButton);
            }
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswersInOrder(new ArrayList<SimpleModel>());
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            });
            refreshContent();
        }
        return view;
    }

    @Override
    public void refreshContent() {
        // The superclass updates the clear button and returns early itself when no view exists
        // yet.
        super.refreshContent();
        if (positionButtons.isEmpty()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < positionButtons.size(); index++) {
                    int position = getPositionOf(identifiers.get(index));
                    // Positions are shown from 1; "-" marks an element that has no position.
                    positionButtons.get(index).setText(position < 0 ? "-" : String.valueOf(position + 1));
                }
            }
        });
    }

    @Override
    public boolean isComponentPartiallyFilled() {
        // True only when some elements are ranked but not all of them; no ranking at all is not
        // partial.
        return !answers.isEmpty() && answers.size() < getIdentifiers().size();
    }

    @Override
    public String getFormattedListElementsWithAnswer() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, SimpleModel> entry : answers.entrySet()) {
            // For example "1. A, 3. B"; the keys are shown as they are, so gaps remain visible.
            builder.append(builder.length() == 0 ? "" : ", ").append(entry.getKey() + 1).append(". ").append(entry.getValue().getDescription());
        }
        return builder.toString();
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

    /**
     * The list value is in position order.
     */
    @Override
    public void setAnswer(String answer, String answerExternalValue, List<SimpleModel> answerListValue) {
        // The answer text and external value are not used; the list order alone gives the
        // positions.
        setAnswersInOrder(answerListValue == null ? new ArrayList<SimpleModel>() : answerListValue);
    }

    @Override
    public void setAnswer(String answer) {
        // The split identifiers, in their given order, become positions 0, 1, and so on.
        setAnswersInOrder(findElements(Collections.singletonList(new SimpleModel(answer, answer, ""))));
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswersInOrder(findElements(expressionValue.toList()));
    }
}
