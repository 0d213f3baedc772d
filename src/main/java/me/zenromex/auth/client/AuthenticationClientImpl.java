/*
 * Implements the authentication client as a thin adapter over HTTP and XML. Most operations build
 * a request model, serialize it with the XmlEntityBuilder and POST it to a URL formed from the
 * base URL, usually with a locale query. The reply is then deserialized through buildResponse. The
 * module string fixed at construction is copied onto login and password requests and also appears
 * as a path segment in login and authorization URLs. When the parsed reply is null or has no
 * status, buildResponse returns the caller-supplied empty response carrying a localized
 * out-of-service message. successfulResponse and the getter helpers let callers check the status
 * before reading fields.
 */
package me.zenromex.auth.client;

import java.util.Collections;
import java.util.Map;

import me.zenromex.auth.client.i18n.MessageResolver;
import me.zenromex.auth.client.model.Agent;
import me.zenromex.auth.client.model.AuthRequest;
import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.ConversationRequest;
import me.zenromex.auth.client.model.ConversationResponse;
import me.zenromex.auth.client.model.FacebookUserResponse;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutRequest;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpRequest;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.SocialLoginRequest;
import me.zenromex.auth.client.model.SocialLoginResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.UserAgent;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.model.authorization.AccessRoleResponse;
import me.zenromex.auth.client.types.AuthenticationType;
import me.zenromex.auth.client.types.ModuleType;

import org.slf4j.LoggerFactory;

public class AuthenticationClientImpl implements AuthenticationClient {

	/**
	 * Locale used for the out-of-service message by every operation that calls the two-argument
	 * buildResponse, whatever language that operation received.
	 */
	private static final String DEFAUL_LANGUAGE = "pt_BR";

	/**
	 * Last path segment of the bind URL built by getSocialUrl, placed after the social network's
	 * token.
	 */
	private static final String METHOD_BIND_SOCIAL = "bindUser";

	/**
	 * Last path segment of the unbind URL built by getSocialUrl, placed after the social network's
	 * token.
	 */
	private static final String METHOD_UNBIND_SOCIAL = "unbindUser";

	/**
	 * Only logged, never returned to callers, each time validAuthResponse sees a null reply or a
	 * null status.
	 */
	private static final String OUT_OF_SERVICE = "uMov.auth is out of service";

	/**
	 * String value of the ModuleType given at construction. It is copied onto outgoing requests
	 * and used as a path segment in login and authorization URLs.
	 */
	private String module;

	private String umovAuthUrl;

	private XmlEntityBuilder xmlEntityBuilder;

	private HttpClient httpClient;

	private MessageResolver messageResolver;

	/**
	 * Chains to the JAXB builder, a new HttpClient and a new MessageResolver. A null module throws
	 * in setUmovAuthAndModule, because getValue is called on it.
	 */
	public AuthenticationClientImpl(String umovAuthUrl, ModuleType module) {
		this(new XmlEntityBuilderJAXB(), umovAuthUrl, module);
	}

	/**
	 * The token travels in this single request header rather than in a body, since allPermissions
	 * sends a GET.
	 */
	private Map<String, String> allPermissionsHeader(final String accessToken) {
		return Collections.singletonMap("umovme-access-token", accessToken);
	}

	/**
	 * Sets the localized message on the same instance and returns it, so the caller still gets the
	 * concrete response type it asked for.
	 */
	private <T extends AuthResponse> T buildMessageOutOfService(final T response, final String language) {
		response.setMessage(messageResolver.getOutOfServiceErrorMessage(language));

		return response;
	}

	private AccessRoleResponse buildPermissionsResponse(final String body, final String language) {
		return buildResponse(body, new AccessRoleResponse(), language);
	}

	private String getAuthorizationsURL() {
		return String.format("%s/authorization/all", umovAuthUrl);
	}

	private String getChangePasswordURL(String language) {
		return String.format("%s/changePassword%s", umovAuthUrl, getUrlParams(language));
	}

