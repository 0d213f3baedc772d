package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.input.NFCReader;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.LoginNFCData;
import com.cyvavik.umovandroid.model.LoginSettings;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivityChangePasswordNew;

import org.apache.commons.lang3.StringUtils;

/**
 * Login-related decisions built from login settings, the current agent and system and mobile
 * parameters: which Login to build, whether the login screen is skipped, and whether login must be
 * online.
 */
public class LoginService extends Service {

	public LoginService(Context context) {
		super(context);
	}

	/**
	 * True only when another app supplied login data and two-step SMS authentication is on; either
	 * one alone does not hide the screen.
	 */
	private boolean mustHideLoginScreenWhenThereAreLoginDataFromAnotherAppAndUsesSMSAuthentication() {
		LoginSettings loginSettings = getLoginSettings();
		boolean thereAreLoginDataFromAnotherApp = loginSettings.isThereAreLoginDataFromAnotherApp();
		boolean useSMSAuthentication = loginSettings.getTwoStepsSMSAuthentication();
		boolean hideLoginScreen = thereAreLoginDataFromAnotherApp && useSMSAuthentication;
		return hideLoginScreen;
	}

	/**
	 * Needs both a memorized password and authentication types equal to
	 * SystemParameters.routingFormTypeUnset; a memorized password alone is not enough.
	 */
	private boolean onlySkipLoginScreenWithPasswordMemorizedAndOfflineLoginType(boolean isPasswordMemorized) {
		return (isPasswordMemorized && new SystemParametersService(getContext()).getSystemParameters().getAuthenticationTypes() == SystemParameters.routingFormTypeUnset);
	}

	/**
	 * Both values must be non-empty; a workspace without a user, or a user without a workspace,
	 * counts as no data.
	 */
	private boolean thereAreLoginDataFromAnotherApp(String userFromAnotherApp, String workspaceFromAnotherApp) {
		return !(TextUtils.isEmpty(workspaceFromAnotherApp) || TextUtils.isEmpty(userFromAnotherApp));
	}

	/**
	 * On a first login the values come from the caller and the login settings; otherwise they come
	 * from the stored current agent.
	 */
	public Login createLogin(String workspaceFromAnotherApp, String userFromAnotherApp) {
		Login login = new Login();

		if (isFirstLogin()) {
			// The parameters go in swapped relative to the helper's names, which is harmless only
			// because the helper treats both the same way.
			getLoginSettings().setThereAreLoginDataFromAnotherApp(thereAreLoginDataFromAnotherApp(workspaceFromAnotherApp, userFromAnotherApp));
			String defaultWorkspaceValue = getLoginSettings().getDefaultEnvironmentValue();
			String defaultPasswordValue = getLoginSettings().getDefaultPasswordValue();

			// An empty workspace from the other app falls back to the configured default, while
			// the user is kept as given, even if empty.
			login.setWorkspace(TextUtils.isEmpty(workspaceFromAnotherApp) ? defaultWorkspaceValue : workspaceFromAnotherApp);
			login.setUser(userFromAnotherApp);
			login.setPassword(defaultPasswordValue);
			login.setFirstLogin(true);

		} else {
			Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
			// getLoginAndWorkspace() returns the login at index 0 and the workspace at index 1.
			login.setWorkspace(agent.getLoginAndWorkspace()[1]);
			login.setUser(agent.getLoginAndWorkspace()[0]);
			login.setPassword(agent.getPassword());
			login.setLoginType(agent.getLoginType());
			login.setName(agent.getName());
			login.setFirstLogin(false);
		}

		return login;
	}

	public Login createLoginForAutomaticAuthentication() {
		Login login = createLoginForVisitor();
		login.setLoginType(LoginType.AUTOMATIC);
		return login;
	}

	public Login createLoginForVisitor() {
		return createLoginForVisitor(getLoginSettings().getDefaultEnvironmentValue());
	}

	public Login createLoginForVisitor(String environment) {
		Login login = new Login();
		login.setWorkspace(environment);
		login.setLoginType(LoginType.VISITOR);
		return login;
	}

