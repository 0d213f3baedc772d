/*
 * Collects master-group icon URLs that are not yet stored as multimedia links for the post-sync
 * download. Only the default set is used, gated by the same default master-group parameter the
 * executor checks.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.MasterGroupService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesMasterGroupAfterSync extends DownloadImagesEntityAfterSyncService {
    private MasterGroupService masterGroupService;

    public DownloadImagesMasterGroupAfterSync(Context context) {
        super(context);
        masterGroupService = new MasterGroupService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<MasterGroup> masterGroups = masterGroupService.retrieveAll().getQueryResult();
        // A HashSet, so a URL shared by several master groups is queued once.
        Set<String> urls = new HashSet<>();
        for (MasterGroup masterGroup : masterGroups) {
            if (!TextUtils.isEmpty(masterGroup.getUrlIconDownload()) && !isDownloadedImage(masterGroup.getUrlIconDownload())) {
                urls.add(masterGroup.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageMasterGroup();
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        return null;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        // Custom images are never collected for master groups.
        return false;
    }
}
