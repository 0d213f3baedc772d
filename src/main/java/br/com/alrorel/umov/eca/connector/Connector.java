/*
 * Configuration contract for a connector: where to call it (URI, type, APK access mode), which
 * entry parameters to send, and how ResultBuilder should treat success, errors, timeouts and call
 * errors. Several settings are single Character codes. ResultBuilder turns the treatment error,
 * treatment success, call error handling and timeout handling codes into ints with
 * Integer.parseInt, so each must hold a decimal digit. The return type must hold one of the
 * ReturnType letters.
 */
package br.com.alrorel.umov.eca.connector;

public interface Connector {	
	/**
	 * Possible values for getAPKAccessMode.
	 */
	int APK_ACCESS_MODE_BY_ACTIVITY = 0;	
	int APK_ACCESS_MODE_BY_SERVICE = 1;	
	int APK_ACCESS_MODE_ACTION_SEND = 2;
	
	public Integer getAPKAccessMode();
	public Character getActionEntryParameter();	
	public String getAuthenticationData();
	public Character getCallErrorHandling();
	public String getCallErrorMessage();
	public String getDefaultReturnError();
	public String getEntryParameterFree();
	public Boolean getEntryParameterMobileAppearance();
	public Boolean getEntryParameterWhat();
	public Boolean getEntryParameterWhen();
	public Boolean getEntryParameterWhere();
	public Boolean getEntryParameterWho();	
	public String getErrorMessage();
	public Boolean isHashTokenParsingEnable();
	public Long getId();	
	public Integer getRetryNumber();
	/**
	 * ResultBuilder passes this to ReturnType.getByValue; a letter that class does not list gives
	 * null there, and reading its value then throws a NullPointerException.
	 */
	public Character getReturnType();
	public String getSuccessfulMessage();
	/**
	 * ResultBuilder compares this with the returned code: null means the response must also carry
	 * no code, and any mismatch makes the call count as failed.
	 */
	public Long getSuccessfulReturnCode();
	public Integer getTimeout();
	public String getTimeoutErrorMessage();
	public Character getTimeoutHandlingError();
	/**
	 * Digit code from 0 to 3 that picks which text ResultBuilder reports on an error; see
	 * TreatmentError.
	 */
	public Character getTreatmentError();
	/**
	 * Digit code from 0 to 2 that picks the success message; any other value leaves that message
	 * null.
	 */
	public Character getTreatmentSuccess();
	public Character getType();
	public String getUri();
	public boolean isUseAuthorizationCode();
	public void setAPKAccessMode(Integer apkAccessMode);
	public void setActionEntryParameter(Character actionEntryParameter);
	public void setAuthenticationData(String authenticationData);
	public void setCallErrorHandling(Character callErrorHandling);
	public void setCallErrorMessage(String callErrorMessage);
	public void setDefaultReturnError(String defaultReturnError);
	public void setEntryParameterFree(String entryParameterFree);
	public void setEntryParameterMobileAppearance(Boolean entryParameterMobileAppearance);
	public void setEntryParameterWhat(Boolean entryParameterWhat);
	public void setEntryParameterWhen(Boolean entryParameterWhen);
	public void setEntryParameterWhere(Boolean entryParameterWhere);
	public void setEntryParameterWho(Boolean entryParameterWho);
	public void setErrorMessage(String errorMessage);
	public void setHashTokenParsingEnable(Boolean hashTokenParsingEnable);
	public void setId(Long id);	
	public void setRetryNumber(Integer retryNumber);
	public void setReturnType(Character returnType);
	public void setSuccessfulMessage(String successfulMessage);
	public void setSuccessfulReturnCode(Long successfulReturnCode);	
	public void setTimeout(Integer timeout);
	public void setTimeoutErrorMessage(String timeoutErrorMessage);
	public void setTimeoutHandlingError(Character timeoutHandlingError);
	public void setTreatmentError(Character treatmentError);
	public void setTreatmentSuccess(Character treatmentSuccess);
	public void setType(Character type);
	public void setUri(String uri);
	public void setUseAuthorizationCode(boolean useAuthorizationCode);
}