	/**
	 * Returns null unless the intent is an NDEF_DISCOVERED intent whose payload parses into
	 * LoginNFCData.
	 */
	public Login createLoginFromNFCIntent(Intent intent) {
		Login login = null;
		if (intent != null) {
			String action = intent.getAction();
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				NFCReader nfcReader = new NFCReader();
				String json = nfcReader.readJson(tag, intent.getType());
				LoginNFCData loginNFCData = LoginNFCData.fromJson(json);
				if (loginNFCData != null) {
					login = new Login(loginNFCData);
				}
			}
		}
		return login;
	}

	/**
	 * Returns null when password change is disabled, so callers must check before starting it.
	 */
	public Intent getChangePasswordIntent() {
		Intent intent = null;
		SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
		if (systemParameters.isChangePassword()) {
			intent = new Intent(getContext(), ActivityChangePasswordNew.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// The extra tells the change-password screen that cancelling forces a logoff.
			intent.putExtra("isForcedToLogoffIfCanceled", true);
		}
		return intent;
	}

	public LoginSettings getLoginSettings() {
		return getServiceProvider().getService(SettingsPropertiesService.class).getSettingsProperties().getLoginSettings();
	}

	/**
	 * A missing agent, or one with neither a login nor a token, counts as a first login.
	 */
	public boolean isFirstLogin() {
		Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
		return agent == null || (TextUtils.isEmpty(agent.getLogin()) && TextUtils.isEmpty(agent.getToken()));
	}

	public boolean isLoggedInAsVisitor() {
		// The isFirstLogin() check runs first so that getCurrentAgent() is only dereferenced when
		// an agent exists.
		return !isFirstLogin() && (getServiceProvider().getService(AgentService.class).getCurrentAgent().getLoginType() == LoginType.VISITOR);
	}

	public boolean isLoggedInWithFacebook() {
		return !isFirstLogin() && (getServiceProvider().getService(AgentService.class).getCurrentAgent().getLoginType() == LoginType.FACEBOOK);
	}

	public boolean isLoggedInWithSMS() {
		return !isFirstLogin() && (getServiceProvider().getService(AgentService.class).getCurrentAgent().getLoginType().isAuthenticatedWithSMS());
	}

	public boolean isLoginScreenAvailable() {
		return !getLoginSettings().getNotShowLoginScreen();
	}

	/**
	 * User and workspace are always required; the password may be empty only when two-step SMS
	 * authentication is enabled for NFC.
	 */
	public boolean isNFCLoginValid(Login login) {
		boolean twoStepsSMSAuthenticationWhenUsingNFC = getLoginSettings().getTwoStepsSMSAuthenticationWhenUsingNFC();
		return (login != null && !StringUtils.isBlank(login.getUser()) && !StringUtils.isBlank(login.getWorkspace()) && (!StringUtils.isBlank(login.getPassword()) || twoStepsSMSAuthenticationWhenUsingNFC));
	}

	public boolean mustLoginBeOnline(Login login) {
		boolean nextLoginIsOnline = getServiceProvider().getService(MobileParametersService.class).getMobileParameters().isNextLoginNeedsToBeOnline();
		boolean firstLogin = isFirstLogin();
		// A verbas counter below 1, for example 0, forces an online login.
		boolean hasZeroVerbasAvailable = SyncCounterAndVerbasService.getInstance(getContext()).getVerbas() < 1;

		return login.mustForceOnlineLogin() || nextLoginIsOnline || firstLogin || hasZeroVerbasAvailable;
	}

	/**
	 * agent is dereferenced without a null check, so this assumes a current agent exists even on a
	 * first login.
	 */
	public boolean mustSkipLoginScreen() {
		Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
		// The name says visitor, but this is the "do not show login screen" setting, and it skips
		// the screen by itself.
		boolean loggedAsVisitor = getLoginSettings().getNotShowLoginScreen();
		boolean loginSettingsValue = isLoggedInWithSMS()
				|| onlySkipLoginScreenWithPasswordMemorizedAndOfflineLoginType(agent.isMemorizePassword());
		// The memorized-password or SMS path also needs a returning user who did not log out
		// manually and has at least one verba.
		boolean returnValue = loggedAsVisitor || (loginSettingsValue && !isFirstLogin() && !wasUserManuallyLoggedOut() && SyncCounterAndVerbasService.getInstance(getContext()).getVerbas() >= 1)
				|| mustHideLoginScreenWhenThereAreLoginDataFromAnotherAppAndUsesSMSAuthentication();

		return returnValue;
	}

	public boolean mustUseTwoPhasesSMSAuthentication() {
		return getLoginSettings().getTwoStepsSMSAuthentication() || isLoggedInWithSMS();
	}

	public void onLoginSuccess(Agent agent, LoginType loginType, boolean umovMeServicesOn) {
		// The agent is marked logged before anything else, and the logout flag is cleared below so
		// a later start may skip the login screen.
		AgentService.setAgentLogged(true);

		// A null loginType keeps the agent's stored type and skips the database update.
		if (loginType != null) {
			agent.setLoginType(loginType);
			new AgentService(getContext()).update(agent);
		}

		TaskExecutionManager.getInstance().setCurrentAgent(agent);
		new MobileParametersService(getContext()).updateUserLoggedOut(false);

		new InfoHistoricalService(getContext()).createInfoHistoricalWhenDoLogin();
		FenviLixService.getInstance().enableFenviLix(getContext());
		UMovApplication.getInstance().manageUMovMeServices(umovMeServicesOn);
	}

	public boolean shouldEnableNFCOnLogin() {
		return getLoginSettings().getReadLoginDataFromNFC();
	}

	public boolean wasUserManuallyLoggedOut() {
		return getServiceProvider().getService(MobileParametersService.class).getMobileParameters().isUserLoggedOut();
	}
}
