package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;

/**
 * Views of one task card; the image, web views, chat and WhatsApp icons are null when the card
 * layout has none.
 */
public class ExpandableVerticalTaskCardViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public final ImageView imgItem;

    public final ProgressBar progressBar;

    public final TextView taskSectionFirstDetail;

    public final TextView taskSectionSecondDetail;

    public final TextView taskSectionThirthDetail;

    public final TextView taskSectionFourthDetail;

    public final WebView taskSectionFirstDetailAsWebView;

    public final WebView taskSectionSecondDetailAsWebView;

    public final WebView taskSectionThirthDetailAsWebView;

    public final WebView taskSectionFourthDetailAsWebView;

    public final ImageView taskStatus;

    public final ImageView chat;

    public final ImageView whatsApp;

    public ExpandableVerticalTaskCardViewHolder(View view) {
        super(view);
        this.rootView = view;
        this.imgItem = view.findViewById(R.id.imgItem);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.taskSectionFirstDetail = view.findViewById(R.id.taskSectionFirstDetail);
        this.taskSectionSecondDetail = view.findViewById(R.id.taskSectionSecondDetail);
        this.taskSectionThirthDetail = view.findViewById(R.id.taskSectionThirthDetail);
        this.taskSectionFourthDetail = view.findViewById(R.id.taskSectionFourthDetail);
        this.taskSectionFirstDetailAsWebView = view.findViewById(R.id.taskSectionFirstDetailAsWebView);
        this.taskSectionSecondDetailAsWebView = view.findViewById(R.id.taskSectionSecondDetailAsWebView);
        this.taskSectionThirthDetailAsWebView = view.findViewById(R.id.taskSectionThirthDetailAsWebView);
        this.taskSectionFourthDetailAsWebView = view.findViewById(R.id.taskSectionFourthDetailAsWebView);
        this.taskStatus = view.findViewById(R.id.taskStatus);
        this.chat = view.findViewById(R.id.chat);
        this.whatsApp = view.findViewById(R.id.whatsApp);
    }
}
