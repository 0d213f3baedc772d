/*
 * Downloads a set of image URLs with Volley and passes the decoded bitmaps to a worker for
 * storage. doDownload splits the URLs into batches and queues one ImageRequest per URL, using a
 * RequestFuture as both listener and error listener. It polls until every future in the batch is
 * done, then collects the successful bitmaps with their URLs. Each batch is saved on a new thread
 * before the next batch starts, so the calling thread blocks throughout while saving overlaps the
 * next download.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.common.collect.Lists;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadImagesEntityRequester {
    private DownloadImagesEntityQueue queue;
    private DownloadImagesEntityWorker worker;
    private Set<String> urls;
    /**
     * Largest width and height in pixels for decoded images, taken from a dimension resource so it
     * follows screen density.
     */
    private int imageSize;

    public DownloadImagesEntityRequester(Context context, Set<String> urls) {
        this.urls = urls;
        this.queue = DownloadImagesEntityQueue.getInstance(context);
        this.worker = new DownloadImagesEntityWorker(context);
        this.imageSize = (int) context.getResources().getDimension(R.dimen.imageMaxSizeIconByScreenDensity);
    }

    private DownloadImagesEntityModel buildDownloadImagesEntityModel(Bitmap bitmapsForSave, String url) {
        DownloadImagesEntityModel downloadImagesEntityModel = new DownloadImagesEntityModel();
        downloadImagesEntityModel.setUrlsForDownload(url);
        downloadImagesEntityModel.setBitmapsForSave(bitmapsForSave);
        return downloadImagesEntityModel;
    }


    /**
     * Polls every 100 ms, recursing until each future reports done; an empty list returns at once.
     * A failed request also counts as done, so errors end the wait too.
     */
    private void isAllFutureDone(final List<ResponseResultModel> futures) {
        if (!futures.isEmpty()) {
            int futuresSize = futures.size();
            int totalFuturesDone = 0;

            for (ResponseResultModel responseResultModel : futures) {
                if (responseResultModel.getFuture().isDone()) {
                    totalFuturesDone++;
                }
            }

            if (totalFuturesDone < futuresSize) {
                UMovUtils.sleep(100L);
                isAllFutureDone(futures);
            }
        }
    }

    /**
     * Saves on a separate thread so the next batch can be queued while this one is written; an
     * empty list starts a thread that saves nothing.
     */
    private void onSuccessIterate(final List<DownloadImagesEntityModel> downloadImagesEntityModels) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                worker.onDownloadSuccess(downloadImagesEntityModels);
            }
        }).start();
    }

    private void processResultDownload(List<ResponseResultModel> responseResultModels, List<DownloadImagesEntityModel> downloadImagesEntityModels) {

        // A failed or timed-out future skips only its own image; the rest of the batch is kept.
        for (ResponseResultModel responseResultModel : responseResultModels) {
            try {
                // The futures are already done here, so get normally returns at once; an
                // ExecutionException carries the request's error.
                DownloadImagesEntityModel downloadImagesEntityModel = buildDownloadImagesEntityModel(
                        responseResultModel.getFuture().get(3, TimeUnit.SECONDS),
                        responseResultModel.getUrl());
                downloadImagesEntityModels.add(downloadImagesEntityModel);
            } catch (InterruptedException e) {
                Log.e("uMov", "# Erro ao baixar imagem InterruptedException");
            } catch (ExecutionException e) {
                Log.e("uMov", "# Erro ao baixar imagem ExecutionException");
            } catch (TimeoutException e) {
                Log.e("uMov", "# Erro ao baixar imagem TimeoutException");
            }
        }

    }

    /**
     * Must run off the main thread: Volley delivers responses on the main thread, so blocking it
     * in the polling wait would keep the futures from completing.
     */
    public void doDownload() {
        // Images are requested in batches of five; each batch is awaited before being saved.
        List<List<String>> urlsPartitions = Lists.partition(new ArrayList<String>(urls), 5);
        for (final List<String> urlPartitions : urlsPartitions) {
            final List<DownloadImagesEntityModel> downloadImagesEntityModels = new ArrayList<>();
            final List<ResponseResultModel> responseResultModels = new ArrayList<ResponseResultModel>();
            for (final String url : urlPartitions) {
                final RequestFuture<Bitmap> future = RequestFuture.newFuture();
                // Decodes the image to fit within imageSize by imageSize using CENTER_INSIDE
                // scaling and RGB_565, which uses two bytes per pixel.
                final ImageRequest bitmapRequest = new ImageRequest(
                        url,
                        future,
                        imageSize,
                        imageSize,
                        ImageView.ScaleType.CENTER_INSIDE,
                        Bitmap.Config.RGB_565,
                        future
                );
                // Applies Volley's default timeout and retry count.
                bitmapRequest.setRetryPolicy(new DefaultRetryPolicy());
                queue.addRequestToQueue(bitmapRequest);
                responseResultModels.add(new ResponseResultModel(url, future));
            }

            // Must run before processResultDownload; this wait, not the 3-second get, is what
            // blocks until the batch finishes.
            isAllFutureDone(responseResultModels);
            processResultDownload(responseResultModels, downloadImagesEntityModels);
            onSuccessIterate(downloadImagesEntityModels);
        }
    }

}