	/**
	 * The client's configured module wins. The request's own module is used only when the
	 * configured one is null or empty. The two-factor logins write the result back onto that same
	 * request.
	 */
	private String getModule(final AuthRequest authorizationRequest) {
		final boolean hasModule = module != null;
		if (hasModule && !module.isEmpty()) {
			return module;
		}

		return authorizationRequest.getModule();
	}

	private String getUpgradeGuestUserURL(final String language) {
		return String.format("%s/upgradeGuestUser%s", umovAuthUrl, getUrlParams(language));
	}

	/**
	 * A null language gives an empty string, so the URL stays well formed without a query. For
	 * example "pt_BR" yields "?locale=pt_BR". An empty string is not treated as null and yields
	 * "?locale=".
	 */
	private String getUrlParams(final String language) {
		if (language == null) {
			return "";
		}

		return String.format("?locale=%s", language);
	}

	private void setUmovAuthAndModule(final String umovAuthUrl, final ModuleType module) {
		this.umovAuthUrl = umovAuthUrl;
		// Stores the module only as its string value. login converts it back with
		// ModuleType.getByValue.
		this.module = module.getValue();
	}

	@Override
	public AccessRoleResponse allPermissions(final String accessToken, final String language) {
		// GET with the access token as a header. The language only selects the fallback message;
		// it is not sent in the URL.
		return buildPermissionsResponse(httpClient.get(getAuthorizationsURL(), allPermissionsHeader(accessToken)), language);
	}

	@Override
	public LoginResponse authorizeCode(final ModuleType moduleType, final String authorizationCode, final String language) {
		// The authorization code goes in the request body, while the module type is both in the
		// body and in the URL path.
		final LoginRequest loginRequest = buildLoginRequestForAuthorizeCode(moduleType, authorizationCode);

		final String xmlString = httpClient.post(getAuthorizeCodeUrl(moduleType, language), xmlEntityBuilder.parse(loginRequest));

		return buildLoginResponse(xmlString, language);
	}

	@Override
	public SocialLoginResponse bindUserSocialAccount(final String umovmeAccessToken, final String socialAccessToken,
			final AuthenticationType socialNetwork, final String language) {

		// The bind request carries both tokens. The URL has no locale query, so the language only
		// affects the fallback message.
		SocialLoginRequest socialLoginRequest = buildSocialLoginBindRequest(umovmeAccessToken, socialAccessToken);

		return buildSocialLoginResponse(
				httpClient.post(getSocialUrl(socialNetwork.getToken(), METHOD_BIND_SOCIAL),
						xmlEntityBuilder.parse(socialLoginRequest)), language);
	}

	protected ConversationResponse buildConversationResponse(final String response) {
		return buildResponse(response, new ConversationResponse());
	}

	protected FacebookUserResponse buildFacebookUserResponse(final String response) {
		return buildResponse(response, new FacebookUserResponse());
	}

	/**
	 * Holds only an access token and a module type, with no domain or credentials.
	 * getAuthorizationCode sends it to obtain an authorization code.
	 */
	protected LoginRequest buildLoginRequestForAuthorizationCode(final ModuleType moduleType, final String accessToken) {
		final LoginRequest loginRequest = new LoginRequest();

		loginRequest.setAccessToken(accessToken);
		loginRequest.setModuleType(moduleType);

		return loginRequest;
	}

	protected LoginRequest buildLoginRequestForAuthorizeCode(final ModuleType moduleType, final String authorizationCode) {
		final LoginRequest loginRequest = new LoginRequest();

		loginRequest.setAuthorizationCode(authorizationCode);
		loginRequest.setModuleType(moduleType);

		return loginRequest;
	}

	/**
	 * Uses the client's module field, not a caller-supplied one, together with the domain and the
	 * social access token.
	 */
	protected LoginRequest buildLoginRequestForFacebook(final String domain, final String accessToken) {
		final LoginRequest loginRequest = new LoginRequest();

		loginRequest.setModule(module);
		loginRequest.setDomain(domain);
		loginRequest.setAccessToken(accessToken);

		return loginRequest;
	}

