package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Collections;
import java.util.List;

/**
 * Single choice list of the fields screens; other screens build it over a fake field with their
 * own elements.
 */
public class TTUniqueListNew extends TTUniqueList {

    /**
     * Field screens build it over a real field of the section.
     */
    public TTUniqueListNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }

    public TTUniqueListNew(String description, Context context, List<SimpleModel> dataForFakeField,
                           TaskExecutionManager taskExecutionManager, boolean editable, boolean acceptNull) {
        // Other screens build it over a fake field that lists their own elements.
        super(createFakeField(description, editable, acceptNull), context, taskExecutionManager, dataForFakeField);
    }

    private static Field createFakeField(String description, boolean editable, boolean acceptNull) {
        Field field = new Field(true, description, editable, 0, "L", acceptNull);
        // The fake field is given list type "U", the type this single choice list reads.
        field.setListType("U");
        return field;
    }

    /**
     * Chooses the element of the given identifier with its description as it is, without looking
     * it up.
     */
    public void setAnswerWithoutSectionField(int answer, String answerExternalValue) {
        String identifier = String.valueOf(answer);
        // The one-element list holds the given description, so it is shown unchanged: 7 with
        // "Blue" gives identifier "7" and the list [("7", "Blue", "")].
        setAnswer(identifier, answerExternalValue, Collections.singletonList(new SimpleModel(identifier, answerExternalValue, "")));
    }
}
