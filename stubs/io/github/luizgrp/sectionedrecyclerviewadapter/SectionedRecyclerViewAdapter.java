// Stand-in for sectionedrecyclerviewadapter's SectionedRecyclerViewAdapter: a RecyclerView adapter that lays out its sections one after another.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0;
    private static final int FOOTER = 1;
    private static final int ITEM = 2;

    private final List<Section> sections = new ArrayList<>();

    /**
     * Returns nothing, unlike the library, which returns the tag it generates for the section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    // view type = section index * 3 + row kind; position within the content in pos[0]
    private int locate(int position, int[] pos) {
        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            int total = section.getSectionItemsTotal();
            if (position < total) {
                if (section.headerResourceId != 0) {
                    if (position == 0) {
                        return index * 3 + HEADER;
                    }
                    position--;
                }
                if (position < section.getContentItemsTotal()) {
                    pos[0] = position;
                    return index * 3 + ITEM;
                }
                return index * 3 + FOOTER;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position, new int[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 3);
        int kind = viewType % 3;
        int layout = kind == HEADER ? section.headerResourceId : kind == FOOTER ? section.footerResourceId : section.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return kind == HEADER ? section.getHeaderViewHolder(view)
                : kind == FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = new int[1];
        int viewType = locate(position, pos);
        Section section = sections.get(viewType / 3);
        switch (viewType % 3) {
            case HEADER:
                section.onBindHeaderViewHolder(holder);
                break;
            case FOOTER:
                section.onBindFooterViewHolder(holder);
                break;
            default:
                section.onBindItemViewHolder(holder, pos[0]);
        }
    }
}
