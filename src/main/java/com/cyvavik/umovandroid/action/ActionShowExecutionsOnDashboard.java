package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.executionsondashboard.ExecutionOnDashboard;
import com.cyvavik.umovandroid.model.executionsondashboard.Filters;
import com.cyvavik.umovandroid.model.executionsondashboard.Props;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityExecutionsOnDashboard;

import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.types.ModuleType;

/**
 * Action para efetuar a chamada do dashboard de consultas
 */
public class ActionShowExecutionsOnDashboard extends LinkedAction {

    public ActionShowExecutionsOnDashboard(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        String authorizationCode = getAuthorizationCode();

        // An empty code means the management panel login failed, so the user gets a failure
        // message and no screen opens.
        if (TextUtils.isEmpty(authorizationCode)) {
            getResult().setMessage(getActivity().getResources().getString(R.string.managementPanelAccessFail));
        }
        else {
            showExecutionOnDashboard(authorizationCode);
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    /**
     * Seta o intent para chamar o painel de gestão
     */
    private void showExecutionOnDashboard(String authorizationCode) {
        Intent intent = new Intent(getActivity(), ActivityExecutionsOnDashboard.class);
        intent.putExtra("EXECUTIONS_ON_DASHBOARD_URL", getExecutionsOnDashboardUrl(authorizationCode));

        getResult().setIntent(intent);
    }

    /**
     * Retorna a descrição completa da URL de onde sera feita a chamada dos dados para montagem do dashboard
     *
     * @return url completa
     */
    private String getExecutionsOnDashboardUrl(String authorizationCode) {
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());

        String url = systemParametersService.getSystemParameters().getManagementPanelUrl();

        // The authorization code is appended as it is; the JSON data is URL-encoded.
        url += "/standalone/views?authorization=" + authorizationCode;
        url += "&data=" + Uri.encode(getDataToFilterExecutionsOnDashboard());

        return url;
    }

    /**
     * Retorna o filtro a ser carregado para mostrar os dados
     */
    private String getDataToFilterExecutionsOnDashboard() {
        Filters filter = new Filters();

        filter.setType("SERVICE_LOCAL");
        // Filters by the current task's location id; this throws if no task is current in
        // TaskExecutionManager.
        filter.setValues(new long[]{TaskExecutionManager.getInstance().getCurrentTask().getLocationId()});

        Props props = new Props();

        // The structural function ties the view to the current activity task, e.g. id 42 gives
        // "HISTORY_SEARCH_42".
        props.setStructuralFunction("HISTORY_SEARCH_" + TaskExecutionManager.getInstance().getCurrentActivityTask().getId());
        props.setFilters(new Filters[]{filter});

        ExecutionOnDashboard executionOnDashboard = new ExecutionOnDashboard();
        executionOnDashboard.setView("dashboard-view");
        executionOnDashboard.setProps(props);

        // Serialized with Gson, giving JSON shaped like {"view":"dashboard-view","props":{...}}
        // with field names taken from the model classes.
        return new Gson().toJson(executionOnDashboard);
    }


    /**
     * Recupera o codigo de autorização na sessão de usuário para chamar a URL onde estão os dados
     */
    private String getAuthorizationCode() {
        AuthService authService = new AuthService(getActivity());
        AgentService agentService = new AgentService(getActivity());
        // Requests a code scoped to MANAGEMENT_PANEL using the current agent's token; this
        // requires a current agent to exist.
        LoginResponse response = authService.getAuthorizationCodeByModuleType(agentService.getCurrentAgent().getToken(), ModuleType.MANAGEMENT_PANEL);
        if (response.isSuccess()) {
            return response.getAuthorizationCode();
        }

        // Returns an empty string instead of null on failure so doAction can test it with
        // TextUtils.isEmpty.
        return "";
    }
}
