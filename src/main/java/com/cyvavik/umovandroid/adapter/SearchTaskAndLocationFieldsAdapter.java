package com.cyvavik.umovandroid.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;

import java.util.List;

/**
 * One check box per search field; checking it marks the field of the given list as selected, so
 * the caller saves the same list afterwards.
 */
public class SearchTaskAndLocationFieldsAdapter extends RecyclerView.Adapter<SearchTaskAndLocationFieldsAdapter.FieldViewHolder> {

    private final List<SearchTaskAndLocationField> searchTaskAndLocationFields;

    public SearchTaskAndLocationFieldsAdapter(List<SearchTaskAndLocationField> searchTaskAndLocationFields) {
        this.searchTaskAndLocationFields = searchTaskAndLocationFields;
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a CheckBox, or this cast fails.
        return new FieldViewHolder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_task_field_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        final SearchTaskAndLocationField field = searchTaskAndLocationFields.get(position);

        // The listener is removed first, so setting the recycled check box does not change the
        // field it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(field.getFieldDescription());
        holder.checkBox.setChecked(field.isSelected());
        // The new listener is bound to this position's field, so each check box changes only the
        // field it shows.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes the field object in the given list in place. Nothing is saved or
                // notified here.
                field.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchTaskAndLocationFields.size();
    }

    static class FieldViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        FieldViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
