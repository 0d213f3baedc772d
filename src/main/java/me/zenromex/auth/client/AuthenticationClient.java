package me.zenromex.auth.client;

import me.zenromex.auth.client.model.Agent;
import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.ConversationResponse;
import me.zenromex.auth.client.model.FacebookUserResponse;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpRequest;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.SocialLoginResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.model.authorization.AccessRoleResponse;
import me.zenromex.auth.client.types.AuthenticationType;
import me.zenromex.auth.client.types.ModuleType;

/**
 * Authentication calls. Most methods take a trailing token string, which is a separate parameter
 * from conversationId.
 */
public interface AuthenticationClient {
  /**
   * Log in with a user name and password.
   */
  LoginResponse login(String userName, String password);

  /**
   * Log in with client credentials and a user name and password.
   */
  LoginResponse loginUmovme(
      String clientId, String clientSecret, String userName, String password);

  /**
   * Log in with the given request and conversationId.
   */
  LoginResponse loginUmovme(LoginRequest request, String conversationId);

  /**
   * Change password using the given conversationId.
   */
  ChangePasswordResponse changePassword(
      ChangePasswordRequest changePasswordRequest, String conversationId);

  /**
   * Expire the given conversationId.
   */
  LogoutResponse expireConversation(String conversationId);

  /**
   * Log in using Facebook login.
   */
  LoginResponse loginFacebook(String email, String accessToken, String code);

  /**
   * Request an authorization code for an integration module.
   */
  LoginResponse getAuthorizationCode(ModuleType module, String clientId, String clientSecret);

  /**
   * Authorize an integration module with a conversationId already set.
   */
  LoginResponse authorizeCode(ModuleType module, String clientId, String conversationId);

  /**
   * This method will tell you if a response is successful or not.
   */
  boolean successfulResponse(AuthResponse authResponse);

  /**
   * Get the conversation-token from the login response.
   */
  String getConversationTokenFrom(LoginResponse loginResponse);


  /**
   * Get the logged agent id.
   */
  Long getLoggedAgentIdFrom(final ConversationResponse conversationResponse);

  /**
   * Takes only an agent id; the other calls take a token or conversationId.
   */
  FacebookUserResponse facebookSignedAgent(Long agentId);
  
  ConversationResponse grantedConversation(String socialToken);

  /**
   * Two-step login. loginFirstStep and loginSecondStep take the same request type and token, and
   * the first step comes before the second.
   */
  LoginResponse loginFirstStep(TwoFactorRequest twoFactorRequest, String token);

  LoginResponse loginSecondStep(TwoFactorRequest twoFactorRequest, String token);

  PasswordRecoverResponse forgotPassword(PasswordRecoverRequest passwordRecoverRequest, String token);

  UpgradeGuestUserResponse upgradeGuestUser(UpgradeGuestUserRequest upgradeGuestUserRequest, String token);

  VerificationCodeRecoverResponse changePasswordByVerificationCode(VerificationCodeRecoverRequest verificationCodeRecoverRequest, String token);

  /**
   * This overload has no Agent; the next one adds an Agent argument for the same sign-up.
   */
  SignUpResponse signUpGuestUser(String socialToken, String token);

  SignUpResponse signUpGuestUser(String socialToken, Agent agent, String token);

  SignUpResponse signUp(SignUpRequest signUpRequest, String token);

  /**
   * Unlike signUpGuestUser, this also takes a targetMobileId.
   */
  SignUpResponse signUpWithFacebook(String socialToken, Agent agent, String token, String targetMobileId);

  /**
   * Binding needs the social token; unbinding identifies the account by userId and
   * AuthenticationType only.
   */
  SocialLoginResponse bindUserSocialAccount(String userId, String socialToken, AuthenticationType authenticationType, String token);

  SocialLoginResponse unbindUserSocialAccount(String userId, AuthenticationType authenticationType, String token);

  /**
   * Access roles are looked up per token and target pair.
   */
  AccessRoleResponse allPermissions(String token, String target);

}