	/**
	 * Builds a fresh request using the client's module, so a module set on a caller's LoginRequest
	 * is not sent by loginUmovme.
	 */
	protected LoginRequest buildLoginRequestForUmovme(final String domain, final String username,
													final String password, final UserAgent userAgent) {

		final LoginRequest loginRequest = new LoginRequest();

		loginRequest.setModule(module);
		loginRequest.setDomain(domain);
		loginRequest.setLogin(username);
		loginRequest.setPassword(password);
		loginRequest.setUserAgent(userAgent);

		return loginRequest;
	}

	protected LoginResponse buildLoginResponse(String response, final String language) {
		return buildResponse(response, new LoginResponse(), language);
	}

	protected LogoutRequest buildLogoutRequest(final String conversationToken) {
		LogoutRequest logoutRequest = new LogoutRequest();
		logoutRequest.setConversationToken(conversationToken);

		return logoutRequest;
	}

	protected PasswordRecoverResponse buildPassowordRecoverResponse(String response) {
		return buildResponse(response, new PasswordRecoverResponse());
	}

	/**
	 * Two-argument form, used by operations that take no language or do not pass it on. Any
	 * fallback message is resolved in DEFAUL_LANGUAGE.
	 */
	protected <T extends AuthResponse> T buildResponse(final String xmlString, final T response) {
		return buildResponse(xmlString, response, DEFAUL_LANGUAGE);
	}

	protected SignUpRequest buildSignUpRequest(final String domain, final String facebookToken) {
		final SignUpRequest signUpRequest = new SignUpRequest();

		signUpRequest.setDomain(domain);
		signUpRequest.setFacebookToken(facebookToken);

		return signUpRequest;
	}

	protected SignUpResponse buildSignUpResponse(final String response, final String language) {
		return buildResponse(response, new SignUpResponse(), language);
	}

	protected SocialLoginRequest buildSocialLoginBindRequest(final String umovmeAccessToken, final String socialAccessToken) {
		final SocialLoginRequest socialLoginRequest = new SocialLoginRequest();

		socialLoginRequest.setUmovmeAccessToken(umovmeAccessToken);
		socialLoginRequest.setSocialAccessToken(socialAccessToken);

		return socialLoginRequest;
	}

	protected SocialLoginResponse buildSocialLoginResponse(final String xmlString, final String language) {
		return buildResponse(xmlString, new SocialLoginResponse(), language);
	}

	protected SocialLoginRequest buildSocialLoginUnbindRequest(final String umovmeAccessToken) {
		final SocialLoginRequest socialLoginRequest = new SocialLoginRequest();

		socialLoginRequest.setUmovmeAccessToken(umovmeAccessToken);

		return socialLoginRequest;
	}

	protected VerificationCodeRecoverResponse buildVerificationCodeRecoverResponse(final String response) {
		return buildResponse(response, new VerificationCodeRecoverResponse());
	}

	@Override
	public ChangePasswordResponse changePassword(final ChangePasswordRequest changePasswordRequest, final String language) {
		// Overwrites the module on the caller's own request object, so the client's module always
		// wins here, unlike getModule. The language only reaches the URL, and a fallback message
		// uses the default language.
		changePasswordRequest.setModule(module);

		return buildResponse(httpClient.post(getChangePasswordURL(language), xmlEntityBuilder.parse(changePasswordRequest)),
				new ChangePasswordResponse());
	}

	@Override
	public VerificationCodeRecoverResponse changePasswordByVerificationCode(
													final VerificationCodeRecoverRequest verificationCodeRecoverRequest,
													final String language) {
		// Mutates the caller's request with the client's module. The language only adds the locale
		// query; the fallback message uses the default language.
		verificationCodeRecoverRequest.setModule(module);

		return buildVerificationCodeRecoverResponse(httpClient.post(getRecoverByVerificationCodeUrl(language),
				xmlEntityBuilder.parse(verificationCodeRecoverRequest)));
	}

	@Override
	public LogoutResponse expireConversation(final String conversationToken) {
		return expireConversation(buildLogoutRequest(conversationToken));
	}

