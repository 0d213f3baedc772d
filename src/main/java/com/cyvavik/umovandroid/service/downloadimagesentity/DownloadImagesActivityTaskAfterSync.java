/*
 * Collects activity-task icon URLs for the post-sync image download. It gathers every activity
 * task that has a non-empty icon URL not yet recorded as a multimedia link. The default
 * activity-task parameter decides whether the base class downloads that set. Custom images are not
 * used here, since the custom flag is false and the custom set is null.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesActivityTaskAfterSync extends DownloadImagesEntityAfterSyncService {
    private ActivityTaskService activityTaskService;

    public DownloadImagesActivityTaskAfterSync(Context context) {
        super(context);
        activityTaskService = new ActivityTaskService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<ActivityTask> activityTasks = activityTaskService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (ActivityTask activityTask : activityTasks) {
            // A HashSet drops URLs shared by several activity tasks, so each one is requested
            // once.
            if (!TextUtils.isEmpty(activityTask.getUrlIconDownload()) && !isDownloadedImage(activityTask.getUrlIconDownload())) {
                urls.add(activityTask.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageActivityTask();
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        return null;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        return false;
    }
}
