/*
 * Starts the download of a non-image media file through the multimedia links service, passing
 * along the caller's callback. A PDF request with no url stops early with a message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

public class ActionDownloadOthersMediaTypes extends LinkedAction {
    private String url;
    private String mediaType;
    private MultimediaLinksService.MediaDownloadCallback mediaDownloadCallback;

    public ActionDownloadOthersMediaTypes(Activity activity, String url, String mediaType, MultimediaLinksService.MediaDownloadCallback mediaDownloadCallback) {
        super(activity, false);
        this.url = url;
        this.mediaType = mediaType;
        this.mediaDownloadCallback = mediaDownloadCallback;
    }

    @Override
    public void doAction() {
        // Only type "P" with a null or empty url shows the no-PDF message, and the callback is not
        // invoked then. Other types with an empty url still go to the service.
        if ("P".equals(mediaType) && TextUtils.isEmpty(url)) {
            getResult().setMessage(getActivity().getString(R.string.noPdfFile));

        } else {
            MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());
            // The callback is forwarded unchanged, so results reach the caller through it, not
            // through this action's result.
            multimediaLinksService.downloadOthersMediaTypes(url, mediaType, mediaDownloadCallback);
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