	@Override
	public FacebookUserResponse facebookSignedAgent(final Long agentId) {
		// The agent id is formatted straight into the path. A null id would appear as the text
		// "null".
		return buildFacebookUserResponse(httpClient.get(getFacebookSignedAgentUrl(agentId)));
	}

	@Override
	public PasswordRecoverResponse forgotPassword(final PasswordRecoverRequest passwordRecoverRequest, final String language) {
		// Mutates the caller's request with the client's module before serializing it.
		passwordRecoverRequest.setModule(module);

		return buildPassowordRecoverResponse(
				httpClient.post(getForgotPasswordUrl(language), xmlEntityBuilder.parse(passwordRecoverRequest)));
	}

	@Override
	public LoginResponse getAuthorizationCode(final ModuleType moduleType, final String accessToken, final String language) {
		final LoginRequest loginRequest = buildLoginRequestForAuthorizationCode(moduleType, accessToken);

		// The first path segment is the client's module field and the next is the module type
		// argument. For example, with language "en" the URL is
		// base/authorization/{module}/{moduleType}?locale=en.
		final String xmlString = httpClient.post(getAuthorizationUrlForModule(module, moduleType, language),
				xmlEntityBuilder.parse(loginRequest));

		return buildLoginResponse(xmlString, language);
	}

	protected String getAuthorizationUrlForModule(final String module, final ModuleType moduleType, final String language) {
		return String.format("%s/authorization/%s/%s%s", umovAuthUrl, module, moduleType.getValue(), getUrlParams(language));
	}

	protected String getAuthorizeCodeUrl(final ModuleType moduleType, final String language) {
		return String.format("%s/authorize/code/%s%s", umovAuthUrl, moduleType.getValue(), getUrlParams(language));
	}

	@Override
	public String getConversationTokenFrom(final LoginResponse loginResponse) {
		// Returns null both when the reply is out of service and when its status is not 200, so
		// callers cannot tell these cases apart from this result.
		if (!successfulResponse(loginResponse)) {
			return null;
		}

		return loginResponse.getConversationToken();
	}

	protected String getExpireConversationUrl() {
		return String.format("%s/logout/expireConversation", umovAuthUrl);
	}

	protected String getFacebookSignedAgentUrl(final Long agentId) {
		return String.format("%s/facebook/boundUser/%s", umovAuthUrl, agentId);
	}

	protected String getForgotPasswordUrl(final String language) {
		return String.format("%s/forgotPassword%s", umovAuthUrl, getUrlParams(language));
	}

	protected String getGrantedConversationUrl() {
		return String.format("%s/login/grantedConversation", umovAuthUrl);
	}

	@Override
	public Long getLoggedAgentIdFrom(final ConversationResponse conversationResponse) {
		// Returns null unless the reply passed both the null/status check and the 200 check.
		if (!successfulResponse(conversationResponse)) {
			return null;
		}

		return conversationResponse.getAgentId();
	}

	protected String getLoginUrl(final AuthenticationType authenticationType, final String language) {
		// Puts the client's module and the authentication type's token in the path. For example,
		// with language "en" the URL is base/login/{module}/{token}?locale=en.
		return String.format("%s/login/%s/%s%s", umovAuthUrl, module, authenticationType.getToken(), getUrlParams(language));
	}

	protected String getRecoverByVerificationCodeUrl(final String language) {
		return String.format("%s/forgotPassword/recoverByVerificationCode%s", umovAuthUrl, getUrlParams(language));
	}

	protected String getSignUpGuestUrl(final String language) {
		return String.format("%s/signUpGuestUser%s", umovAuthUrl, getUrlParams(language));
	}

	protected String getSignUpUrl(final String language) {
		return String.format("%s/signUp%s", umovAuthUrl, getUrlParams(language));
	}

	/**
	 * Has no locale query. The social network token and the method name form the last two path
	 * segments.
	 */
	protected String getSocialUrl(final String socialNetwork, final String method) {
		return String.format("%s/%s/%s", umovAuthUrl, socialNetwork, method);
	}

