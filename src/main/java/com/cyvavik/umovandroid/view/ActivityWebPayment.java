package com.cyvavik.umovandroid.view;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebPayment;
import com.cyvavik.umovandroid.action.ActionProcessPaymentResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Payment structural function: the payment page whose address ActionExecuteSection builds
 * (PaymentService). The page ends on an address with success (and transactionId, message), which
 * ActionProcessPaymentResult takes; leaving earlier asks for confirmation and goes back to the
 * sections.
 */
public class ActivityWebPayment extends TTActionBarActivity {

    public static final String EXTRA_URL = "WEB_PAYMENT_URL";
    private static final String SUCCESS_PARAMETER = "success";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_screen);
        setActionBarBackButton(getString(R.string.webPayment), new ActionBackFromWebPayment(this));

        WebView webView = (WebView) findViewById(R.id.webScreenWebView);
        new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any address carrying success, whatever its value, ends the payment here.
                // Returning true keeps the WebView from loading it.
                if (Uri.parse(url).getQueryParameter(SUCCESS_PARAMETER) != null) {
                    new ActionProcessPaymentResult(ActivityWebPayment.this, url).execute();
                    return true;
                }
                // Every other link loads normally in the WebView. The address passed to loadUrl
                // does not go through this method.
                return false;
            }
        }, new WebChromeClient());

        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
