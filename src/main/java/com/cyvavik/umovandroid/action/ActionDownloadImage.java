/*
 * Loads an image from a url into a given view, with a default entity url as fallback, by
 * delegating to the multimedia links service. The view, service and listener are all supplied by
 * the caller.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

public class ActionDownloadImage extends LinkedAction {

    // ------------------------------------------ ATRIBUTOS DE CLASSE
    private ImageView imageView;
    private String url;
    /**
     * Supplied by the caller rather than created here, so the caller decides which service
     * instance does the loading.
     */
    private MultimediaLinksService multimediaLinksService;
    private String defaultEntityUrl;
    private ImageLoaderListener imageLoaderListener;

    // ------------------------------------------ CONSTRUTORES
    public ActionDownloadImage(Activity activity, String url, ImageView imageView, ImageLoaderListener imageLoaderListener, MultimediaLinksService multimediaLinksService, String defaultEntityUrl) {
        super(activity);
        this.url = url;
        this.imageView = imageView;

        this.imageLoaderListener = imageLoaderListener;
        this.multimediaLinksService = multimediaLinksService;
        this.defaultEntityUrl = defaultEntityUrl;
    }

    // ------------------------------------------ METODOS DE CLASSE

    @Override
    public void doAction() {
        // The default url goes first and the image url second; the listener is forwarded for load
        // callbacks, and the remaining literal arguments are fixed for every call.
        multimediaLinksService.setImageByUrlOrDefaultImage(defaultEntityUrl, url, imageView, true, imageLoaderListener, 0, 0, 0, null);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
