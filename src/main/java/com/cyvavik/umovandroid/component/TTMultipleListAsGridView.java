package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;

/**
 * Multiple choice list whose data shows several columns (custom entity fields): a header with the
 * column names, then one row per element with its check box and column values.
 */
public class TTMultipleListAsGridView extends TTMultipleList {

    public TTMultipleListAsGridView(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, taskExecutionManager);
    }

    private LinearLayout createRow(Context context, View first, List<String> columns, boolean header) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The check box keeps its natural width; the columns share the remaining width equally,
        // with width 0 and weight 1.
        row.addView(first, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (columns != null) {
            for (String column : columns) {
                TextView cell = new TextView(context);
                cell.setText(column);
                if (header) {
                    cell.setTypeface(null, Typeface.BOLD);
                }
                row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return row;
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            // Already buffered by the loadValues call inside super.createView, so this read
            // returns the same data.
            ActivityListContent content = getDataSource().getBufferedData();
            if (content != null && content.getFieldsNamesToShow() != null) {
                // An invisible box takes the same width as a row's check box, so the header
                // columns line up with the row columns.
                CheckBox placeholder = new CheckBox(activity);
                placeholder.setVisibility(View.INVISIBLE);
                // Index 0 puts the header above the element rows that super.createView has already
                // added.
                elementsContainer.addView(createRow(activity, placeholder, content.getFieldsNamesToShow(), true), 0);
            }
        }
        return view;
    }

    @Override
    protected View createElementView(int index, CheckBox checkBox) {
        // externalValuesList can be shorter than the values; an element without columns falls back
        // to a plain labelled check box.
        List<String> columns = index < externalValuesList.size() ? externalValuesList.get(index) : null;
        if (columns == null || columns.isEmpty()) {
            return super.createElementView(index, checkBox);
        }
        return createRow(checkBox.getContext(), checkBox, columns, false);
    }
}
