/*
 * Keeps one process-wide Volley request queue for image downloads, created lazily from the context
 * passed to the first getInstance call.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class DownloadImagesEntityQueue {
    private static DownloadImagesEntityQueue instance;
    private RequestQueue requestQueue;
    private Context context;

    DownloadImagesEntityQueue(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static DownloadImagesEntityQueue getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadImagesEntityQueue(context);
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Volley.newRequestQueue builds and starts the queue, so requests run as soon as they
            // are added.
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addRequestToQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

}
