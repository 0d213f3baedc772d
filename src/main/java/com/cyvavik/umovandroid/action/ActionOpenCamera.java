/*
 * Builds the request for capturing an image but does not start it; `doAction` fills the shared
 * result and the caller launches whatever intent it holds. With no field, the result holds an
 * image-manager photo intent with request code 0. With a field, it holds either the external scan
 * app's intent tinted with theme colours, or the photo intent, keyed by the field's order index.
 * When the scan app can't be used, the result turns the launch off and either chains a download
 * confirmation or carries a message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.imagemanager.ImageManagerFactory;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;
import com.cyvavik.umovandroid.util.UMovUtils;

public class ActionOpenCamera extends LinkedAction {

    /**
     * Intent action the scan app answers to; the intent names no package, so it resolves to
     * whatever installed app declares this action.
     */
    private final static String ACTION_FOR_OPEN_SCANNER_APP = "com.scanner.SCAN";
    private final static String SCAN_PACKAGE = "com.scanner.scan";
    /**
     * Optional; when null, `doAction` takes the plain photo-capture path with request code 0.
     */
    private Field field;

    public ActionOpenCamera(Activity activity) {
        super(activity, false);
    }

    public ActionOpenCamera(Activity activity, Field field) {
        super(activity, false);

        this.field = field;
    }

    @Override
    public void doAction() {

        // Set first so every branch launches by default; the two branches that cannot launch turn
        // it back off.
        getResult().setStartActivityForResult(true);

        if(field == null) {
            getResult().setIntent(getImageManagerIntent());
            // Code 0 marks a capture tied to no field, while field captures use the field's order
            // index so the returning result can be matched to its field, e.g. a field at index 3
            // gets code 3.
            getResult().setRequestCode(0);
        }
        else {

            if(field.isOpenCameraWithScanApp()) {

                // The scan-app path runs only on Ice Cream Sandwich or newer; older devices get a
                // localized message and no launch.
                if (UMovUtils.isIceCreamSandwichOrHigherVersion()) {
                    Intent scanIntent = getScanAppIntent();

                    // Asks `UMovUtils.isLibraryExists` whether the intent resolves on this device
                    // before using it.
                    if (scanAppIsInstalledOnDevice(scanIntent)) {
                        CustomThemeService customThemeService = new CustomThemeService(getActivity());

                        int primaryColor = customThemeService.getCustomTheme().getComponentsPrimaryColor();
                        int textColor = customThemeService.getCustomTheme().getColorByButtonGroup(getActivity());

                        // Theme colours are passed as extras so the scan app's buttons and text
                        // match the app's custom theme.
                        scanIntent.putExtra("buttonColor", primaryColor);
                        scanIntent.putExtra("textColor", textColor);

                        getResult().setIntent(scanIntent);
                        getResult().setRequestCode(field.getOrderIndex());
                    } else {
                        // Nothing is launched here; a download confirmation for the scan app
                        // becomes the next action instead.
                        getResult().setStartActivityForResult(false);
                        doDownloadScanApp();
                    }
                } else {
                    getResult().setStartActivityForResult(false);
                    getResult().setMessage(getActivity().getResources().getString(R.string.androidVersionLessThanNecessaryToOpenScanApp));
                }
            }
            else {

                Intent intent = getImageManagerIntent();

                getResult().setIntent(intent);
                getResult().setRequestCode(field.getOrderIndex());
            }
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    /**
     * Reads the APK download URL from the system parameters and chains `ActionConfirmDownloadApk`
     * with the SCAN download type as both its name and type.
     */
    private void doDownloadScanApp() {

        SystemParametersService systemParametersService = new SystemParametersService(this.getActivity());
        String UrlToDownloadScanAPK = systemParametersService.getSystemParameters().getUrlToDownloadScanAPK();

        ActionConfirmDownloadApk actionDownloadScanApk = new ActionConfirmDownloadApk(this.getActivity(),
                                                                                      UrlToDownloadScanAPK,
                                                                                      ApplicationDownloadType.SCAN.getName(),
                                                                                      ApplicationDownloadType.SCAN);
        getResult().setNextAction(actionDownloadScanApk);
    }

    /**
     * Delegates to whichever image manager the factory creates for this activity, so the capture
     * intent depends on that choice.
     */
    private Intent getImageManagerIntent() {

        ImageManagerFactory imageManagerFactory = new ImageManagerFactory();
        Intent intent = imageManagerFactory.createImageManager(getActivity()).getIntentForPhotoCapture();
        return intent;
    }


    private Intent getScanAppIntent() {

        Intent scanIntent = new Intent();
        scanIntent.setAction(ACTION_FOR_OPEN_SCANNER_APP);
        return scanIntent;
    }

    private boolean scanAppIsInstalledOnDevice(Intent scanIntent) {
        UMovUtils utils = new UMovUtils(getActivity());

        return utils.isLibraryExists(getActivity(), scanIntent);
    }
}
