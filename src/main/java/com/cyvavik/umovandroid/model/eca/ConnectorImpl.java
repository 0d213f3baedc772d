/*
 * Implements the connector library's Connector interface as a mutable bean holding a connector's
 * configuration: identity and description, type and URI, access and authentication settings, entry
 * parameter flags, timeout and retry settings, and messages and codes for success, error and
 * timeout handling. Setters store values exactly as given and getters return them, except that
 * five Boolean getters turn an unset value into FALSE and the action entry parameter starts at the
 * character '0' instead of null. Nothing here checks or relates one field to another.
 */
package com.cyvavik.umovandroid.model.eca;

import br.com.alrorel.umov.eca.connector.Connector;

public class ConnectorImpl implements Connector {
	private Integer apkAccessMode;
	/**
	 * Starts at the character '0', so getActionEntryParameter returns a non-null value until
	 * setActionEntryParameter is given null.
	 */
	private Character actionEntryParameter = '0'; 
	private String authenticationData;
	/**
	 * Codes here and in the other Character fields are stored and returned without validation; any
	 * character, or null, is accepted.
	 */
	private Character callErrorHandling;
	private String callErrorMessage;
	private String dataReceivedEncoding;
	private String defaultReturnError;
	private String description;
	private String entryParameterFree;
	/**
	 * Unlike the four flags below, this Boolean has no null fallback, so its getter may return
	 * null.
	 */
	private Boolean entryParameterMobileAppearance;
	private Boolean entryParameterWhat;
	private Boolean entryParameterWhen;
	private Boolean entryParameterWhere;
	private Boolean entryParameterWho;
	private String errorMessage;
	/**
	 * Read through isHashTokenParsingEnable, which returns a Boolean rather than a primitive, with
	 * null mapped to FALSE.
	 */
	private Boolean hashTokenParsingEnable;
	private Long id;
	private String installationUrl;
	/**
	 * Boxed, like timeout and successfulReturnCode, so each reads as null rather than zero when
	 * unset; callers unboxing them must check first.
	 */
	private Integer retryNumber;
	private Character returnType;
	private String successfulMessage;
	private Long successfulReturnCode;
	/**
	 * No unit or range is enforced; zero or negative values pass through unchanged.
	 */
	private Integer timeout;
	private String timeoutErrorMessage;
	private Character timeoutHandlingError;
	private Character treatmentError;
	private Character treatmentSuccess;
	private Character type;
	private String uri;
	/**
	 * Primitive, so it defaults to false and can never be null, unlike hashTokenParsingEnable.
	 */
	private boolean useAuthorizationCode;
	
	/**
	 * Returns the value stored by setAPKAccessMode, null if that setter was never called.
	 */
	public Integer getAPKAccessMode() {
		return this.apkAccessMode;
	}

	public Character getActionEntryParameter() {
		return this.actionEntryParameter;
	}

	public String getAuthenticationData() {
		return this.authenticationData;
	}

	public Character getCallErrorHandling() {
		return this.callErrorHandling;
	}

	public String getCallErrorMessage() {
		return this.callErrorMessage;
	}

	public String getDataReceivedEncoding() {
		return this.dataReceivedEncoding;
	}

	public String getDefaultReturnError() {
		return this.defaultReturnError;
	}

	public String getDescription() {
		return this.description;
	}

	public String getEntryParameterFree() {
		return this.entryParameterFree;
	}

	public Boolean getEntryParameterMobileAppearance() {
		return this.entryParameterMobileAppearance;
	}

	public Boolean getEntryParameterWhat() {
		// A null flag reads as Boolean.FALSE, so callers may unbox the result without a null
		// check; the same fallback applies to the When, Where and Who flags.
		return this.entryParameterWhat == null ? Boolean.FALSE : this.entryParameterWhat;
	}

	public Boolean getEntryParameterWhen() {
		return this.entryParameterWhen == null ? Boolean.FALSE : this.entryParameterWhen;
	}

	public Boolean getEntryParameterWhere() {
		return this.entryParameterWhere == null ? Boolean.FALSE : this.entryParameterWhere;
	}

