package com.cyvavik.umovandroid.view;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebCreateScheduling;
import com.cyvavik.umovandroid.action.ActionProcessCreateSchedulingResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Scheduling structural function: the management panel view whose URL SchedulingService builds.
 * When the scheduling is created the page opens a link with success=true, and the activity's
 * finalization goes on; leaving earlier asks for confirmation and goes back to the sections.
 */
public class ActivityCreateSchedulingInWebview extends TTActionBarActivity {

    private static final String SUCCESS_PARAMETER = "success";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_screen);
        setActionBarBackButton(getString(R.string.createScheduling), new ActionBackFromWebCreateScheduling(this));

        WebView webView = (WebView) findViewById(R.id.webScreenWebView);
        new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // parseBoolean is true only for "true" in any case. A missing parameter gives null
                // and then false, so the link loads normally.
                if (Boolean.parseBoolean(Uri.parse(url).getQueryParameter(SUCCESS_PARAMETER))) {
                    new ActionProcessCreateSchedulingResult(ActivityCreateSchedulingInWebview.this).execute();
                    // Returning true keeps the success link out of the web view while the
                    // finalization goes on.
                    return true;
                }
                return false;
            }
        }, new WebChromeClient());

        // The page URL comes only from this extra.
        webView.loadUrl(getIntent().getStringExtra("CREATE_SCHEDULING_URL"));
    }
}
