/*
 * Opens a multimedia field's URL either in a Chrome Custom Tab or in an external browser. doAction
 * first checks a feature toggle that forces the external browser. Without it, the custom tab is
 * used on Jelly Bean or later when ValidateUtils does not report the URL as a YouTube link to open
 * in-app. The external route starts nothing itself; it sets an ACTION_VIEW intent on the action
 * result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.ValidateUtils;

public class ActionTTMultiMediaURLButton extends LinkedAction {

    private String url;

    public ActionTTMultiMediaURLButton(Activity activity, String url) {
        super(activity, true);
        this.url = url;
    }

    private void openUrlOnChromeTab() {
        final TTChromeCustomTab chromeTab = new TTChromeCustomTab(getActivity(), url);
        chromeTab.initialize();
        // The tab is initialized on the calling thread, but run is posted to the main looper, so
        // the tab starts on the UI thread even if doAction runs on another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                chromeTab.run();
            }
        });
    }

    private void openUrlOnExternalBrowser() {
        getResult().setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void doAction() {
        FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
        if (featureToggleService.getFeatureToggle().isForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser()) {
            openUrlOnExternalBrowser();
        } else {
            // Example: below API 16, or for a URL that isYoutubeUrlOpenInApp accepts, the
            // ACTION_VIEW intent is used instead of the custom tab.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    !ValidateUtils.instance.isYoutubeUrlOpenInApp(url))
                openUrlOnChromeTab();
            else
                openUrlOnExternalBrowser();
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
