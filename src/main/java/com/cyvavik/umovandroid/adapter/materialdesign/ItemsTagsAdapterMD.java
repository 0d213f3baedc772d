package com.cyvavik.umovandroid.adapter.materialdesign;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.ItemTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tags of the items of the section, one check box per distinct tag; the checked ones filter the
 * items list.
 */
public class ItemsTagsAdapterMD extends RecyclerView.Adapter<ItemsTagsAdapterMD.ViewHolderTag> {

    private final Activity activity;
    private final List<String> tags;
    private final Set<String> selectedItemTags;
    private final CustomTheme customTheme;

    static class ViewHolderTag extends RecyclerView.ViewHolder {
        private final CheckBox tag;

        ViewHolderTag(CheckBox tag) {
            super(tag);
            this.tag = tag;
        }
    }

    public ItemsTagsAdapterMD(Activity activity, List<ItemTag> itemsTags, Set<String> selectedItemsTags, CustomTheme customTheme) {
        this.activity = activity;
        this.customTheme = customTheme;
        // The LinkedHashSet drops repeated tags and keeps the order of first appearance. For
        // example, tags a, b, a give the boxes a, b.
        Set<String> distinctTags = new LinkedHashSet<String>();
        for (ItemTag itemTag : itemsTags) {
            distinctTags.add(itemTag.getTag());
        }
        this.tags = new ArrayList<String>(distinctTags);
        // Unchecking changes this copy, never the caller's set. A null set means no tag starts
        // checked.
        this.selectedItemTags = selectedItemsTags == null ? new HashSet<String>() : new HashSet<String>(selectedItemsTags);
    }

    /**
     * Returns the live set, which reflects every check made so far.
     */
    public Set<String> getSelectedItemTags() {
        return selectedItemTags;
    }

    @Override
    public ViewHolderTag onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero theme color leaves the default check box tint.
        if (customTheme.getComponentsPrimaryColor() != 0) {
            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(customTheme.getComponentsPrimaryColor()));
        }
        return new ViewHolderTag(checkBox);
    }

    @Override
    public void onBindViewHolder(ViewHolderTag holder, int position) {
        final String tag = tags.get(position);
        // Cleared before setChecked, so restoring the state of a recycled box does not add or
        // remove the tag of the previous binding.
        holder.tag.setOnCheckedChangeListener(null);
        holder.tag.setText(tag);
        holder.tag.setChecked(selectedItemTags.contains(tag));
        holder.tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItemTags.add(tag);
                } else {
                    selectedItemTags.remove(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
