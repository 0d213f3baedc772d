/*
 * Base for multimedia fields that show web content, either inline in a WebView or behind the image
 * button handled by the parent. In opening mode W, createView hides the image, configures the
 * WebView with WebPageClient, shows a loading indicator and loads the answer through
 * updateMultimediaComponents; in other modes webView stays null and reloads skip the web part. The
 * answer is loaded as literal HTML for subtype H, wrapped in a full-width image page when it is a
 * non-local jpg, jpeg or png address, and loaded directly otherwise. WebPageClient hides the
 * loading indicator when a page finishes and shows the error page when the host lookup fails.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.util.UMovUtils;

public abstract class TTMultiMediaWebNew extends TTMultiMediaNew {

    /**
     * These views are found in createView; webView is set only in mode W, so code reading it must
     * allow for null.
     */
    private LinearLayout progressLayout;
    private RelativeLayout loadingUrlLayout;
    private TextView loadingUrlText;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView reloadButton;
    private TextView weblinkButton;
    private LinearLayout errorPageLayout;

    public TTMultiMediaWebNew(Field field, TaskExecutionManager manager) {
        super(field, manager);
    }

    @SuppressLint("DefaultLocale")
    private boolean isLocalFileURI(String url) {
        return url.toLowerCase().startsWith("file://");
    }

    private void loadOnMultimediaWebView(String url) {
        if (getField().getSubType().equalsIgnoreCase("H")) {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);

        } else if (urlIsAnImage(url) && !isLocalFileURI(url)) {
            webView.loadDataWithBaseURL(null, mountHTMLToImage(url), "text/html", "UTF-8", null);

        } else {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View createView(Activity activity, boolean setFocus) {

        View view = super.createView(activity, setFocus);

        if (isComponentViewCreated()) {
            // The progress and loading views are fetched before the mode check because
            // showLoadingUrl, called in mode W, needs them set.
            progressBar = view.findViewById(R.id.downloadingUrlProgressBar);
            paintProgressBarWithPrimaryColorTheme();
            loadingUrlText = view.findViewById(R.id.loadingUrlTextView);
            weblinkButton = view.findViewById(R.id.textBtnWeblink);
            errorPageLayout = view.findViewById(R.id.errorPage);
            reloadButton = view.findViewById(R.id.buttonReloadWebViewPage);
            loadingUrlLayout = view.findViewById(R.id.layoutLoadingUrl);
            progressLayout = view.findViewById(R.id.linearLayoutWithProgressBarsAndWebLinkButton);

            // The reload button reruns updateMultimediaComponents, which hides the error page and
            // loads the answer again.
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    realoadPage();
                }
            });

            //Configurando o mecanismo a ser utilizado: browser ou interno
            if (getSectionField().getWebOpeningMode().equals("W")) {

                this.showLoadingUrl(view);
                mainImageView.setVisibility(View.GONE);
                webView = view.findViewById(R.id.ttMultimediaWebView);
                new UMovUtils(activity).addSettingsOnWebView(webView, new WebPageClient(), new WebChromeClient());
                webView.setVisibility(View.VISIBLE);
                setFocus(webView, setFocus);
                // webView must be assigned before this call, because updateMultimediaComponents
                // loads the answer only when webView is non-null and visible.
                updateMultimediaComponents();
            }

            // In mode W the image was just hidden, so the web link button appears only in other
            // modes while the image is visible.
            if (mainImageView.getVisibility() == View.VISIBLE) {
                weblinkButton.setVisibility(View.VISIBLE);
                weblinkButton.setText(context.getResources().getString(R.string.btnWebLinkshowContent));
            }
        }
        return view;
    }

    private void paintProgressBarWithPrimaryColorTheme() {
        CustomThemeService customThemeService = new CustomThemeService(activity);
        CustomTheme customTheme = customThemeService.getCustomTheme();
        progressBar.getIndeterminateDrawable().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * The match is case-sensitive and on the end of the string, so "a.PNG" or "a.png?x=1" are not
     * treated as images.
     */
    private boolean urlIsAnImage(String url) {
        return url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png");
    }

    private String mountHTMLToImage(String url) {
        return "<html>" +
                " <head> " +
                "<style type='text/css'>" +
                "body{" +
                "margin:auto auto;" +
                "text-align:center;" +
                "}" +
                ""+
                " img{" +
                "width:100%;" +
                "}" +
                " </style>" +
                " </head>" +
                " <body>" +
                " <img src='" + escapeImageUrl(url) + "'/> </body> " +
                "</html>";
    }

    /**
     * Percent-encodes quotes and angle brackets so the URL cannot close the single-quoted src
     * attribute or start a tag; for example a'b.png becomes a%27b.png.
     */
    private String escapeImageUrl(String url) {
        return url.replace("'", "%27")
                .replace("\"", "%22")
                .replace("<", "%3C")
                .replace(">", "%3E");
    }

    public void realoadPage() {
        this.updateMultimediaComponents();
    }

    @Override
    protected void updateMultimediaComponents() {
        // The parent's update runs first; the web part is skipped while webView is null or hidden.
        super.updateMultimediaComponents();

        if (webView != null) {
            if (webView.getVisibility() == View.VISIBLE) {
                errorPageLayout.setVisibility(View.GONE);
                loadOnMultimediaWebView(getAnswer());
            }
        }

    }

    private void showLoadingUrl(View view) {
        progressLayout.setVisibility(View.VISIBLE);
        loadingUrlLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingUrlText.setText(view.getResources().getString(R.string.loadingUrlTTMultimediaWeb));
        loadingUrlText.setTextColor(view.getResources().getColor(R.color.black_1));
    }

    private class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For subtype H, returning false lets the WebView follow links itself; otherwise the
            // client performs the load and returns true so the WebView does not load the URL
            // again. Image links are wrapped here whether or not they are local.
            if (getField().getSubType().equalsIgnoreCase("H")) {
                return false;

            } else {
                if (urlIsAnImage(url)) {
                    view.loadDataWithBaseURL(null, mountHTMLToImage(url), "text/html", "UTF-8", null);

                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * When the host cannot be looked up (error code -2), clears the
         * WebView and shows the error page layout instead.
         *
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            // Other error codes get only the default handling.
            if (errorCode == -2) {
                webView.loadUrl("about:blank");
                errorPageLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both loading layouts are hidden whenever a page finishes.
            progressLayout.setVisibility(View.GONE);
            loadingUrlLayout.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }

    }
}
