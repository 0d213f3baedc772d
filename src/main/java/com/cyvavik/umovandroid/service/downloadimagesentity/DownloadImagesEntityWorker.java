/*
 * Saves downloaded bitmaps as multimedia. Each bitmap is re-encoded to JPEG in memory and stored
 * through MultimediaLinksService under an id taken from its URL, together with the URL itself.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class DownloadImagesEntityWorker {
    private MultimediaLinksService multimediaLinksService;

    public DownloadImagesEntityWorker(Context context) {
        multimediaLinksService = new MultimediaLinksService(context);
    }

    private InputStream getInputStreamForSave(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 gives the least lossy JPEG; the whole encoded image is held in memory before
        // it is wrapped as a stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    private void saveFileInExternalStorage(DownloadImagesEntityModel downloadImagesEntityModel) {
        String multimediaId = multimediaLinksService.extractMultimediaIdFromUrl(downloadImagesEntityModel.getUrlsForDownload());

        InputStream inputStream = getInputStreamForSave(downloadImagesEntityModel.getBitmapsForSave());
        multimediaLinksService.saveMultimedia(inputStream,
                multimediaId,
                false,
                downloadImagesEntityModel.getUrlsForDownload());

    }

    /**
     * Called from the requester's background thread with one batch's results; models are saved one
     * by one in list order, and each save is logged with its URL.
     */
    public void onDownloadSuccess(List<DownloadImagesEntityModel> downloadImagesEntities) {
        for (DownloadImagesEntityModel downloadImagesEntityModel : downloadImagesEntities) {
            saveFileInExternalStorage(downloadImagesEntityModel);
            Log.i("uMov", "# Download com sucesso:" + downloadImagesEntityModel.getUrlsForDownload());
        }

    }


}
