/*
 * Opens the management panel. A feature toggle read at construction chooses between an in-app
 * webview activity and a Chrome Custom Tab. The custom-tab path first fetches an authorization
 * code and sets a failure message when none comes back. Otherwise it builds the dashboard URL from
 * the system parameters, the code and the current agent's workspace, and opens the tab on the main
 * thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ManagementPanelService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

public class ActionShowManagementPanel extends LinkedAction {

    private ManagementPanelService managementPanelService;
    /**
     * Filled by showManagementPanelByChromeCustomTabs just before getManagementPanelURL reads it,
     * so the URL must not be built before the code is fetched.
     */
    private String authorizationCodeForManagementPanelModule;
    private SystemParameters systemParameters;
    private AgentService agentService;
    private FeatureToggle featureToggle;

    /**
     * System parameters and the feature toggle are read once here, so doAction uses the values
     * from construction time.
     */
    public ActionShowManagementPanel(Activity activity) {
        super(activity);
        addConstraint(new DowntimeConstraint(getActivity()));
        managementPanelService = new ManagementPanelService(getActivity());
        systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        agentService = new AgentService(getActivity());
        this.featureToggle = new FeatureToggleService(activity).getFeatureToggle();
    }

    /**
     * Produces "<panel base>/dashboard?authorization=<code>&client=<workspace>", appending the
     * code and workspace as they are, without URL encoding.
     */
    private String getManagementPanelURL() {
        return new StringBuilder(systemParameters.getManagementPanelUrl())
                .append("/dashboard?authorization=")
                .append(authorizationCodeForManagementPanelModule)
                .append("&client=")
                .append(agentService.getCurrentAgent().getWorkspace()).toString();
    }

    private Runnable runChromeCustomTab(final TTChromeCustomTab chromeCustomTab) {
        return new Runnable() {
            @Override
            public void run() {
                chromeCustomTab.run();
            }
        };
    }

    private void showManagementPanelByChromeCustomTabs() {
        authorizationCodeForManagementPanelModule = managementPanelService.getAuthorizationCodeForManagementPanelModule();
        // TextUtils.isEmpty treats both null and "" as a failed fetch.
        if (TextUtils.isEmpty(authorizationCodeForManagementPanelModule)) {
            getResult().setMessage(getActivity().getResources().getString(R.string.managementPanelAccessFail));
        } else {
            TTChromeCustomTab chromeCustomTab = new TTChromeCustomTab(getActivity(), getManagementPanelURL());
            chromeCustomTab.initialize();
            // Posting to the main looper makes the tab launch run on the UI thread, whichever
            // thread doAction runs on.
            new Handler(Looper.getMainLooper()).post(runChromeCustomTab(chromeCustomTab));
        }
    }

    /**
     * The webview path needs no authorization code here; it only hands an intent for
     * ActivityManagementPanel to the result.
     */
    private void showManagementPanelByWebview() {
        Intent intent = new Intent(getActivity(), ActivityManagementPanel.class);
        getResult().setIntent(intent);
    }

    @Override
    public void doAction() {

        if (featureToggle.isEnableLoadManagementPanelByWebview()){
            showManagementPanelByWebview();
        } else {
            showManagementPanelByChromeCustomTabs();
        }
    }

    @Override
    public void saveStateForRestore() {
        //Nothing to save
    }

    @Override
    public void undoAction() {
        //Nothing to undo
    }
}
