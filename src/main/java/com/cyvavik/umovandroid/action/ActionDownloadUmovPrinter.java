/*
 * Offers to download the printer app: it reads its apk url from system parameters and queues a
 * confirmation action with that url, the type's file name and the printer download type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionDownloadUmovPrinter extends LinkedAction {

    /**
     * Package name of the printer app; this class does not read it.
     */
    public static final String UMOV_PRINTER_PACKAGE = "me.zenromex.umovprinterandroid";

    public ActionDownloadUmovPrinter(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        String apkURL = systemParameters.getUrlToDownloadUmovPrinterApk();
        ApplicationDownloadType applicationDownloadType = ApplicationDownloadType.UMOV_PRINTER;
        String apkName = applicationDownloadType.getName();
        // The confirmation action does the download; this action only prepares its arguments.
        getResult().setNextAction(new ActionConfirmDownloadApk(getActivity(), apkURL, apkName, applicationDownloadType));
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
