/*
 * Links a section id to a collapsible view and the icon that toggles it, switching the view
 * between VISIBLE and GONE and the icon between the hide and expand drawables. The overloads
 * taking a section id act only when it matches this one, so one id can be passed to many
 * relationships and only the matching one reacts.
 */
package com.cyvavik.umovandroid.model.larepublica;

import android.view.View;
import android.widget.ImageView;

import com.cyvavik.gda.R;

public class ExpandableViewRelationship {

    private long sectionId;
    private View view;
    private ImageView imageView;

    public ExpandableViewRelationship(long sectionId, View view, ImageView imageView) {
        this.sectionId = sectionId;
        this.view = view;
        this.imageView = imageView;
    }

    /**
     * A view that is INVISIBLE counts as not GONE, so it is sent to hideView, which leaves it
     * unchanged.
     */
    public void expandOrHide() {
        if (view.getVisibility() == View.GONE)
            expandView();
        else
            hideView();
    }

    public void expandView(long sectionId) {
        if (sectionId == this.sectionId) {
            expandView();
        }

    }

    public long getSectionId() {
        return sectionId;
    }

    public void hideView(long sectionId) {
        if (sectionId == this.sectionId) {
            hideView();
        }
    }

    /**
     * The guard makes repeated calls harmless: the icon changes only on an actual GONE to VISIBLE
     * transition, and hideView mirrors this for VISIBLE to GONE.
     */
    public void expandView() {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_item_hide);
        }

    }

    public void hideView() {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.icon_item_expand);
        }
    }
}
