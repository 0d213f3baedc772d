/*
 * Plain store of login options set by its caller. It covers whether the login screen is shown,
 * whether visitor, Facebook or NFC login is allowed, and whether two-step SMS authentication
 * applies, with or without NFC. It also holds which CPF or CNPJ mask is used, whether a
 * forgot-password option shows, and whether login data came from another app. Two default values
 * sit beside these flags. It has no logic of its own, so every value read is exactly what was last
 * set.
 */
package com.cyvavik.umovandroid.model;

public class LoginSettings {
	/**
	 * All flags start false and both default values start null until set.
	 */
	private boolean canDoLoginAsVisitor;
    private boolean twoStepsSMSAuthentication;
    private boolean twoStepsSMSAuthenticationWhenUsingNFC;
    private String defaultEnvironmentValue;
    private String defaultPasswordValue;
    private boolean notShowLoginScreen;
    private boolean readLoginDataFromNFC;
    /**
     * Read through isThereAreLoginDataFromAnotherApp. The accessors mix get, is and should
     * prefixes, so find each flag's reader by name rather than by pattern.
     */
    private boolean thereAreLoginDataFromAnotherApp;
    private boolean authenticationByFacebook;
    private boolean usingMaskCPFOnLogin;
    private boolean usingMaskCNPJOnLogin;
    /**
     * Written by setShowForgotPassword but read through shouldShowForgotPassword, not a get or is
     * method.
     */
    private boolean showForgotPassword;
	
    public boolean getAuthenticationByFacebook() {
		return authenticationByFacebook;
	}
    
    public boolean getCanDoLoginAsVisitor() {
		return canDoLoginAsVisitor;
	}
    
    public String getDefaultEnvironmentValue() {
		return defaultEnvironmentValue;
	}
	
    public String getDefaultPasswordValue() {
		return defaultPasswordValue;
	}

    public boolean getNotShowLoginScreen() {
		return notShowLoginScreen;
	}
    
    public boolean getReadLoginDataFromNFC() {
		return readLoginDataFromNFC;
	}
    
    public boolean getTwoStepsSMSAuthentication() {
		return twoStepsSMSAuthentication;
	}
    
    public boolean getTwoStepsSMSAuthenticationWhenUsingNFC() {
		return twoStepsSMSAuthenticationWhenUsingNFC;
	}
    
    public boolean isThereAreLoginDataFromAnotherApp() {
		return thereAreLoginDataFromAnotherApp;
	}
    
    public boolean isUsingMaskCNPJOnLogin() {
		return usingMaskCNPJOnLogin;
	}

    public boolean isUsingMaskCPFOnLogin() {
		return usingMaskCPFOnLogin;
	}

    /**
     * The parameter name differs from the field, but the value goes straight into
     * authenticationByFacebook.
     */
    public void setAuthenticationByFacebook(boolean useThirdPartyAuthentication) {
		this.authenticationByFacebook = useThirdPartyAuthentication;
	}
    
    public void setCanDoLoginAsVisitor(boolean canDoLoginAsVisitor) {
		this.canDoLoginAsVisitor = canDoLoginAsVisitor;
	}
    
    public void setDefaultEnvironmentValue(String defaultEnvironmentValue) {
		this.defaultEnvironmentValue = defaultEnvironmentValue;
	}
    
    public void setDefaultPasswordValue(String defaultPasswordValue) {
		this.defaultPasswordValue = defaultPasswordValue;
	}

    public void setNotShowLoginScreen(boolean notShowLoginScreen) {
		this.notShowLoginScreen = notShowLoginScreen;
	}
    
    public void setReadLoginDataFromNFC(boolean readLoginDataFromNFC) {
		this.readLoginDataFromNFC = readLoginDataFromNFC;
	}

    public void setShowForgotPassword(boolean showForgotPassword) {
		this.showForgotPassword = showForgotPassword;
	}

    public void setThereAreLoginDataFromAnotherApp(
			boolean thereAreLoginDataFromAnotherApp) {
		this.thereAreLoginDataFromAnotherApp = thereAreLoginDataFromAnotherApp;
	}
    
    public void setTwoStepsSMSAuthentication(boolean twoStepsSMSAuthentication) {
		this.twoStepsSMSAuthentication = twoStepsSMSAuthentication;
	}
    
    public void setTwoStepsSMSAuthenticationWhenUsingNFC(
			boolean twoStepsSMSAuthenticationWhenUsingNFC) {
		this.twoStepsSMSAuthenticationWhenUsingNFC = twoStepsSMSAuthenticationWhenUsingNFC;
	}

    /**
     * Stores into usingMaskCNPJOnLogin, whatever the parameter is called.
     */
    public void setUsingMaskCNPJOnLogin(boolean usingMaskCPNJOnLogin) {
		this.usingMaskCNPJOnLogin = usingMaskCPNJOnLogin;
	}

    public void setUsingMaskCPFOnLogin(boolean usingMaskCPFOnLogin) {
		this.usingMaskCPFOnLogin = usingMaskCPFOnLogin;
	}

    public boolean shouldShowForgotPassword() {
		return showForgotPassword;
	}
   
}
