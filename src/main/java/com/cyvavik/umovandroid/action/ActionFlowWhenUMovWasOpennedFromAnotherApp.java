/*
 * Handles the app being opened by another app with a workspace and user. When no agent is stored,
 * or the stored agent has the same credentials, it goes straight to permission verification with
 * the incoming credentials. For a different user with unfinished activity historicals it asks
 * first: declining finishes the screen, and accepting leads to
 * ActionSendDataWhenChangeUserFromAnotherApp if data is waiting to be sent, otherwise to clearing
 * the data before verification. Without unfinished historicals the same send-or-clear choice is
 * made without asking.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionFlowWhenUMovWasOpennedFromAnotherApp extends LinkedAction {
    private String workspaceFromAnotherApp;
    private String userFromAnotherApp;
    /**
     * Field initializers run after the superclass constructor, so these services get whatever
     * getActivity() returns once super(context, true) has run.
     */
    private AgentService agentService = new AgentService(this.getActivity());
    private ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(this.getActivity());
    private ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(this.getActivity());
    private MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(this.getActivity());
    private GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(this.getActivity());
    private ClearDataService clearDataService = new ClearDataService(this.getActivity());

    public ActionFlowWhenUMovWasOpennedFromAnotherApp(Activity context, String workspaceFromAnotherApp, String userFromAnotherApp) {
        super(context, true);
        this.workspaceFromAnotherApp = workspaceFromAnotherApp;
        this.userFromAnotherApp = userFromAnotherApp;
    }

    @Override
    public void saveStateForRestore() {
    }

    /**
     * Index 1 of getLoginAndWorkspace is the workspace and index 0 is the user, and both compare
     * ignoring case. For example, a stored agent of user "u1" in "WS1" matches incoming "U1" and
     * "ws1". A null incoming value never matches, because equalsIgnoreCase(null) returns false.
     * Only called after thereIsAgentOnApp() has returned true.
     */
    private boolean areSameLoginCredentials() {
        Agent agent = agentService.getCurrentAgent();
        String workspace = agent.getLoginAndWorkspace()[1];
        String user = agent.getLoginAndWorkspace()[0];
        return workspace.equalsIgnoreCase(workspaceFromAnotherApp) && user.equalsIgnoreCase(userFromAnotherApp);
    }

    /**
     * Local data is released for clearing before permission verification is queued for the new
     * credentials.
     */
    private void clearDataAndGoToPermissionsVerification() {
        clearDataService.releaseForClearData();
        goToPermissionsVerification();
    }

    private void goToPermissionsVerification(){
        ActionVerifyPermissions actionVerifyPermissions = new ActionVerifyPermissions(this.getActivity(),false, workspaceFromAnotherApp, userFromAnotherApp);
        this.getResult().setNextAction(actionVerifyPermissions);
    }

    private boolean thereAreIncompletedHistoricals(){
        return activityHistoricalService.thereAreActivityHistoricals();
    }

    /**
     * True when any of the three stores has something waiting: activity historicals, media records
     * or geo positions.
     */
    private boolean thereAreReadyToBeSentData() {
        boolean thereAreActivityHistoricalReadyToBeSentData = activityHistoricalReadyToBeSentService.thereAreActivityHistoricalsToBeSent();
        boolean thereAreMediaHistoricalReadyToBeSentData = mediaHistoricalReadyToBeSentService.getRecordsCount() > 0;
        boolean thereAreGeoPositionHistoricalReadyToBeSentData = geoPositionHistoricalService.getHistoricalsToSendCount() > 0;

        return thereAreActivityHistoricalReadyToBeSentData || thereAreMediaHistoricalReadyToBeSentData || thereAreGeoPositionHistoricalReadyToBeSentData;
    }

    @Override
    public void doAction() {
        if(agentService.thereIsAgentOnApp()){
            if (areSameLoginCredentials()) {
                goToPermissionsVerification();
            } else if (thereAreIncompletedHistoricals()) {
                    // The confirmation is only asked for when unfinished historicals exist,
                    // because switching users would lose them.
                    this.getResult().setMessage(new ActionMessage(LanguageService.getValue(this.getActivity(), "general.message"),
                            this.getActivity().getString(R.string.changeUserFromAnotherAppWhenThereAreIncompletedDataMessage),
                            ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
                        @Override
                        public void onMessageDismissed(boolean ok) {
                            if (ok) {
                                if (thereAreReadyToBeSentData()) {
                                    getResult().setNextAction(new ActionSendDataWhenChangeUserFromAnotherApp(getActivity(), workspaceFromAnotherApp, userFromAnotherApp));
                                } else {
                                    clearDataAndGoToPermissionsVerification();
                                }
                            } else {
                                // Declining closes the screen and leaves all stored data
                                // untouched.
                                getResult().setFinishActivity(true);
                            }
                        }
                    }));
            } else if (thereAreReadyToBeSentData()) {
                this.getResult().setNextAction(new ActionSendDataWhenChangeUserFromAnotherApp(this.getActivity(), workspaceFromAnotherApp, userFromAnotherApp));
            } else {
                clearDataAndGoToPermissionsVerification();
            }
        }else{
            // With no agent stored there is nothing to compare or clear.
            goToPermissionsVerification();
        }
    }

    @Override
    public void undoAction() {

    }
}
