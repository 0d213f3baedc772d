package com.cyvavik.umovandroid.component.chromecustomtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.CustomThemeService;

/**
 * Opens a page in a browser tab over the app (custom tab), its toolbar in the theme's colour;
 * browsers without custom tabs open it as a plain page. initialize prepares it, run shows it on the
 * main thread.
 */
public class TTChromeCustomTab implements Runnable {

    /**
     * Custom tab extras are named by their string keys, which the browser reads.
     */
    private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private static final String EXTRA_TITLE_VISIBILITY = "android.support.customtabs.extra.TITLE_VISIBILITY";
    /**
     * Value 1 asks the tab to show the page title.
     */
    private static final int SHOW_PAGE_TITLE = 1;

    private final Activity activity;
    private final String url;
    private Intent intent;

    public TTChromeCustomTab(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void initialize() {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        // a session extra, even without a session, asks the browser for a custom tab
        extras.putBinder(EXTRA_SESSION, null);
        intent.putExtras(extras);
        // Toolbar colour is the custom theme's components primary colour.
        intent.putExtra(EXTRA_TOOLBAR_COLOR, new CustomThemeService(activity).getCustomTheme().getComponentsPrimaryColor());
        intent.putExtra(EXTRA_TITLE_VISIBILITY, SHOW_PAGE_TITLE);
    }

    @Override
    public void run() {
        if (intent == null) {
            // Prepared here when initialize was not called first.
            initialize();
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.ttChromeCustomTabWithoutBrowser, Toast.LENGTH_LONG).show();
        }
    }
}
