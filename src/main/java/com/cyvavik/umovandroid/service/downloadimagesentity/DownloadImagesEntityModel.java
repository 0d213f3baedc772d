/*
 * Carries one downloaded bitmap, together with the URL it came from, from the requester to the
 * worker that saves it under that URL.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.graphics.Bitmap;

public class DownloadImagesEntityModel {


    private Bitmap bitmap;

    private String urlForDownload;


    public Bitmap getBitmapsForSave() {
        return bitmap;
    }

    public String getUrlsForDownload() {
        return urlForDownload;
    }

    public void setBitmapsForSave(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setUrlsForDownload(String url) {
        this.urlForDownload = url;
    }


}
