/*
 * Handles video answers for a TTVideoRecorder. The constructor makes sure a "videos" folder exists
 * under the app's files directory. setVideoAsFieldAnswer gets the recorded or picked video through
 * MediaHistoricalService. On success it sets the file path as the recorder's answer on the UI
 * thread and notifies FieldsPagesManager; on failure it shows a message dialog.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.io.File;

public class VideoService {
    private Context context;
    private File videosDirectory;
    private UMovUtils umovUtils;
    /**
     * Holds the latest read result, which the UI-thread runnable reads after setVideoAsFieldAnswer
     * returns.
     */
    private ReadBytesResult readBytesResult;

    public VideoService(Context context) {
        this.context = context;
        try {
            // Errors while creating the folder are swallowed. mkdir creates only the last folder,
            // relying on the files directory already existing.
            videosDirectory = new File(this.context.getFilesDir().getAbsolutePath() + File.separator + "videos");
            if (!videosDirectory.exists()) {
                videosDirectory.mkdir();
            }
        } catch (Exception e) {
        }
        umovUtils = new UMovUtils(context);
    }
    
    private void showErrorMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", message, null, false, null);
            }
        });
    }    

    /**
     * Shows nothing when the result message is null or empty.
     */
    private void showMessageWhenVideoRecordFails(final Activity activity, final ReadBytesResult result) {
         activity.runOnUiThread(new Runnable(){
            public void run(){
                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                    MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", result.getMessage(), null, false, null);
                }
            }
        });
    }


    public void deleteAllVideoFiles() {
        umovUtils.deleteDirectory(videosDirectory);
    }

    public String getVideosDirectoryPath() {
        return videosDirectory.getAbsolutePath();
    }

    public void setVideoAsFieldAnswer(final Activity activity, final TTVideoRecorder recorder, Intent data, ContentResolver contentResolver) {

        // Option 0 handles a freshly recorded video and option 1 a video picked from the gallery.
        int lastSelectedVideoOption = recorder.getLastSelectedVideoOption();

        switch (lastSelectedVideoOption) {
            case 0:
                MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(activity);
                readBytesResult = mediaHistoricalService.onVideoRecorded(data, contentResolver);
                // A recording failure shows its message and returns early, so the general error
                // branch below is not reached for it.
                if (!readBytesResult.isSuccess()) {
                    showMessageWhenVideoRecordFails(activity, readBytesResult);
                    return;
                }
                break;
            case 1:
                mediaHistoricalService = new MediaHistoricalService(activity);
                readBytesResult = mediaHistoricalService.onVideoPickedFromGalery(activity, data);
                break;
        }

        // Failures from the gallery pick reach the else branch, which shows the message without
        // checking whether it is empty.
        if (readBytesResult.isSuccess()) {
            // The answer is set and the change reported on the UI thread, and any exception there
            // is printed.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        recorder.setAnswer(readBytesResult.getFilePath());
                        FieldsPagesManager.getInstance().onValueChangedByUser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showErrorMessage(activity, readBytesResult.getMessage());
        }
    }
}
