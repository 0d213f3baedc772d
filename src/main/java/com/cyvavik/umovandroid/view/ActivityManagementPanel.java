package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLoadDataManagementPanel;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Management panel in a web view: ActionLoadDataManagementPanel gets the authorization code and
 * hands back the panel URL through loadManagementPanel.
 */
public class ActivityManagementPanel extends TTActionBarActivity {

    private WebView webView;

    public void loadManagementPanel(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_screen);
        setActionBarBackButton(getString(R.string.managementPanel), new ActionBack(this));

        webView = (WebView) findViewById(R.id.webScreenWebView);
        new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient(), new WebChromeClient());

        new ActionLoadDataManagementPanel(this).execute();
    }
}
