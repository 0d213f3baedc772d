/*
 * Collects item icon URLs for the post-sync download, keeping each non-empty icon URL that is not
 * already stored as a multimedia link, without duplicates.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesItemAfterSync extends DownloadImagesEntityAfterSyncService {
    private ItemService itemService;

    public DownloadImagesItemAfterSync(Context context) {
        super(context);
        itemService = new ItemService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<Item> items = itemService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (Item item : items) {
            if (!TextUtils.isEmpty(item.getUrlIconDownload()) && !isDownloadedImage(item.getUrlIconDownload())) {
                urls.add(item.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        // This reads the custom item parameter, but the custom set is null, so this flag adds no
        // URLs.
        return getSystemParameters().isDownloadAfterExtractionCustomImageItem();
    }

    @Override
    public boolean isDownloadImagesDefault() {
        // The default set is downloaded only when the default item parameter is on; the executor
        // first checks its own item parameter.
        return getSystemParameters().isDownloadAfterExtractionDefaultImageItem();
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        return null;
    }
}
