/*
 * Collects task icon URLs for the post-sync download, dropping empty ones, duplicates and those
 * already saved as multimedia links.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesTaskAfterSync extends DownloadImagesEntityAfterSyncService {
    private TaskService taskService;

    public DownloadImagesTaskAfterSync(Context context) {
        super(context);
        taskService = new TaskService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<Task> tasks = taskService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (Task task : tasks) {
            if (!TextUtils.isEmpty(task.getUrlIconDownload()) && !isDownloadedImage(task.getUrlIconDownload())) {
                urls.add(task.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        // This reads the custom task parameter, but with the custom set null,
        // getAllUrlsForDownload gets nothing from it.
        return getSystemParameters().isDownloadAfterExtractionCustomImageTask();
    }

    @Override
    public boolean isDownloadImagesDefault() {
        // The executor creates this class when its task image parameter is on; this default
        // parameter must also be on for the icons to be fetched.
        return getSystemParameters().isDownloadAfterExtractionDefaultImageTask();
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        return null;
    }
}
