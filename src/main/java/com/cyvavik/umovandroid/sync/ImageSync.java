/*
 * Downloads up to two logos listed in the stored system parameters and saves them. downloadImages
 * loads the parameters, tries each logo whose download flag is set, clears the flag after a save
 * and writes the parameters back. A saved logo is therefore not fetched again, while a failed or
 * oversized one is tried again on a later call. Each download uses a fresh HttpConnector in byte
 * mode and rejects images above the photo size limit.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ImageSync {

    private Context context;
    private AppRuntime appRuntime;
    /**
     * Set by downloadImages before either logo method reads it.
     */
    private SystemParameters systemParameters;

    public ImageSync(Context context) {
        this.context = context;
        this.appRuntime = new AppRuntime(context);
    }

    /**
     * Returns null when the request fails or the image exceeds the size limit.
     */
    private byte[] downloadImageData(SystemParameters systemParameters, String url) {
        HttpConnectorResult result = new HttpConnector(context).connectAndGetResponseAsByteArray(url);
        byte[] data = null;

        if (result.isSuccess()) {
            data = result.getReceivedDataByteArrayFormat();

            // A limit of 500 allows up to 500000 bytes; a body of exactly that size is kept.
            int maxSize = systemParameters.getPhotoSectionFieldMaxSize() * 1000;
            if (data.length > maxSize) {
                data = null;
            }
        }
        return data;
    }

    private void downloadLogo1() {
        if (systemParameters.mustDownloadLogo1()) {
            byte[] data = downloadImageData(systemParameters, systemParameters.getUrlLogo1());
            if (data != null) {
                MultimediaLinksService multimediaLinksService = new MultimediaLinksService(context);
                multimediaLinksService.saveLogo(data, "LOGO_1");
                systemParameters.setMustDownloadLogo1(false);
                appRuntime.setLogo1SavedOnExternalFilesDir();
            }
        }
    }

    private void downloadLogo2() {
        if (systemParameters.mustDownloadLogo2()) {
            byte[] data = downloadImageData(systemParameters, systemParameters.getUrlLogo2());
            if (data != null) {
                MultimediaLinksService multimediaLinksService = new MultimediaLinksService(context);
                multimediaLinksService.saveLogo(data, "LOGO_2");
                systemParameters.setMustDownloadLogo2(false);
                appRuntime.setLogo2SavedOnExternalFilesDir();
            }
        }
    }

    public void downloadImages() {
        SystemParametersService systemParametersService = new SystemParametersService(context);
        systemParameters = systemParametersService.getSystemParameters();

        downloadLogo1();
        downloadLogo2();

        // Written back even when neither download succeeded.
        systemParametersService.update(systemParameters);
    }
}