	public Boolean getEntryParameterWho() {
		return this.entryParameterWho == null ? Boolean.FALSE : this.entryParameterWho;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public Long getId() {
 		return this.id;
	}

	public String getInstallationUrl() {
		return this.installationUrl;
	}

	public Integer getRetryNumber() {
		return this.retryNumber;
	}

	public Character getReturnType() {
		return this.returnType;
	}

	public String getSuccessfulMessage() {
		return this.successfulMessage;
	}

	public Long getSuccessfulReturnCode() {
		return this.successfulReturnCode;
	}

	public Integer getTimeout() {
		return this.timeout;
	}

	public String getTimeoutErrorMessage() {
		return this.timeoutErrorMessage;
	}

	public Character getTimeoutHandlingError() {
		return this.timeoutHandlingError;
	}

	public Character getTreatmentError() {
		return this.treatmentError;
	}

	public Character getTreatmentSuccess() {
		return this.treatmentSuccess;
	}

	public Character getType() {
		return this.type;
	}

	public String getUri() {
		return this.uri;
	}

	public Boolean isHashTokenParsingEnable() {
		// Maps an unset flag to Boolean.FALSE, the same fallback the four entry parameter flag
		// getters use.
		return this.hashTokenParsingEnable == null ? Boolean.FALSE : this.hashTokenParsingEnable;
	}

	public boolean isUseAuthorizationCode() {
		return this.useAuthorizationCode;
	}

	public void setAPKAccessMode(Integer apkAccessMode) {
		this.apkAccessMode = apkAccessMode;
	}

	public void setActionEntryParameter(Character actionEntryParameter) {
		// Passing null removes the '0' default, after which the getter returns null.
		this.actionEntryParameter = actionEntryParameter;
	}

	public void setAuthenticationData(String authenticationData) {
		this.authenticationData = authenticationData;
	}

	public void setCallErrorHandling(Character callErrorHandling) {
		this.callErrorHandling = callErrorHandling;
	}

	public void setCallErrorMessage(String callErrorMessage) {
		this.callErrorMessage = callErrorMessage;
	}

	public void setDataReceivedEncoding(String dataReceivedEncoding) {
		this.dataReceivedEncoding = dataReceivedEncoding;
	}

	public void setDefaultReturnError(String defaultReturnError) {
		this.defaultReturnError = defaultReturnError;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEntryParameterFree(String entryParameterFree) {
		this.entryParameterFree = entryParameterFree;
	}

	public void setEntryParameterMobileAppearance(Boolean entryParameterMobileAppearance) {
		this.entryParameterMobileAppearance = entryParameterMobileAppearance;
	}

	public void setEntryParameterWhat(Boolean entryParameterWhat) {
		// Storing null here is allowed and later reads back as FALSE through
		// getEntryParameterWhat.
		this.entryParameterWhat = entryParameterWhat;
	}

	public void setEntryParameterWhen(Boolean entryParameterWhen) {
		this.entryParameterWhen = entryParameterWhen;
	}

	public void setEntryParameterWhere(Boolean entryParameterWhere) {
		this.entryParameterWhere = entryParameterWhere;
	}

	public void setEntryParameterWho(Boolean entryParameterWho) {
		this.entryParameterWho = entryParameterWho;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Null is accepted and reads back as FALSE through isHashTokenParsingEnable.
	 */
	public void setHashTokenParsingEnable(Boolean hashTokenParsingEnable) {
		this.hashTokenParsingEnable = hashTokenParsingEnable;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInstallationUrl(String installationUrl) {
		this.installationUrl = installationUrl;
	}

	public void setRetryNumber(Integer retryNumber) {
		this.retryNumber = retryNumber;
	}

	public void setReturnType(Character returnType) {
		this.returnType = returnType;
	}

	public void setSuccessfulMessage(String successfulMessage) {
		this.successfulMessage = successfulMessage;
	}

	public void setSuccessfulReturnCode(Long successfulReturnCode) {
		this.successfulReturnCode = successfulReturnCode;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public void setTimeoutErrorMessage(String timeoutErrorMessage) {
		this.timeoutErrorMessage = timeoutErrorMessage;
	}

	public void setTimeoutHandlingError(Character timeoutHandlingError) {
		this.timeoutHandlingError = timeoutHandlingError;
	}

	public void setTreatmentError(Character treatmentError) {
		this.treatmentError = treatmentError;
	}

	public void setTreatmentSuccess(Character treatmentSuccess) {
		this.treatmentSuccess = treatmentSuccess;
	}

	public void setType(Character type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUseAuthorizationCode(boolean useAuthorizationCode) {
		this.useAuthorizationCode = useAuthorizationCode;
	}

}
