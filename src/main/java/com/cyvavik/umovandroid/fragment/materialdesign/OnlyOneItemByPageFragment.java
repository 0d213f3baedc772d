/*
 * A view pager page that shows a single item by handing its widgets to an
 * ItemsAdapterForViewPagerMD. The layout is inflated once in onCreate and the same view is
 * returned from onCreateView, so the widget fields are ready before the page is shown. The owner
 * must call setAdapter, setItem and setPosition first. When the page becomes visible to the user,
 * it registers itself with the adapter as the current fragment and refreshes through updateView.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapterForViewPagerMD;
import com.cyvavik.umovandroid.model.Item;

public class OnlyOneItemByPageFragment extends Fragment {

    private View rootView;
    private ImageView imageView;
    private ProgressBar progressBar;
    private ImageView statusView;
    private TextView descriptionView;
    private ImageView actionView;
    private Item item;
    private int position;
    private ItemsAdapterForViewPagerMD adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating with no parent in onCreate, rather than in onCreateView, means the view and
        // its widget lookups exist once per fragment, and onCreateView only returns them.
        rootView = LayoutInflater.from(getActivity()).inflate(com.cyvavik.gda.R.layout.view_pager_item, null);
        imageView = rootView.findViewById(R.id.image);
        progressBar = rootView.findViewById(com.cyvavik.gda.R.id.progressBarImageDownload);
        statusView = rootView.findViewById(com.cyvavik.gda.R.id.status);
        descriptionView = rootView.findViewById(com.cyvavik.gda.R.id.itemDescription);
        actionView = rootView.findViewById(com.cyvavik.gda.R.id.action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }


    public void setAdapter(ItemsAdapterForViewPagerMD adapter) {
        this.adapter = adapter;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the change to visible refreshes the page; hiding it does nothing, and the adapter
        // must already be set at this point.
        if (isVisibleToUser) {
            adapter.setCurrentFragment(this);
            updateView();
        }
    }

    public void updateView() {
        // The progress bar is painted before setImage receives it together with the image view.
        adapter.paintProgressBar(progressBar);
        adapter.setImage(imageView, progressBar, item);
        adapter.setOnSelectedClickListener(rootView, item, position);
        adapter.setItemStatus(statusView, item);
        adapter.setDescription(descriptionView, item);
        adapter.setActionIcon(actionView, item);
        adapter.setOnActionClickListener(actionView, item);
    }
}
