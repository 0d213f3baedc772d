/*
 * Base for multimedia fields whose media must be downloaded before it opens. A tap starts
 * ActionDownloadOthersMediaTypes with the answer and subtype, passing this object as the
 * MediaDownloadCallback so the callbacks drive the UI. Progress disables the image's click
 * listener and shows a bar and downloading message, using the PDF widgets for subtype P and the
 * general ones otherwise. Error or success re-attach this object as the listener and hide both
 * bars; on success the icon takes the theme colour and the file is opened with the field's
 * description and subtype.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.action.ActionDownloadOthersMediaTypes;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

public abstract class TTMultimediaOthersMediaTypes extends TTMultiMediaNew implements MultimediaLinksService.MediaDownloadCallback {

    public TTMultimediaOthersMediaTypes(Field field, TaskExecutionManager manager) {
        super(field, manager);
    }

    private void paintProgressBarWithPrimaryColorTheme(ProgressBar progressBar) {
        CustomThemeService customThemeService = new CustomThemeService(activity);
        CustomTheme customTheme = customThemeService.getCustomTheme();
        progressBar.getIndeterminateDrawable().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected LinkedAction getOnClickAction() {
        return new ActionDownloadOthersMediaTypes(activity, getAnswer(), getSectionField().getSubType(), this);
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        return null;
    }

    @Override
    public void onDowloadProgress() {
        // Clearing the listener keeps repeat taps from starting another download; both error and
        // success put it back.
        mainImageView.setOnClickListener(null);
        if (!"P".equalsIgnoreCase(sectionField.getSubType())) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadMessage.setText(LanguageService.getValue(activity, "general.downloadingFile"));
            downloadMessage.setVisibility(View.VISIBLE);
        } else {
            // The PDF bar is tinted with the theme colour each time progress is reported.
            pdfProgressBar.setVisibility(View.VISIBLE);
            paintProgressBarWithPrimaryColorTheme(pdfProgressBar);
            pdfMessage.setText(LanguageService.getValue(activity, "general.downloadingFile"));
            pdfMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadError() {
        mainImageView.setOnClickListener(this);
        downloadProgressBar.setVisibility(View.GONE);
        pdfProgressBar.setVisibility(View.GONE);
        // Both messages get the error text whichever one is visible.
        downloadMessage.setText(LanguageService.getValue(activity, "general.downloadError"));
        pdfMessage.setText(LanguageService.getValue(activity, "general.downloadError"));
    }

    @Override
    public void onDownloadSuccess(File file) {
        mainImageView.setOnClickListener(this);
        CustomThemeService customThemeService = new CustomThemeService(activity);
        CustomTheme customTheme = customThemeService.getCustomTheme();
        mainImageView.setBackgroundColor(customTheme.getComponentsPrimaryColor());
        downloadProgressBar.setVisibility(View.GONE);
        pdfProgressBar.setVisibility(View.GONE);
        // Only a message currently shown is switched to the success text.
        if (downloadMessage.isShown()) {
            downloadMessage.setText(LanguageService.getValue(activity, "general.downloadSuccess"));
        }
        if (pdfMessage.isShown()) {
            pdfMessage.setText(LanguageService.getValue(activity, "general.downloadSuccess"));
        }
        // The file is opened only after the progress UI is cleared and the listener restored.
        new MultimediaLinksService(activity).openMultimediaFile(file, getSectionField().getDescription(), getSectionField().getSubType());
    }
}
