/*
 * Wraps a footer row view for a RecyclerView adapter and keeps the root view it was built with.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private final View rootView;

    public FooterViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

}