	@Override
	public ConversationResponse grantedConversation(final String conversationToken) {
		// The conversation token is the only field sent. The reply is parsed with the
		// default-language fallback.
		final ConversationRequest conversationRequest = new ConversationRequest(conversationToken);

		return buildConversationResponse(httpClient.post(getGrantedConversationUrl(), xmlEntityBuilder.parse(conversationRequest)));
	}

	protected Boolean isStatusOk(final AuthResponse authResponse) {
		// Uses equals against the boxed 200, so a null status would throw. That is why
		// successfulResponse runs validAuthResponse first.
		return authResponse.getStatus().equals(200);
	}

	@Override
	public LoginResponse login(final String conversationToken, final String language) {
		// Converts the stored module string back into a ModuleType for a login by conversation
		// token.
		final LoginRequest loginRequest = new LoginRequest(conversationToken, ModuleType.getByValue(module));

		return login(loginRequest, AuthenticationType.ACCESS_TOKEN, language);
	}

	@Override
	public LoginResponse loginFacebook(final String domain, final String accessToken, final String language) {
		return login(buildLoginRequestForFacebook(domain, accessToken), AuthenticationType.FACEBOOK, language);
	}

	@Override
	public LoginResponse loginFirstStep(final TwoFactorRequest twoFactorRequest, final String language) {
		// Mutates the caller's request so the module chosen by getModule is the one that gets
		// serialized.
		twoFactorRequest.setModule(getModule(twoFactorRequest));

		return login(twoFactorRequest, AuthenticationType.FIRST_STEP, language);
	}

	@Override
	public LoginResponse loginSecondStep(final TwoFactorRequest twoFactorRequest, final String language) {
		// Same module resolution as the first step. Only the authentication type in the URL
		// differs.
		twoFactorRequest.setModule(getModule(twoFactorRequest));

		return login(twoFactorRequest, AuthenticationType.SECOND_STEP, language);
	}

	@Override
	public LoginResponse loginUmovme(final LoginRequest loginRequest, final String language) {
		// Only the domain, login, password and user agent are taken from the given request. The
		// five-argument overload rebuilds the request with the client's module.
		return loginUmovme(loginRequest.getDomain(), loginRequest.getLogin(), loginRequest.getPassword(),
				loginRequest.getUserAgent(), language);
	}

	@Override
	public LoginResponse loginUmovme(final String domain, final String username, final String password, final String language) {
		// Delegates with a null user agent.
		return loginUmovme(domain, username, password, null, language);
	}

	protected LoginResponse populateLoginResponseWithAgentId(final LoginResponse loginResponse) {
		if (loginResponse != null && loginResponse.getConversationToken() != null) {
			// the conversation token starts with the agent id, followed by an "e"
			loginResponse.setAgentId(Long.parseLong(loginResponse.getConversationToken().split("e")[0]));
		}

		return loginResponse;
	}

	@Override
	public SignUpResponse signUp(final SignUpRequest signUpRequest, final String language) {
		return buildSignUpResponse(httpClient.post(getSignUpUrl(language), xmlEntityBuilder.parse(signUpRequest)), language);
	}

	@Override
	public SignUpResponse signUpGuestUser(final String domain, final String locale) {
		// Uses the guest agent produced by Agent.asGuestUser. The locale serves both as the URL
		// query and as the fallback-message language.
		return signUpGuestUser(domain, Agent.asGuestUser(), locale);
	}

	@Override
	public SignUpResponse signUpGuestUser(final String domain, final Agent agent, final String locale) {
		final SignUpRequest signUpRequest = new SignUpRequest(domain, agent);

		return buildSignUpResponse(httpClient.post(getSignUpGuestUrl(locale), xmlEntityBuilder.parse(signUpRequest)), locale);
	}

	@Override
	public SignUpResponse signUpWithFacebook(final String domain, final Agent agent, final String facebookToken, final String language) {
		// Starts from a request holding the domain and Facebook token, then attaches the agent
		// before serializing.
		final SignUpRequest signUpRequest = buildSignUpRequest(domain, facebookToken);

		signUpRequest.setAgent(agent);

		return buildSignUpResponse(httpClient.post(getSignUpUrl(language), xmlEntityBuilder.parse(signUpRequest)), language);
	}

