// Stand-in for the Fenvilix push SDK's FenvilixFragmentWebView: shows the page of a push message (argument "url").
package br.com.fenvilix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class FenvilixFragmentWebView extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        String url = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.URL, getArguments());
        if (!"".equals(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
