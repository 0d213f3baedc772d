package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * The dashboards received in the sync (EXTRA_DASHBOARDS); the one chosen in the list is shown
 * from its URL in the web view, the first one at start.
 */
public class ActivityDashboardsNew extends TTActionBarActivity {

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboards);
        setActionBarBackButton(getString(R.string.dashboards), new ActionBack(this));

        // The list must hold at least one Dashboard: index 0 is read below without a check, and
        // each element is cast to Dashboard.
        final List<Object> dashboards = (List<Object>) getIntent().getSerializableExtra("EXTRA_DASHBOARDS");

        final WebView webView = (WebView) findViewById(R.id.dashboardsWebView);
        new UMovUtils(this).addSettingsOnWebView(webView, new WebViewClient(), new WebChromeClient());

        Spinner spinner = (Spinner) findViewById(R.id.dashboardsSpinner);
        // The adapter shows each element's toString as its entry.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dashboards));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the list, since the adapter holds the same list.
                webView.loadUrl(((Dashboard) dashboards.get(position)).getUrl());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the view is cleared to an empty page.
                webView.loadUrl("about:blank");
            }
        });
        // A single dashboard needs no choosing.
        spinner.setVisibility(dashboards.size() > 1 ? View.VISIBLE : View.GONE);
        // Loaded directly so the first dashboard shows even when the spinner is hidden.
        webView.loadUrl(((Dashboard) dashboards.get(0)).getUrl());
    }
}
