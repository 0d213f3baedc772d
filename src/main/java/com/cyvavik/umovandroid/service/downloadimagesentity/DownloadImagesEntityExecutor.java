/*
 * Runs the post-sync image downloads. It reads system parameters once, then, for each entity kind
 * whose parameter is on, builds that kind's collector and calls doDownload. The order is fixed:
 * tasks, locations, agents, items, then the default icons of item groups, master groups, activity
 * tasks and sections. Each doDownload waits for its batches to be fetched before returning, so the
 * kinds run one after another.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class DownloadImagesEntityExecutor {
    private SystemParameters systemParameters;
    private Context context;

    public DownloadImagesEntityExecutor(Context context) {
        this.context = context;
        systemParameters = new SystemParametersService(context).getSystemParameters();
    }

    public void processDownload() {
        // Each kind's own default and custom flags are checked again inside its collector, so both
        // this gate and those flags must allow a set.
        if (systemParameters.isDownloadAfterExtractionImageTask()) {
            new DownloadImagesTaskAfterSync(context).doDownload();
        }

        if (systemParameters.isDownloadAfterExtractionImageLocation()) {
            new DownloadImagesLocationAfterSync(context).doDownload();
        }

        if (systemParameters.isDownloadAfterExtractionCustomImageAgent()) {
            new DownloadImagesAgentAfterSync(context).doDownload();
        }

        if (systemParameters.isDownloadAfterExtractionImageItem()) {
            new DownloadImagesItemAfterSync(context).doDownload();
        }

        //Icons default
        if (systemParameters.isDownloadAfterExtractionDefaultImageItemGroup()) {
            new DownloadImagesItemGroupAfterSync(context).doDownload();
        }
        if (systemParameters.isDownloadAfterExtractionDefaultImageMasterGroup()) {
            new DownloadImagesMasterGroupAfterSync(context).doDownload();
        }
        if (systemParameters.isDownloadAfterExtractionDefaultImageActivityTask()) {
            new DownloadImagesActivityTaskAfterSync(context).doDownload();
        }
        if (systemParameters.isDownloadAfterExtractionDefaultImageSection()) {
            new DownloadImagesSectionAfterSync(context).doDownload();
        }

    }
}
