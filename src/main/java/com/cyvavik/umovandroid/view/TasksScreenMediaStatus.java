package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.MediaCallbackToShowStatusOnTasksScreen;
import com.cyvavik.umovandroid.sync.MediaSyncController;

/**
 * The media upload status of a task list, when the feature toggle asks for it: while the media
 * sync sends them, how many medias are waiting; a tap opens the photo status screen.
 */
public class TasksScreenMediaStatus implements MediaCallbackToShowStatusOnTasksScreen {

    private final Activity activity;
    private final TextView statusView;

    public TasksScreenMediaStatus(final Activity activity, TextView statusView) {
        this.activity = activity;
        this.statusView = statusView;
        // Without the toggle no counts arrive, so this class never makes the view visible. The
        // click still works.
        if (new FeatureToggleService().getFeatureToggle().isShowMediaSyncStatusOnTasksScreen()) {
            MediaSyncController.getInstance(activity).setMediaCallbackToShowStatusOnTasksScreen(this);
        }
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sync status is read at tap time, not when the view was set up.
                activity.startActivity(new Intent(activity, ActivitySyncPhoto.class)
                        .putExtra(ActivitySyncPhoto.EXTRA_SYNC_STATUS, MediaSyncController.getInstance(activity).getMediaSyncStatus()));
            }
        });
    }

    /**
     * Called from the media sync thread.
     */
    @Override
    public void showMediaStatus(final int qtd) {
        // Views may be touched only on the UI thread, and the callback comes from the sync thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exactly 1 gets the singular text; every other count, 0 included, gets the plural
                // with the number.
                statusView.setText(qtd == 1 ? LanguageService.getValue(activity, "message.thereIsPendingSendingData.photo")
                        : LanguageService.getValue(activity, "message.thereIsPendingSendingData.photos", qtd));
                statusView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void dismissMediaStatus() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setVisibility(View.GONE);
            }
        });
    }
}
