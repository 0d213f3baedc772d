/*
 * Chooses which scanner app to offer for download and passes the url, file name and type on to a
 * confirmation action. The QR-specific app is chosen only when setOnlyQRCode(true) was called
 * before running and the feature toggle enables it; every other case uses the barcode scanner url
 * from system parameters.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionDownloadBarcodeScannerOrQRDroidZapper extends LinkedAction {

    /**
     * False by default, so without a call to setOnlyQRCode the barcode scanner branch is taken.
     */
    private boolean onlyQRCode;

    private FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());

    public ActionDownloadBarcodeScannerOrQRDroidZapper(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        String apkURL;
        String apkName;
        ApplicationDownloadType applicationDownloadType;

        // Both conditions are needed; with onlyQRCode true but the toggle off, the barcode scanner
        // is offered.
        if (onlyQRCode && featureToggleService.getFeatureToggle().isUseQRDroidAppToReadQRCode()) {
            apkURL = "http://downloads.example/QRDroidZapper/QrDroid6.5.apk";
            applicationDownloadType = ApplicationDownloadType.QRDROIDZAPPER;
            // In both branches the file name comes from the chosen download type.
            apkName = applicationDownloadType.getName();
        } else {
            SystemParametersService systemParametersService = new SystemParametersService(getActivity());
            SystemParameters systemParameters = systemParametersService.getSystemParameters();

            apkURL = systemParameters.getUrlToDownloadBarcodeScannerAPK();
            applicationDownloadType = ApplicationDownloadType.BARCODE_SCANNER;
            apkName = applicationDownloadType.getName();
        }

        // Nothing is downloaded here; the confirmation action receives the chosen url, name and
        // type.
        getResult().setNextAction(new ActionConfirmDownloadApk(getActivity(), apkURL, apkName, applicationDownloadType));
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    public void setOnlyQRCode(boolean onlyQRCode) {
        this.onlyQRCode = onlyQRCode;
    }
}
