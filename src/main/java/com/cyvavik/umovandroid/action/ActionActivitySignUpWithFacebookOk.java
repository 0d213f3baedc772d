/*
 * Finishes a Facebook sign-up: it validates the form values and creates the user through the auth
 * service. It then updates the agent and, for the sshampoo build, updates and adds the agent
 * remotely, and finally chains a login or a back action. doAction runs validation and creation in
 * order and chains the next action only when both succeed. Each failing step puts its message on
 * the result and marks it for undo. Sign-up settings and the Facebook token load lazily and can be
 * replaced through setters before doAction runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.login.ActionDoLoginFacebookSignUpOrLogIn;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.service.api.AgentApiService;

import me.zenromex.auth.client.model.AuthResponse;

public class ActionActivitySignUpWithFacebookOk extends LinkedAction {
    private String workspace;
    private String name;
    private String email;
    private String password;
    private String passwordConfirmation;
    private String city;
    private String state;
    /**
     * Cached token that stays null until it is set or first read from FacebookService.
     */
    private String facebookToken;
    private AuthService authService;
    private SignUpSettings signUpSettings;
    private SettingsProperties settingsProperties;
    private AgentService agentService;
    private String sshampooUserType;

    public ActionActivitySignUpWithFacebookOk(Activity activity,
                                              String workspace,
                                              String name,
                                              String email,
                                              String password,
                                              String passwordConfirmation,
                                              String city,
                                              String state,
                                              String regionInputEditText,
                                              String sshampooUserType) {
        super(activity);
        this.workspace = workspace;
        this.name = name;
        this.email = email;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
        this.city = city;
        this.state = state;
        this.authService = new AuthService(activity);
        // Read once here; it decides whether the sshampoo checks and remote steps run.
        this.settingsProperties = new SettingsPropertiesService(this.getActivity()).getSettingsProperties();
        this.agentService = new AgentService(activity);
        this.sshampooUserType = sshampooUserType;
    }

    private boolean isSshampooCompilation() {
        // Case-insensitive, so a compilation value of SShampoo also enables the sshampoo steps.
        return this.settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void doAction() {

        // Short-circuit evaluation means no user is created when validation fails.
        if (validate() && createUserWithUMovAuth()) {
            doLogin();
        }

    }

    private boolean createUserWithUMovAuth() {
        // The email fills two arguments; the token and memorize flag come from the lazy getters,
        // which may trigger loading.
        AuthResponse authResponse = authService.signUpWithFacebook(workspace, email, password, name, email, city, state,
                getFacebookToken(), getSignUpSettings().isMemorizeUserPasswordOnSignUpApiRequest());
        if (authService.isSuccessfulResponse(authResponse)) {
            // The local agent gets the new password, with the email as alternative identifier,
            // right after the auth call succeeds and before either sshampoo call.
            updateAgentPasswordAndAlternativeIdentifier();

            DataResult<Agent> updateAgentResult = this.updateSshampooAgent();

            // The remote add runs only after the remote update succeeds; for non-sshampoo builds
            // both return ok with an empty message, so control reaches true.
            if(updateAgentResult.isOk())	{
                DataResult<Agent> addAgentResult = this.addAgentOnSshampooRoute();

                if(addAgentResult.isOk())	{
                    return true;
                }
                else {
                    getResult().setMessage(addAgentResult.getMessage());
                    getResult().setUndo(true);
                    return false;
                }
            }
            else	{
                getResult().setMessage(updateAgentResult.getMessage());
                getResult().setUndo(true);
                return false;
            }
        } else {
            getResult().setMessage(authResponse.getMessage());
            getResult().setUndo(true);
            return false;
        }

    }

    /**
     * Sends a new Agent holding only the name and the email as alternative identifier, together
     * with the selected user type.
     */
    private DataResult<Agent> addAgentOnSshampooRoute() {
        DataResult<Agent> result;

        if(this.isSshampooCompilation()) {
            AgentApiService agentApiService = new AgentApiService(this.getActivity());
            Agent agentUpdated = new Agent();
            agentUpdated.setName(this.name);
            agentUpdated.setAlternativeIdentifier(this.email);
            result = agentApiService.addAgentOnSshampooRoute(agentUpdated, sshampooUserType);
        }
        else {
            result = new DataResult<>(true, "", null);
        }

        return result;

    }

    private void updateAgentPasswordAndAlternativeIdentifier() {
        Agent agent = agentService.getCurrentAgent();
        agent.setPassword(password);
        agent.setAlternativeIdentifier(email);
        agentService.update(agent);
    }

    private void doLogin() {
        // With a non-empty token, the Facebook sign-up-or-login action follows with the workspace;
        // otherwise the action goes back.
        if (getFacebookToken() != null && !getFacebookToken().isEmpty()) {
            getResult().setNextAction(new ActionDoLoginFacebookSignUpOrLogIn(this.getActivity(), workspace, true));
        } else {
            getResult().setNextAction(new ActionBack(this.getActivity()));
        }
    }

    private boolean areAllMandatoryFieldsFilled() {
        // The name is always required, while city and state are required only when the settings
        // show their fields; for example, a shown but empty city makes this false even with a
        // name.
        boolean fillMandatoryfields = !TextUtils.isEmpty(name);
        if (getSignUpSettings().isShowCityFieldIndSignUpFacebook()) {
            fillMandatoryfields &= !TextUtils.isEmpty(city);
        }
        if (getSignUpSettings().isShowStateFieldInSignUpFacebook()) {
            fillMandatoryfields &= !TextUtils.isEmpty(state);
        }
        return fillMandatoryfields;
    }

    private boolean isPasswordConfirmed() {
        // When the password field is hidden the check always passes; TextUtils.equals treats two
        // nulls as equal.
        if (getSignUpSettings().isShowPasswordFieldInSignUpFacebook()) {
            return TextUtils.equals(password, passwordConfirmation);
        }
        return true;
    }

    private boolean validate() {
        boolean success = true;
        // Only the first failing form check reports its message, and the user type check runs only
        // if the form checks passed.
        if (!areAllMandatoryFieldsFilled()) {
            getResult().setMessage(getString(R.string.signUpWithFacebookFillMandatoryFieldsMessage));
            getResult().setUndo(true);
            success = false;
        } else if (!isPasswordConfirmed()) {
            getResult().setMessage(getString(R.string.signUpWithFacebookPasswordConfirmationError));
            getResult().setUndo(true);
            success = false;
        }

        if(success && this.isSshampooCompilation())	{

            // Null, empty, or Selecione in any letter case counts as no user type chosen for the
            // sshampoo build.
            if(TextUtils.isEmpty(this.sshampooUserType) || this.sshampooUserType.equalsIgnoreCase("Selecione")){
                getResult().setMessage("Você deve selecionar o seu tipo de usuário!");
                getResult().setUndo(true);
                success = false;
            }
        }

        return success;
    }

    /**
     * Returns null after printing the stack trace when the resource lookup throws, so the result
     * message may be null.
     */
    private String getString(int resId) {
        try {
            return getActivity().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors addAgentOnSshampooRoute but calls the update endpoint with the same name, email and
     * user type; non-sshampoo builds get an ok result without any call.
     */
    private DataResult<Agent> updateSshampooAgent() {
        DataResult<Agent> result;

        if(this.isSshampooCompilation()) {
            AgentApiService agentApiService = new AgentApiService(this.getActivity());
            Agent agentUpdated = new Agent();
            agentUpdated.setName(this.name);
            agentUpdated.setAlternativeIdentifier(this.email);
            result = agentApiService.update(agentUpdated, this.sshampooUserType);
        }
        else {
            result = new DataResult<>(true, "", null);
        }

        return result;

    }

    public void setAuthService(AuthService authService) {
        this.authService = authService;
    }

    public void setSignUpSettings(SignUpSettings signUpSettings) {
        this.signUpSettings = signUpSettings;
    }

    /**
     * Looks the token up from FacebookService on each call while the cached value is null, and
     * keeps it once non-null.
     */
    private String getFacebookToken() {
        if (facebookToken == null) {
            facebookToken = FacebookService.getInstance().getAccessToken().getToken();
        }
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /**
     * Loaded on first use unless a setter supplied it, then cached for the rest of the action.
     */
    private SignUpSettings getSignUpSettings() {
        if (signUpSettings == null) {
            this.signUpSettings = new SignUpSettingsService(this.getActivity()).getSignUpSettings();
        }
        return signUpSettings;
    }

}
