/*
 * Starts the drawing screen for a result, passing the field id and the text to draw on the canvas.
 * Unlike the `LinkedAction` subclasses, it launches directly in `run` rather than through a result
 * object.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.draw.ActivityDrawNew;

public class ActionOpenNewDraw  extends ActionBehavior {

    private Field field;
    private String textToDrawOnCanvas;

    public ActionOpenNewDraw(Activity activity, Field field, boolean cancelable, String textToDrawOnCanvas) {
        super(activity, cancelable);
        this.field = field;
        this.textToDrawOnCanvas = textToDrawOnCanvas;
    }

    @Override
    public void run() {
        Intent i = new Intent(getActivity(), ActivityDrawNew.class);

        // A null field sends id 0 and request code 0, so the returning result is tied to no field;
        // otherwise the request code is the field's order index, e.g. 5 for a field at index 5.
        i.putExtra(ActivityDrawNew.Companion.getINTENT_FIELD_ID(), field == null ? 0L : field.getId());
        i.putExtra(ActivityDrawNew.Companion.getINTENT_TEXT_TO_DRAW_ON_CANVAS(), textToDrawOnCanvas);

        getActivity().startActivityForResult(i, field == null ? 0 : field.getOrderIndex());
    }
}
