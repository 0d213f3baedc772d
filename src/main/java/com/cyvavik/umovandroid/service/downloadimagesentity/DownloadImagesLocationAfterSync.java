/*
 * Gathers location icon URLs for the post-sync download, skipping empty ones and those already
 * saved as multimedia links. The executor reaches this class through the location image parameter,
 * and the default and custom location parameters then apply.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.LocationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects location icon URLs; each flag reads its own location parameter.
 */
public class DownloadImagesLocationAfterSync extends DownloadImagesEntityAfterSyncService {
    private LocationService locationService;

    public DownloadImagesLocationAfterSync(Context context) {
        super(context);
        locationService = new LocationService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<Location> locations = locationService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (Location location : locations) {
            // isDownloadedImage reloads every multimedia link for each location, so the cost grows
            // with the number of locations times the number of stored links.
            if (!TextUtils.isEmpty(location.getUrlIconDownload()) && !isDownloadedImage(location.getUrlIconDownload())) {
                urls.add(location.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        // Even when this is on, it adds nothing, because getUrlImagesCustom returns null.
        return getSystemParameters().isDownloadAfterExtractionCustomImageLocation();
    }

    /**
     * The default set is used only when the default location parameter is on.
     */
    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageLocation();
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        return null;
    }
}
