/*
 * Collects section icon URLs for the post-sync download, keeping non-empty ones that do not yet
 * match a stored multimedia link URL. They are downloaded when the default section parameter is
 * on; custom images are not used.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesSectionAfterSync extends DownloadImagesEntityAfterSyncService {
    private SectionService sectionService;

    public DownloadImagesSectionAfterSync(Context context) {
        super(context);
        sectionService = new SectionService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<Section> sections = sectionService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (Section section : sections) {
            // Each check reloads the multimedia link list, so 20 sections with non-empty,
            // unmatched URLs load that list 20 times.
            if (!TextUtils.isEmpty(section.getUrlIconDownload()) && !isDownloadedImage(section.getUrlIconDownload())) {
                urls.add(section.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageSection();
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
