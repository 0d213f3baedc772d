// Stand-in for sectionedrecyclerviewadapter's Section (io.github.luizgrp.sectionedrecyclerviewadapter): a group of rows with an optional header and footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    final int headerResourceId;
    final int footerResourceId;
    final int itemResourceId;

    /** A resource id of 0 means the section has no header (or footer). */
    public Section(int headerResourceId, int footerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.footerResourceId = footerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public Section(int headerResourceId, int itemResourceId) {
        this(headerResourceId, 0, itemResourceId);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("Section has a header but no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        throw new UnsupportedOperationException("Section has a footer but no footer view holder");
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** Rows including header and footer. */
    final int getSectionItemsTotal() {
        // The library counts hidden sections as no rows, loading, failed or empty ones as one.
        return getContentItemsTotal() + (headerResourceId != 0 ? 1 : 0) + (footerResourceId != 0 ? 1 : 0);
    }
}
