/*
 * Gets a multimedia file onto the device and shows it. run reuses the stored copy unless it is
 * missing or the service reports it must be downloaded again. A download saves the file from an
 * HTTP connection. If the download fails and an old copy exists, a confirmation offers to show it,
 * which onConfirmMessageYes does; with no copy a plain error message is shown. Only the types "I"
 * and "C" lead to a viewer.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.sync.HttpConnector;

import java.io.File;
import java.net.HttpURLConnection;

public class ActionShowMedia extends ActionBehavior {

    private String multimediaId;
    private String multimediaUrl;
    private String multimediaType;
    private MultimediaLinksService multimediaLinksService;

    public ActionShowMedia(Activity activity, String multimediaId, String multimediaUrl, String multimediaType) {
        super(activity, true);
        multimediaLinksService = new MultimediaLinksService(activity);
        this.multimediaId = multimediaId;
        this.multimediaUrl = multimediaUrl;
        this.multimediaType = multimediaType;
    }

    /**
     * For any other type no next action is set, so nothing opens.
     */
    private void showMedia(File media) {

        //TODO: cases of video and other kinds of multimedia are missing.
        if (multimediaType.equalsIgnoreCase("I") || (multimediaType.equalsIgnoreCase("C"))) {
            getResult().setNextAction(new ActionShowImageOnAndroidImageViewer(getActivity(), media));
        }
    }

    @Override
    public void onConfirmMessageYes() {
        // Runs when the user accepts the download-failure confirmation and shows the previously
        // stored copy.
        File file = multimediaLinksService.getFile(multimediaId, true, multimediaType);
        showMedia(file);
    }

    @Override
    public void run() {

        boolean mediaExists = multimediaLinksService.mediaExistsOnCompilationPath(multimediaId, true);
        // Starts true so that a file missing from the compilation path is always downloaded.
        boolean mustDownloadMedia = true;

        if (mediaExists) {
            mustDownloadMedia = multimediaLinksService.mustDownloadMedia(multimediaId, true, multimediaUrl);
        }

        if (mustDownloadMedia) {

            changeProcessingDialogMode((byte) 9);

            HttpConnector httpConnector = new HttpConnector(getActivity());
            HttpURLConnection connection = httpConnector.getConnection(multimediaUrl);

            // A null connection and a failed save end the same way: a confirmation when an older
            // copy exists, an error message otherwise.
            if (connection != null) {
                File media = multimediaLinksService.saveMultimedia(connection, multimediaId, true, multimediaUrl, multimediaType);
                if (media != null) {
                    showMedia(media);
                } else if (mediaExists){
                    showConfirmMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithMedia"));
                } else {
                    showMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithoutMedia"));
                }
            } else if (mediaExists){
                showConfirmMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithMedia"));
            } else {
                showMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithoutMedia"));
            }

        } else {
            File media = multimediaLinksService.getFile(multimediaId, true, multimediaType);
            showMedia(media);
        }
    }

}