	@Override
	public boolean successfulResponse(final AuthResponse authResponse) {
		// The validity check must come first, because isStatusOk dereferences the status.
		if (!validAuthResponse(authResponse)) {
			return false;
		}

		if (!isStatusOk(authResponse)) {
			return false;
		}

		return true;
	}

	@Override
	public SocialLoginResponse unbindUserSocialAccount(final String umovmeAccessToken, final AuthenticationType socialNetwork,
			final String language) {
		// The unbind request carries only the platform access token, with no social token.
		final SocialLoginRequest socialLoginRequest = buildSocialLoginUnbindRequest(umovmeAccessToken);

		return buildSocialLoginResponse(
				httpClient.post(getSocialUrl(socialNetwork.getToken(), METHOD_UNBIND_SOCIAL),
						xmlEntityBuilder.parse(socialLoginRequest)), language);
	}

	@Override
	public UpgradeGuestUserResponse upgradeGuestUser(final UpgradeGuestUserRequest upgradeGuestUserRequest, final String language) {
		// The language only affects the URL. A fallback message uses the default language.
		return buildResponse(httpClient.post(getUpgradeGuestUserURL(language), xmlEntityBuilder.parse(upgradeGuestUserRequest)),
				new UpgradeGuestUserResponse());
	}

	protected Boolean validAuthResponse(final AuthResponse authResponse) {
		// A null parsed object and a parsed object without a status both count as out of service.
		// Each such case logs an error.
		if (authResponse == null || authResponse.getStatus() == null) {
			LoggerFactory.getLogger(getClass()).error(OUT_OF_SERVICE);
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	public AuthenticationClientImpl(XmlEntityBuilder xmlEntityBuilder, String umovAuthUrl, ModuleType module) {
		this(xmlEntityBuilder, new HttpClient(), umovAuthUrl, module, new MessageResolver());
	}

	private LogoutResponse expireConversation(final LogoutRequest logoutRequest) {
		// LogoutResponse(true) is only the fallback object, returned with an out-of-service
		// message when the reply fails validation.
		return buildResponse(httpClient.post(getExpireConversationUrl(), xmlEntityBuilder.parse(logoutRequest)),
				new LogoutResponse(true));
	}

	private LoginResponse login(final LoginRequest LoginRequest, final AuthenticationType authenticationType, final String language) {
		// Every login variant funnels through here. The URL picks the authentication type and the
		// reply is parsed with the caller's language.
		return buildLoginResponse(httpClient.post(getLoginUrl(authenticationType, language),
				xmlEntityBuilder.parse(LoginRequest)), language);
	}

	protected <T extends AuthResponse> T buildResponse(final String xmlString, final T response, String language) {
		// On success, whatever the builder produced is returned through an unchecked cast, and the
		// passed-in instance is discarded. That instance is only the out-of-service fallback.
		final AuthResponse dto = xmlEntityBuilder.build(xmlString);

		if (validAuthResponse(dto)) {
			return (T) dto;
		}

		return buildMessageOutOfService(response, language);
	}

	/**
	 * Full constructor taking every collaborator. The public constructors chain to it with default
	 * instances.
	 */
	protected AuthenticationClientImpl(XmlEntityBuilder xmlEntityBuilder, HttpClient httpClient, String umovAuthUrl,
			ModuleType moduleType, MessageResolver messageResolver) {
		this.xmlEntityBuilder = xmlEntityBuilder;
		this.httpClient = httpClient;
		this.messageResolver = messageResolver;

		setUmovAuthAndModule(umovAuthUrl, moduleType);
	}

	protected LoginResponse loginUmovme(final String domain, final String username, final String password,
			final UserAgent userAgent, final String language) {

		// The user agent may be null, as the four-argument loginUmovme passes.
		return login(buildLoginRequestForUmovme(domain, username, password, userAgent), AuthenticationType.UMOVME,
				language);
	}

}
