/*
 * Wraps the remote authentication client so the app can log in, sign up, recover or change
 * passwords, run two-step SMS login and request authorization codes for other modules. Each public
 * method builds a fresh client through createClient, assembles any request objects from its
 * parameters and hands them to one client call. All calls but expireConversation and
 * isSuccessfulResponse also pass the current locale from LanguageService. The service keeps no
 * state of its own between calls.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

import me.zenromex.auth.client.AuthenticationClient;
import me.zenromex.auth.client.AuthenticationClientImpl;
import me.zenromex.auth.client.XmlEntityBuilderXStream;
import me.zenromex.auth.client.model.Agent;
import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.SocialLoginResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.types.AuthenticationType;
import me.zenromex.auth.client.types.ModuleType;

public class AuthService extends Service {

	public AuthService(Context context) {
		super(context);
	}
	
	/**
	 * The login is stored twice, as the login and as the alternative identifier, so both fields
	 * always carry the same value.
	 */
	private Agent createAgentOfUmovAuth(String login, String password, String nameAgent, String email, String city, String state, boolean rememberPassword) {
		Agent agent = new Agent();
		agent.setEmail(email);
		agent.setName(nameAgent);
		agent.setLogin(login);
		agent.setPassword(password);
		agent.setCity(city);
		agent.setState(state);
		agent.setRememberPassword(rememberPassword);
		agent.setAlternativeIdentifier(login);
		
		return agent;
	}
	
	/**
	 * A new client is built on every call and never cached, so a changed auth URL in the settings
	 * takes effect on the next request. The client serialises XML with XStream and always
	 * identifies itself as the MOBILE module.
	 */
	private AuthenticationClient createClient() {
		SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(getContext());
		SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();
		AuthenticationClient authenticationClient = new AuthenticationClientImpl(new XmlEntityBuilderXStream(), settingsProperties.getUrlUMovAuth(), ModuleType.MOBILE);
		return authenticationClient;
	}
	
	/**
	 * The module is always the MOBILE value, whatever flow calls this.
	 */
	private TwoFactorRequest createTwoFactorRequest(String domain, String login, String verificationCode) {
		TwoFactorRequest twoFactorRequest = new TwoFactorRequest();
		twoFactorRequest.setDomain(domain);
		twoFactorRequest.setLogin(login);
		twoFactorRequest.setVerificationCode(verificationCode);
		twoFactorRequest.setModule(ModuleType.MOBILE.getValue());
		
		return twoFactorRequest;
	}

	private String getLocale() {
		return getServiceProvider().getService(LanguageService.class).getCurrentLocale();
	}
	
	/**
	 * Uses the SERVICES module, not MOBILE, both here and in getAuthorizationCodeForBusiness.
	 */
	public LoginResponse authorizeCodeForBusiness(String authorizeCode) {
		return createClient().authorizeCode(ModuleType.SERVICES, authorizeCode, getLocale());
	}
	
	public SocialLoginResponse bindUserFacebookAccount(String domain, String login) {
		return createClient().bindUserSocialAccount(domain, login, AuthenticationType.FACEBOOK, getLocale());
	}

	public LoginResponse executeSMSAuthenticationFirstStep(String domain, String login) {
		// The verification code is null in the first step; only the second step supplies it.
		TwoFactorRequest twoFactorRequest = createTwoFactorRequest(domain, login, null);
		return createClient().loginFirstStep(twoFactorRequest, getLocale());
	}

	public LoginResponse executeSMSAuthenticationSecondStep(String domain, String login,
			String verificationCode) {
		TwoFactorRequest twoFactorRequest = createTwoFactorRequest(domain, login, verificationCode);
		return createClient().loginSecondStep(twoFactorRequest, getLocale());
	}

	/**
	 * The login is the only value sent; no locale is passed.
	 */
	public LogoutResponse expireConversation(String login) {
		return createClient().expireConversation(login);
	}

	public PasswordRecoverResponse forgotPassword(String domain, String login) {
		PasswordRecoverRequest passwordRecoveryRequestBody = new PasswordRecoverRequest();
		passwordRecoveryRequestBody.setDomain(domain);
		passwordRecoveryRequestBody.setLogin(login);
		
		return createClient().forgotPassword(passwordRecoveryRequestBody, getLocale());
	}

	/**
	 * Maps the module to the matching getAuthorizationCodeFor method, so PAYMENT calls
	 * getAuthorizationCodeForPaymentModule. Any module other than PAYMENT, WEB_ROUTER,
	 * MANAGEMENT_PANEL and PROXY_CONNECTOR, including SERVICES, makes no request and returns null.
	 * A null module throws at the first equals call.
	 */
	public LoginResponse getAuthorizationCodeByModuleType(String moduleLogo, ModuleType module) {
		LoginResponse loginResponse = null;
		if (module.equals(ModuleType.PAYMENT)) {
			loginResponse = this.getAuthorizationCodeForPaymentModule(moduleLogo);
		} else if (module.equals(ModuleType.WEB_ROUTER)) {
			loginResponse = this.getAuthorizationCodeForWebRouterModule(moduleLogo);
		} else if (module.equals(ModuleType.MANAGEMENT_PANEL)) {
			loginResponse = this.getAuthorizationCodeForManagementPanelModule(moduleLogo);
		} else if (module.equals(ModuleType.PROXY_CONNECTOR)) {
			loginResponse = this.getAuthorizationCodeForProxyConnector(moduleLogo);
		}
		return loginResponse;
	}

	public LoginResponse getAuthorizationCodeForBusiness(String moduleLogo) {
		return createClient().getAuthorizationCode(ModuleType.SERVICES, moduleLogo, getLocale());
	}

	public LoginResponse getAuthorizationCodeForManagementPanelModule(String moduleLogo) {
		return createClient().getAuthorizationCode(ModuleType.MANAGEMENT_PANEL, moduleLogo, getLocale());
	}

	public LoginResponse getAuthorizationCodeForPaymentModule(String moduleLogo) {
		return createClient().getAuthorizationCode(ModuleType.PAYMENT, moduleLogo, getLocale());
	}

	public LoginResponse getAuthorizationCodeForProxyConnector(String moduleLogo) {
		return createClient().getAuthorizationCode(ModuleType.PROXY_CONNECTOR, moduleLogo, getLocale());
	}

	public LoginResponse getAuthorizationCodeForWebRouterModule(String moduleLogo) {
		return createClient().getAuthorizationCode(ModuleType.WEB_ROUTER, moduleLogo, getLocale());
	}

	/**
	 * The client decides success, so this method adds no rule of its own.
	 */
	public boolean isSuccessfulResponse(AuthResponse response) {
		return createClient().successfulResponse(response);
	}

	public LoginResponse loginFacebook(String facebookId, String authorizeCode) {
		return createClient().loginFacebook(facebookId, authorizeCode, getLocale());
	}

	public LoginResponse loginUmovme(String login, String tokenType, String password) {
		return createClient().loginUmovme(login, tokenType, password, getLocale());
	}

	/**
	 * The authorizeCode parameter goes into the request's code field. The new password and its
	 * confirmation are sent as given, without being compared here.
	 */
	public VerificationCodeRecoverResponse resetPassword(String domain, String login, String authorizeCode,
			String newPassword, String confirmationPassword) {
		VerificationCodeRecoverRequest passwordRecoveryByVerificationCodeRequestBody= new VerificationCodeRecoverRequest();
		passwordRecoveryByVerificationCodeRequestBody.setLogin(login);
		passwordRecoveryByVerificationCodeRequestBody.setDomain(domain);
		passwordRecoveryByVerificationCodeRequestBody.setCode(authorizeCode);
		passwordRecoveryByVerificationCodeRequestBody.setNewPassword(newPassword);
		passwordRecoveryByVerificationCodeRequestBody.setConfirmPassword(confirmationPassword);
		
		return createClient().changePasswordByVerificationCode(passwordRecoveryByVerificationCodeRequestBody, getLocale());
	}

	public SignUpResponse signUpGuestUser(String login) {
		return createClient().signUpGuestUser(login, getLocale());
	}

	/**
	 * Builds the full Agent, with email, city, state and remember-password flag, through
	 * createAgentOfUmovAuth. That Agent is sent with the Facebook id and authorization code.
	 */
	public SignUpResponse signUpWithFacebook(String facebookId, String login, String password, 
			String agentName, String agentEmail, String city, String state, String authorizeCode,
			boolean rememberPassword) {
		
		Agent agent = createAgentOfUmovAuth(login, password, agentName, agentEmail, city, state, rememberPassword);
		
		return createClient().signUpWithFacebook(facebookId, agent, authorizeCode, getLocale());
	}
	
	public SocialLoginResponse unbindUserFacebookAccount(String login) {
		return createClient().unbindUserSocialAccount(login, AuthenticationType.FACEBOOK, getLocale());
	}

	public ChangePasswordResponse updateAgentPassword(ChangePasswordRequest changePasswordRequest) {
		return createClient().changePassword(changePasswordRequest, getLocale());
	}

	/**
	 * Unlike createAgentOfUmovAuth, this Agent gets only name, login and password. Email, city,
	 * state and the alternative identifier stay unset in the upgrade request.
	 */
	public UpgradeGuestUserResponse updateAgentProfile(String authorizeCode, String agentName, String login, String password) {
		Agent agent = new Agent();
		agent.setName(agentName);
		agent.setLogin(login);
		agent.setPassword(password);
		
		UpgradeGuestUserRequest upgradeGuestUserRequest = new UpgradeGuestUserRequest(authorizeCode, agent);
		return createClient().upgradeGuestUser(upgradeGuestUserRequest, getLocale());
	}

}
