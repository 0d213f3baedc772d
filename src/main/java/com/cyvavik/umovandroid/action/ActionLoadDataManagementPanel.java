/*
 * Fetches an authorization code for the management panel module and, when one comes back, builds a
 * dashboard URL from the configured panel address, that code and the current agent's workspace,
 * then hands the URL to ActivityManagementPanel on the UI thread. When the code is null or empty,
 * the result carries an access-failure message instead and no page is loaded. doAction must run
 * before the URL is built, because it sets the field the URL reads.
 */
package com.cyvavik.umovandroid.action;

import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ManagementPanelService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

public class ActionLoadDataManagementPanel extends LinkedAction {

    private SystemParameters systemParameters;
    private ManagementPanelService managementPanelService;
    private AgentService agentService;
    /**
     * Null until doAction runs; doAction sets it and getManagementPanelURL reads it.
     */
    private String authorizationCodeForManagementPanelModule;

    public ActionLoadDataManagementPanel(ActivityManagementPanel activity) {
        super(activity);
        managementPanelService = new ManagementPanelService(getActivity());
        systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        agentService = new AgentService(getActivity());
    }

    /**
     * With base B, code C and workspace W the result is B/dashboard?authorization=C&client=W; the
     * values are appended as they are.
     */
    private String getManagementPanelURL() {
        return new StringBuilder(systemParameters.getManagementPanelUrl())
            .append("/dashboard?authorization=")
                .append(authorizationCodeForManagementPanelModule)
                .append("&client=")
                .append(agentService.getCurrentAgent().getWorkspace())
                .toString();
    }

    private void loadManagementPanelUrl() {
        // Views may be touched only on the UI thread; the URL is built inside the Runnable, so the
        // fields are read when it runs.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                ((ActivityManagementPanel) getActivity()).loadManagementPanel(getManagementPanelURL());
            }
        });
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        authorizationCodeForManagementPanelModule = managementPanelService.getAuthorizationCodeForManagementPanelModule();
        // TextUtils.isEmpty is true for both null and "", so either case gives the failure
        // message.
        if (TextUtils.isEmpty(authorizationCodeForManagementPanelModule))
            getResult().setMessage(getActivity().getResources().getString(R.string.managementPanelAccessFail));
        else
            loadManagementPanelUrl();
    }

    @Override
    public void undoAction() {

    }
}
