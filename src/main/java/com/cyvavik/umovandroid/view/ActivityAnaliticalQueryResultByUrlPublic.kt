/*
 * Shows a web page, read from the intent extra, in a WebView with a loading overlay and an error
 * page with a try-again action. onCreateBusiness installs the WebViewClient through UMovUtils
 * before the first loadUrl, so the client's callbacks drive the screen from the first request on.
 * Page start shows the overlay and page finish hides it. An error hides the WebView, shows the
 * error container and sets urlReceivedError. The try-again listener reads that flag to restore the
 * WebView and reload urlPublicForShow.
 */
package com.cyvavik.umovandroid.view

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvavik.gda.R
import com.cyvavik.gda.R.id.actionTryAgain
import com.cyvavik.gda.R.id.downloadingUrlProgressBar
import com.cyvavik.gda.R.id.errorPageContainer
import com.cyvavik.gda.R.id.layoutLoadingUrl
import com.cyvavik.gda.R.id.loadingUrlTextView
import com.cyvavik.gda.R.id.urlPublicWebView
import com.cyvavik.umovandroid.action.ActionBack
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.util.UMovUtils
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity

class ActivityAnaliticalQueryResultByUrlPublic : TTActionBarActivity() {
    /**
     * Set only by onReceivedError and cleared by every try-again click; it decides whether a click
     * reloads.
     */
    var urlReceivedError = false
    var urlPublicForShow = ""


    /**
     * Built once in onCreateBusiness; each click reuses the same listener and reads the shared
     * flag at click time.
     */
    private fun onClickTryAgain(): View.OnClickListener {
        return object : View.OnClickListener {

            override fun onClick(v: View) {
                if (urlReceivedError) {
                    webView!!.visibility = View.VISIBLE
                    (findViewById<View>(errorPageContainer) as LinearLayout).visibility = View.GONE
                    webView!!.loadUrl(urlPublicForShow)
                }

                // Cleared after the reload is issued, so further clicks do nothing until the
                // client reports another error.
                urlReceivedError = false
            }
        }
    }

    private fun paintProgressBarWithPrimaryColorTheme() {
        val progressBar = findViewById<View>(downloadingUrlProgressBar) as ProgressBar
        val progressColor = progressBar.indeterminateDrawable
        val customTheme = CustomThemeService(activity).customTheme

        progressColor.setColorFilter(customTheme.componentsPrimaryColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Looked up by id on every read instead of being cached, so it only resolves after
     * setContentView has run.
     */
    private val webView: WebView?
        get() = findViewById<View>(urlPublicWebView) as WebView

    /**
     * Each read of this getter builds a new client object; onCreateBusiness reads it once and
     * hands that instance to the WebView.
     */
    val webViewClient: WebViewClient
        get() = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                val relativeLayout = findViewById<View>(layoutLoadingUrl) as RelativeLayout
                relativeLayout.visibility = View.GONE
            }

            // The overlay, spinner, text and colour are all reset on every page start, so a reload
            // after an error shows the loading state again.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                val layoutLoadFile = findViewById<View>(layoutLoadingUrl) as RelativeLayout
                layoutLoadFile.visibility = View.VISIBLE

                val progressBar = findViewById<View>(downloadingUrlProgressBar) as ProgressBar
                progressBar.visibility = View.VISIBLE

                val textView = findViewById<View>(loadingUrlTextView) as TextView
                textView.text = view!!.resources.getString(R.string.loadingUrlTTMultimediaWeb)

                val txtLoading = findViewById<View>(loadingUrlTextView) as TextView
                txtLoading.setTextColor(view.resources
                    .getColor(R.color.black_1))
            }

            // This overload reports failed requests made by the page, not only the main document,
            // so any failure swaps the page for the error container.
            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                urlReceivedError = true
                view.visibility = View.GONE
                val linearLayout = findViewById<View>(errorPageContainer) as LinearLayout
                linearLayout.visibility = View.VISIBLE
            }
        }

    override fun onCreateBusiness(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_analiticalquery_by_urlpublic)

        setActionBarBackButton(LanguageService.getValue(this, "menu.queries"), ActionBack(this))

        // A missing extra becomes the text "null"
        this.urlPublicForShow = intent.getStringExtra(URL_PUBLIC_FROM_HISTORICAL).toString()

        val uMovUtils = UMovUtils(this)
        // The client must be attached before the loadUrl below, or the first page start would not
        // show the loading overlay.
        uMovUtils.addSettingsOnWebView(webView, this.webViewClient, WebChromeClient())

        webView!!.loadUrl(this.urlPublicForShow)

        val customTheme = CustomThemeService(this).customTheme
        val tvTryAgain = findViewById<View>(actionTryAgain) as TextView
        tvTryAgain.setTextColor(customTheme.componentsPrimaryColor)
        findViewById<View>(actionTryAgain).setOnClickListener(this.onClickTryAgain())


        // Tints the spinner's indeterminate drawable with the theme's primary colour, the same
        // colour used for the try-again text.
        paintProgressBarWithPrimaryColorTheme()

    }

    companion object {

        /**
         * Intent extra key under which callers pass the URL to show.
         */
        val URL_PUBLIC_FROM_HISTORICAL = "URL_PUBLIC_FROM_HISTORICAL"
    }

}
