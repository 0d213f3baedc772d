package com.cyvavik.umovandroid.view;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionProcessWebRouterResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;


/**
 * Route planner: the router page gets the schedules to route (the JSON ActionShowWebRouter left in
 * TaskExecutionManager) from window.Android.getData(). When the route is done the page opens a
 * link with mustDoSync and the chosen settings, which ActionProcessWebRouterResult stores.
 */
public class ActivityWebRouter extends TTActionBarActivity {

    private static final String RESULT_PARAMETER = "mustDoSync";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_screen);

        ActivityType activityType = (ActivityType) getIntent().getSerializableExtra("currentActivityType");
        // Without an activity type extra the generic router title is used.
        setActionBarBackButton(activityType != null ? activityType.getDescription() : getString(R.string.webRouter), new ActionBack(this));

        WebView webView = (WebView) findViewById(R.id.webScreenWebView);
        new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The result link is handled here and never loaded, so the page stays as it was.
                if (Uri.parse(url).getQueryParameter(RESULT_PARAMETER) != null) {
                    new ActionProcessWebRouterResult(ActivityWebRouter.this, url).execute();
                    return true;
                }
                return false;
            }
        }, new WebChromeClient());

        // A JavaScript interface is seen only by pages loaded after it is added, so this must come
        // before loadUrl.
        webView.addJavascriptInterface(new WebRouterData(), "Android");
        webView.loadUrl(getIntent().getStringExtra("webRouterUrl"));
    }

    /**
     * What the router page reads through window.Android.
     */
    private static class WebRouterData {

        /**
         * Without this annotation the method is not visible to the page's scripts. The WebView
         * calls it on its own thread, not the UI thread.
         */
        @JavascriptInterface
        public String getData() {
            // Returns whatever the manager holds at the moment the page asks.
            return TaskExecutionManager.getInstance().getWebRouterData();
        }
    }
}
