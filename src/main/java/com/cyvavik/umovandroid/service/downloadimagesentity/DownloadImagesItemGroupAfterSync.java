/*
 * Collects item-group icon URLs that are not yet stored as multimedia links. The default flag
 * reads the same parameter the executor checks before creating this class. Custom images are off:
 * the flag is false and the set is null.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesItemGroupAfterSync extends DownloadImagesEntityAfterSyncService {
    private ItemGroupService itemGroupService;

    public DownloadImagesItemGroupAfterSync(Context context) {
        super(context);
        itemGroupService = new ItemGroupService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<ItemGroup> itemGroups = itemGroupService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (ItemGroup itemGroup : itemGroups) {

            // Empty URLs, and URLs exactly matching a stored multimedia link, are skipped; the set
            // keeps a URL shared by several groups only once.
            if (!TextUtils.isEmpty(itemGroup.getUrlIconDownload()) && !isDownloadedImage(itemGroup.getUrlIconDownload())) {
                urls.add(itemGroup.getUrlIconDownload());

            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageItemGroup();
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
