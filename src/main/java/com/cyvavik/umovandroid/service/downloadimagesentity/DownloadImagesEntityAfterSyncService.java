/*
 * Base flow for downloading entity images after a sync. A subclass supplies a default and a custom
 * URL set plus a flag for each; getAllUrlsForDownload merges the enabled, non-empty sets, and
 * doDownload hands the result to a requester. System parameters are read once in the constructor,
 * so parameter changes made later are not seen by this instance.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.cyvavik.umovandroid.model.MultimediaLinks;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DownloadImagesEntityAfterSyncService {
    private SystemParameters systemParameters;
    private MultimediaLinksService multimediaLinksService;
    private Context context;

    public DownloadImagesEntityAfterSyncService(Context context) {
        this.context = context;
        systemParameters = new SystemParametersService(context).getSystemParameters();
        multimediaLinksService = new MultimediaLinksService(context);
    }

    public void doDownload() {
        Set<String> urls = getAllUrlsForDownload();
        // Skips creating a requester when nothing is pending, for example when every URL already
        // matches a multimedia link.
        if (!urls.isEmpty()) {
            new DownloadImagesEntityRequester(context, urls).doDownload();
        }
    }

    public abstract Set<String> getUrlImagesDefault();

    public abstract boolean isDownloadImagesDefault();

    public abstract boolean isDownloadImagesCustom();

    public abstract Set<String> getUrlImagesCustom();

    /**
     * A null or empty set, or a false flag, contributes nothing; the result is never null.
     */
    public Set<String> getAllUrlsForDownload() {
        Set<String> urlsForDownload = new HashSet<>();
        Set<String> urlImagesDefault = getUrlImagesDefault();
        Set<String> urlImagesCustom = getUrlImagesCustom();

        if (isDownloadImagesDefault() && urlImagesDefault != null && !urlImagesDefault.isEmpty()) {
            urlsForDownload.addAll(getUrlImagesDefault());
        }

        if (isDownloadImagesCustom() && urlImagesCustom != null && !urlImagesCustom.isEmpty()) {
            urlsForDownload.addAll(getUrlImagesCustom());
        }

        return urlsForDownload;
    }

    public SystemParameters getSystemParameters() {
        return systemParameters;
    }

    /**
     * Loads the full multimedia link list on each call and compares URLs exactly, so each
     * candidate URL costs one retrieveAll.
     */
    public boolean isDownloadedImage(String url) {
        List<MultimediaLinks> multimediaLinks = multimediaLinksService.retrieveAll().getQueryResult();
        if (multimediaLinks != null && !multimediaLinks.isEmpty()) {
            for (MultimediaLinks multimediaLink : multimediaLinks) {
                if (multimediaLink.getUrl().equals(url)) {
                    return true;
                }
            }

        }
        return false;
    }
}
