/*
 * Pairs a queued image request's future with its URL, so the requester can poll for completion and
 * store each bitmap under the URL it came from.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.graphics.Bitmap;

import com.android.volley.toolbox.RequestFuture;

public class ResponseResultModel {
    public RequestFuture<Bitmap> future;
    public String url;

    public ResponseResultModel(String url, RequestFuture<Bitmap> future) {
        this.url = url;
        this.future = future;
    }

    public RequestFuture<Bitmap> getFuture() {
        return future;
    }

    public String getUrl() {
        return url;
    }

}
