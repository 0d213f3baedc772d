/*
 * Registers a new user from sign-up form values carried in a Bundle, then chains an online login.
 * The constructor copies each value and flag out of the bundle, loads the sign-up settings and
 * registers four validation constraints built from those values. doAction first rejects incomplete
 * phone fields, then rejects a missing user type when the sshampoo flag is set, and only then
 * calls register. register trims the inputs, picks an idiom, and sends the agent through the API.
 * On success it sets ActionDoLogin as the next action; on failure it puts the API message on the
 * result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.constraint.CheckCPFOrCNPJIsValidConstraint;
import com.cyvavik.umovandroid.action.constraint.CheckEmailValidOnSignUpConstraint;
import com.cyvavik.umovandroid.action.constraint.CheckFieldsFilledOnSignUpConstraint;
import com.cyvavik.umovandroid.action.constraint.CheckPasswordAndPasswordConfirmationIsDifferentOnSignUpConstraint;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Idiom;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.FieldSettingsForProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.service.SyncOptionsService;
import com.cyvavik.umovandroid.service.api.AgentApiService;

public class ActionActivitySignUpRegister extends LinkedAction {

	/**
	 * Bundle keys the caller uses to pass each form value; the three boolean flag keys are
	 * declared at the end of the class.
	 */
	public final static String BUNDLE_WORKSPACE = "BUNDLE_WORKSPACE";
	public static final String BUNDLE_USERNAME = "BUNDLE_USERNAME";
	public static final String BUNDLE_LOGIN = "BUNDLE_LOGIN";
	public static final String BUNDLE_PASSWORD = "BUNDLE_PASSWORD";
	public static final String BUNDLE_PASSWORD_CONFIRMATION = "BUNDLE_PASSWORD_CONFIRMATION";
	public static final String BUNDLE_EMAIL = "BUNDLE_EMAIL";
	public static final String BUNDLE_IDIOM = "BUNDLE_IDIOM";
	public static final String BUNDLE_IDD = "BUNDLE_IDD";
	public static final String BUNDLE_DDD = "BUNDLE_DDD";
	public static final String BUNDLE_PHONE = "BUNDLE_PHONE";
	public static final String BUNDLE_ENTERPRISE = "BUNDLE_ENTERPRISE";
	public static final String BUNDLE_SSHAMPOO_USER_TYPE = "BUNDLE_SSHAMPOO_USER_TYPE";
	private String workspace;
	private String userName;
	private String login;
	private String password;
	private String passwordConfirmation;
	private String email;
	private String idiom;
	private String idd;
	private String ddd;
	private String phone;
	/**
	 * When false, the phone fields and the enterprise are neither checked nor sent, and register
	 * sends empty strings for them.
	 */
	private boolean extraDataSignup;
	private boolean memorizeUserPasswordOnSignupApiRequest;
	private SignUpSettings signUpSettings;
	/**
	 * Read from the bundle, not from settings properties; it turns on the user type check in
	 * doAction and sends the user type with the registration.
	 */
	private boolean isShampooCompilation;
	private String enterprise;
	private String sshmapooUserType;

	private final static String LOCALE_PT_BR = "pt_BR";
	private final static String LOCALE_EN_US = "en_US";
	private final static String LOCALE_ES_ES = "es_ES";

	public ActionActivitySignUpRegister(Activity activity, Bundle bundle) {
		super(activity, bundle, true);

		this.workspace = getBundle().getString(BUNDLE_WORKSPACE);
		this.userName = getBundle().getString(BUNDLE_USERNAME);
		this.login = getBundle().getString(BUNDLE_LOGIN);
		this.password = getBundle().getString(BUNDLE_PASSWORD);
		this.passwordConfirmation = getBundle().getString(BUNDLE_PASSWORD_CONFIRMATION);
		this.email = getBundle().getString(BUNDLE_EMAIL);
		this.idiom = getBundle().getString(BUNDLE_IDIOM);
		this.idd = getBundle().getString(BUNDLE_IDD);
		this.ddd = getBundle().getString(BUNDLE_DDD);
		this.phone = getBundle().getString(BUNDLE_PHONE);
		this.enterprise = getBundle().getString(BUNDLE_ENTERPRISE);
		this.extraDataSignup = getBundle().getBoolean(BUNDLE_EXTRA_DATA_SIGNUP, false);
		this.memorizeUserPasswordOnSignupApiRequest = getBundle().getBoolean(BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST, false);

		this.isShampooCompilation = getBundle().getBoolean(BUNDLE_IS_SSHAMPOO_COMPILATION, false);
		this.sshmapooUserType = getBundle().getString(BUNDLE_SSHAMPOO_USER_TYPE);

		// Loaded once here and reused by the CPF/CNPJ constraint, the phone visibility checks, the
		// API environment and the choice of login identifier.
		this.signUpSettings = new SignUpSettingsService(activity).getSignUpSettings();

		// The constraints are built from the untrimmed values read above, while register trims
		// them later.
		addConstraint(new CheckFieldsFilledOnSignUpConstraint(this.workspace, this.userName, this.login, this.password, this.passwordConfirmation, this.email, this.idd, this.ddd, this.phone, this.extraDataSignup));
		addConstraint(new CheckPasswordAndPasswordConfirmationIsDifferentOnSignUpConstraint(this.password, this.passwordConfirmation));
		addConstraint(new CheckEmailValidOnSignUpConstraint(this.email));
		addConstraint(new CheckCPFOrCNPJIsValidConstraint(this.signUpSettings.isValidateCPFOrCNPJ(),
														  this.login,
														  this.signUpSettings.isUsingMaskCPF(),
														  this.signUpSettings.isUsingMaskCNPJ()));

	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {

		// Order matters: an incomplete phone message wins over a missing user type, and register
		// runs only when neither applies.
		if(this.isIncompletedPhoneFields())	{
			getResult().setMessage(LanguageService.getValue(getActivity(), "newUserRegistration.invalidPhone"));
		}
		else if(this.isShampooCompilation)	{
			String sshampooUserType = getSshampooUserType();

			// A null or empty type, or the value Selecione in any letter case, stops registration
			// with a fixed message, and the result then carries only that message.
			if(TextUtils.isEmpty(sshampooUserType) || sshampooUserType.equalsIgnoreCase("Selecione")){
				getResult().setMessage("Você deve selecionar o seu tipo de usuário!");
			}
			else {
				this.register();
			}
		}
		else {
			this.register();
		}
	}

	/**
	 * Returns the stored user type only when the bundle contains the key, and an empty string
	 * otherwise, so a missing key reads as not selected.
	 */
	private String getSshampooUserType(){
		String sshampooUserType = "";

		if(getBundle().containsKey(BUNDLE_SSHAMPOO_USER_TYPE)){
			sshampooUserType = this.sshmapooUserType;
		}

		return sshampooUserType;
	}

	/**
	 * Case-insensitive match against the three supported locales; for example PT_br passes, while
	 * fr_FR fails and register falls back to en_US.
	 */
	private boolean isIdiomValid(String idiomCode) {
		return idiomCode.equalsIgnoreCase(LOCALE_PT_BR) ||
			   idiomCode.equalsIgnoreCase(LOCALE_EN_US) ||
			   idiomCode.equalsIgnoreCase(LOCALE_ES_ES);
	}

	/**
	 * A field counts as incomplete only when its settings mark it visible and its value is empty
	 * or shorter than maximumLength; for example, a visible 7-character phone against 8 is
	 * incomplete, while a hidden field never is.
	 */
	private boolean verifyIfIncompletePhoneFields(String fieldValue, int maximumLength, FieldSettingsForProperties fieldSettings)
	{
		return fieldSettings.isVisible() && (TextUtils.isEmpty(fieldValue) || fieldValue.length() < maximumLength);
	}

	/**
	 * Checked only for extra-data sign-ups; values are trimmed first, null reads as empty, and the
	 * short-circuit OR skips later fields once one fails.
	 */
	private boolean isIncompletedPhoneFields()
	{
		boolean isIncompletedPhoneFields = false;

		if(this.extraDataSignup) {
			String idd = TextUtils.isEmpty(this.idd) ? "" : this.idd.trim();
			String ddd = TextUtils.isEmpty(this.ddd) ? "" : this.ddd.trim();
			String phone = TextUtils.isEmpty(this.phone) ? "" : this.phone.trim();

			// IDD and DDD need at least 2 characters, and the phone needs at least 8.
			isIncompletedPhoneFields = this.verifyIfIncompletePhoneFields(idd, 2, this.signUpSettings.getIdd());
			isIncompletedPhoneFields = isIncompletedPhoneFields || this.verifyIfIncompletePhoneFields(ddd, 2, this.signUpSettings.getDdd());
			isIncompletedPhoneFields = isIncompletedPhoneFields || this.verifyIfIncompletePhoneFields(phone, 8, this.signUpSettings.getPhone());
		}

		return isIncompletedPhoneFields;
	}

	private void register() {

		String idd = "";
		String ddd = "";
		String phone = "";
		String enterprise = "";

		// Trims the fields in place, so the trimmed password is both sent to the API and used for
		// the login that follows.
		this.workspace = this.workspace.trim();
		this.userName = this.userName.trim();
		this.login = this.login.trim();
		this.password = this.password.trim();
		this.email = this.email.trim();
		this.idiom = this.idiom.trim();

		// An unknown locale code falls back to en_US instead of failing.
		Idiom idiom = this.isIdiomValid(this.idiom) ? new Idiom(this.idiom) : new Idiom(LOCALE_EN_US);
		boolean memorizeUserPasswordOnSignupApiRequest = this.memorizeUserPasswordOnSignupApiRequest;

		if(this.extraDataSignup) {
			idd = this.idd.trim();
			ddd = this.ddd.trim();
			phone = this.phone.trim();
			enterprise = TextUtils.isEmpty(this.enterprise) ? "" : this.enterprise.trim();
		}

		// The user type is sent only for the sshampoo build; other builds send an empty string.
		DataResult<Agent> callApiToRegisterResult = this.callApiToRegisterUser(this.userName,
																			   this.login,
																			   this.password,
																			   this.email,
																			   idd,
																			   ddd,
																			   phone,
																			   enterprise,
																			   idiom,
																			   memorizeUserPasswordOnSignupApiRequest,
																			   this.isShampooCompilation ? getSshampooUserType() : "");

		if(callApiToRegisterResult.isOk()) {

			// The login identifier depends on settings: the email when email doubles as login and
			// alternative identifier, otherwise the login field, always with the same workspace
			// and password.
			if(this.signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
				this.doOnlineLogin(this.workspace, this.email, this.password);
			}
			else {
				this.doOnlineLogin(this.workspace, this.login, this.password);
			}

		}
		else {
			getResult().setMessage(callApiToRegisterResult.getMessage());
		}
	}

	private DataResult<Agent> addAgentOnSshampooRoute(DataResult<Agent> updateAgentResult) {
		DataResult<Agent> result;

		if(this.isShampooCompilation) {
			Agent agentUpdated = updateAgentResult.getQueryResult().get(0);
			AgentApiService agentApiService = new AgentApiService(this.getActivity());

			result = agentApiService.addAgentOnSshampooRoute(agentUpdated, this.getSshampooUserType());
		} else {
			result = new DataResult<>(true, "", null);
		}

		return result;
	}

	private DataResult<Agent> updateSshampooAgent(Agent agent) {
		return new DataResult<>(true, "", null);
	}
	
	/**
	 * Builds the agent locally through the AgentService from ServiceProvider and switches the
	 * processing dialog mode. It then sends the agent with the user type and the settings
	 * environment, and returns the API DataResult unchanged.
	 */
	private DataResult<Agent> callApiToRegisterUser(String name, String login, String password, String email, String idd, String ddd, String phone, String enterprise, Idiom idiom, boolean memorizeUserPasswordOnSignupApiRequest, String sshampooUserType) {

		AgentService agentService = new ServiceProvider(this.getActivity()).getService(AgentService.class);
		Agent newRegisteredAgent = agentService.createNewAgentToRegister(name, login, password, email, idd, ddd, phone, enterprise, idiom, memorizeUserPasswordOnSignupApiRequest);

		setProcessingDialogMode((byte) 2);

		AgentApiService agentSender = new AgentApiService(this.getActivity());
		return agentSender.create(newRegisteredAgent, sshampooUserType, signUpSettings.getEnvironmentForCustomizeAgentXml());
	}

	/**
	 * Builds a Login that forces an online check and carries sync options for receiving the
	 * default route, then chains ActionDoLogin as the next action instead of logging in here.
	 */
	private void doOnlineLogin(String workspace, String userName, String password) {
		Login login = new Login();
		login.setWorkspace(workspace);
		login.setUser(userName);
		login.setPassword(password);
		login.setForceOnlineLogin(true);
		login.setSyncOptions(new SyncOptionsService(this.getActivity()).createSyncOptionForReceiveDefaultRoute());
		getResult().setNextAction(new ActionDoLogin(this.getActivity(), login));
	}

	/**
	 * Keys for the boolean flags read in the constructor; each flag defaults to false when its key
	 * is missing from the bundle.
	 */
	public static final String BUNDLE_EXTRA_DATA_SIGNUP = "BUNDLE_EXTRA_DATA_SIGNUP";
	public static final String BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST = "BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST";
	public static final String BUNDLE_IS_SSHAMPOO_COMPILATION = "BUNDLE_IS_SSHAMPOO_COMPILATION";

}
