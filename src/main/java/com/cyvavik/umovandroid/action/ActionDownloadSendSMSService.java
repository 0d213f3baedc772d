/*
 * Offers to download the SMS sending helper app. It reads the apk url from system parameters and
 * queues a confirmation action with that url, the type's file name and the type. The public
 * constants name the helper's service, package and extra keys; nothing in this class reads them.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionDownloadSendSMSService extends LinkedAction {

    /**
     * Fully qualified class name of the service component inside the helper package.
     */
    public static final String SEND_SMS_SERVICE = "me.zenromex.sms.SMS";
    public static final String SEND_SMS_SERVICE_PACKAGE = "me.zenromex.sms";
    /**
     * Extra keys for the recipient and the message body given to the helper.
     */
    public static final String TO_FIELD_EXTRA = "me.zenromex.sms.model.toField";
    public static final String BODY_EXTRA = "me.zenromex.sms.model.body";

    public ActionDownloadSendSMSService(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        String apkURL = systemParameters.getUrlToDownloadSendSMSServiceApk();
        ApplicationDownloadType applicationDownloadType = ApplicationDownloadType.SEND_SMS_SERVICE;
        String apkName = applicationDownloadType.getName();
        // No download happens here; the confirmation action takes over with the prepared
        // arguments.
        getResult().setNextAction(new ActionConfirmDownloadApk(getActivity(), apkURL, apkName, applicationDownloadType));
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
