package com.cyvavik.umovandroid.view;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionDownloadActivityHistoricalFromGraphQL;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Past executions of the current activity at the task's location, in the management panel view
 * whose URL ActionShowExecutionsOnDashboard builds. Choosing an execution opens a link carrying
 * its id; that execution's answers are then downloaded into the current activity.
 */
public class ActivityExecutionsOnDashboard extends TTActionBarActivity {

    private static final String EXECUTION_ID_PARAMETER = "id";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_screen);
        setActionBarBackButton(getString(R.string.executionsOnDashboard), new ActionBack(this));

        WebView webView = (WebView) findViewById(R.id.webScreenWebView);
        new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link with an "id" query parameter, even an empty one, counts as choosing an
                // execution. The whole URL goes to the action.
                if (Uri.parse(url).getQueryParameter(EXECUTION_ID_PARAMETER) != null) {
                    new ActionDownloadActivityHistoricalFromGraphQL(ActivityExecutionsOnDashboard.this, url).execute();
                    // Returning true keeps the view on the list while the answers download.
                    return true;
                }
                // Other links navigate inside the view as usual.
                return false;
            }
        }, new WebChromeClient());

        // The page URL comes only from this extra.
        webView.loadUrl(getIntent().getStringExtra("EXECUTIONS_ON_DASHBOARD_URL"));
    }
}
