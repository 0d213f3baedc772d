/*
 * Fetches an activity's history from the GraphQL endpoint and stores it as local field
 * historicals. doAction reads the history id from the url, loads the agent's JWT and posts the
 * query. A null response, or one without data, ends in a download error message. When field
 * historicals are already present, the user must confirm first, and this class receives that
 * answer as the message callback. Successful storage moves on to the sections screen; failure
 * shows an error and requests undo, which cancels the activity task.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseHistory;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseWrapper;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.api.DownloadActivityHistoricalFromGraphQLService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDownloadActivityHistoricalFromGraphQL extends LinkedAction implements ActionMessage.ActionMessageCallback {
    private String url;
    /**
     * Parsed in doAction and kept so that the confirmation callback can store the data under the
     * same id later.
     */
    private long historyId;
    private boolean fieldHistoricalsInsertSuccess;
    /**
     * Set in doAction and read in doDownloadActivityHistorical, which may run later from the
     * callback after the user confirms.
     */
    private ActivityHistoricalResponseWrapper activityHistoricalResponseData;

    public ActionDownloadActivityHistoricalFromGraphQL(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    /**
     * Only called once activityHistoricalResponseData is known to be non-null and to hold data.
     */
    private void doDownloadActivityHistorical() {
        fieldHistoricalsInsertSuccess = new DownloadActivityHistoricalFromGraphQLService(getActivity()).createFieldHistoricalsFromActivityHistoricalWrapperResponse(activityHistoricalResponseData.getData(), historyId);
        if (fieldHistoricalsInsertSuccess) {
            getResult().setNextAction(new ActionShowSections(getActivity()));
        } else {
            getResult().setMessage(getActivity().getString(R.string.fieldHistoricalsCreationFromGraphQLError));
            // Undo leads to undoAction, which cancels the current activity task.
            getResult().setUndo(true);
        }

        // Set on both paths, so the activity finishes whether storage succeeded or not.
        getResult().setFinishActivity(true);
    }

    /**
     * Returns null when the request is not successful or when any exception is thrown, parse
     * errors included; doAction treats null as a download error.
     */
    private ActivityHistoricalResponseWrapper getActivityHistoricalFromGraphQL(long id) {
        try {
            SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();

            HttpConnector connection = new HttpConnector(getActivity(), systemParameters.getTimeTimeOutConnection());
            connection.setEncoding("UTF-8");

            connection.addRequestProperty("Content-Type", "application/json");// Enviado via GraphQL
            // The token goes into the Authorization header as-is, with no scheme prefix, and the
            // header is left out when the token is empty.
            String jwtToken = new AgentService(getActivity()).getCurrentAgent().getJwtToken();
            if (!TextUtils.isEmpty(jwtToken)) {
                connection.addRequestProperty("Authorization", jwtToken);
            }

            long centralClientId = new AgentService(getActivity()).getCurrentAgent().getCentralClientId();

            // The timeout from system parameters serves both the connector and the request. The
            // body is the query built from the central client id and the history id.
            HttpConnectorResult httpConnectorResult = connection.connect(new SettingsPropertiesService(getActivity()).getSettingsProperties().getGraphqlUrl(), ActivityHistoricalResponseHistory.getGraphQLRequestString(centralClientId, id), systemParameters.getTimeTimeOutConnection(), 0, false);
            if (httpConnectorResult.isSuccess()) {
                Gson gson = new Gson();
                return gson.fromJson(httpConnectorResult.getReceivedDataAsString(), ActivityHistoricalResponseWrapper.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    @Override
    public void doAction() {
        // The url must carry a numeric id query parameter. For a url ending in ?id=42, historyId
        // becomes 42; a missing or non-numeric id makes parseLong throw.
        historyId = Long.parseLong(Uri.parse(url).getQueryParameter("id"));

        // Loads the token onto the agent before getActivityHistoricalFromGraphQL reads it.
        new AgentService(getActivity()).loadJwtTokenOnAgent();
        activityHistoricalResponseData = getActivityHistoricalFromGraphQL(historyId);

        if (activityHistoricalResponseData == null || activityHistoricalResponseData.getData() == null) {
            getResult().setMessage(getActivity().getString(R.string.downloadError));
        } else {
            // Existing field historicals on the current task trigger a yes/no confirmation instead
            // of storing directly.
            if (TaskExecutionManager.getInstance().getCurrentFieldHistoricals() != null) {
                ActionMessage message = new ActionMessage(LanguageService.getValue(getActivity(), "general.message"), getActivity().getString(R.string.processDashboardExecutionRequestConfirmationAlertMessage), ActionMessageType.CONFIRMATION, this);
                message.setCustomYesButton(LanguageService.getValue(getActivity(), "general.yes"));
                message.setCustomNoButton(LanguageService.getValue(getActivity(), "general.no"));

                getResult().setMessage(message);
            } else {
                doDownloadActivityHistorical();
            }
        }
    }

    @Override
    public void undoAction() {
        new ActionCancelActivityTask(getActivity(), false, false, null).executeOnCurrentThread();
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void onMessageDismissed(boolean confirmed) {
        // A "no" answer sets no next action and stores nothing.
        if (confirmed) {
            doDownloadActivityHistorical();
        }
    }
}
