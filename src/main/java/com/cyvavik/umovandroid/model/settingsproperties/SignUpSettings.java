/*
 * Sign-up form configuration: per-field settings (label, mandatory, visible) for nine form fields,
 * plus boolean switches and two strings. load(Context) reads the classpath resource
 * "/signup.properties" and hands it to load(Properties), which builds a fresh instance and copies
 * each key into it. If reading fails, it falls back to an unconfigured instance. On both paths it
 * then fills blank labels from LanguageService or an Android string resource, so labels from the
 * file win over the defaults.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.LanguageService;

import java.io.InputStream;
import java.util.Properties;

/**
 * Instances are normally built through one of the two static load methods; the public constructor
 * alone gives every flag false, both strings null and every field label null.
 */
public class SignUpSettings {

    /**
     * Each field holder is created in the constructor and never reassigned, so the getters below
     * never return null and the parse and default steps can call setters on them directly.
     */
    private FieldSettingsForProperties userFieldSettings;
    private FieldSettingsForProperties loginFieldSettings;
    private FieldSettingsForProperties passwordFieldSettings;
    private FieldSettingsForProperties confirmPasswordFieldSettings;
    private FieldSettingsForProperties nameFieldSettings;
    private FieldSettingsForProperties emailFieldSettings;
    private FieldSettingsForProperties iddFieldSettings;
    private FieldSettingsForProperties dddFieldSettings;
    private FieldSettingsForProperties phoneFieldSettings;

    /**
     * Flags left unset by the properties keep Java's default of false.
     */
    private boolean hideEnvironmentField;
    private boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp;
    private boolean memorizeUserPasswordOnSignUpApiRequest;
    private boolean showPasswordFieldInSignUpFacebook;
    private boolean showCityFieldIndSignUpFacebook;
    private boolean showStateFieldInSignUpFacebook;
    private boolean showExtraDataSignup;
    /**
     * These explicit false initialisers equal the default, so every flag starts false before
     * parsing.
     */
    private boolean saveLoginOnAlternativeIdentifier = false;
    private boolean usingMaskCPF = false;
    private boolean usingMaskCNPJ = false;
    private boolean validateCPFOrCNPJ = false;
    private boolean usingMaxAndMinFromPhoneField;
    /**
     * Both strings stay null when their key is absent, because Properties.getProperty returns null
     * for a missing key and is passed through unchanged.
     */
    private String thirdPartySignUpURL;
    private String environmentForCustomizeAgentXml;

    /**
     * The parse and default steps rely on these nine holders existing.
     */
    public SignUpSettings() {
        userFieldSettings = new FieldSettingsForProperties();
        loginFieldSettings = new FieldSettingsForProperties();
        passwordFieldSettings = new FieldSettingsForProperties();
        confirmPasswordFieldSettings = new FieldSettingsForProperties();
        nameFieldSettings = new FieldSettingsForProperties();
        emailFieldSettings = new FieldSettingsForProperties();
        iddFieldSettings = new FieldSettingsForProperties();
        dddFieldSettings = new FieldSettingsForProperties();
        phoneFieldSettings = new FieldSettingsForProperties();
    }

    /**
     * The instance always goes through the default-label step, even when the file could not be
     * read, so callers get labels for the defaulted fields in every case.
     */
    public static SignUpSettings load(Context context) {
        SignUpSettings keyValues = null;

        try {
            // The leading slash makes this an absolute classpath lookup. getResourceAsStream
            // returns null when the resource is absent, and Properties.load then throws a
            // NullPointerException, which the catch below turns into the fallback instance.
            InputStream data = SettingsProperties.class.getResourceAsStream("/signup.properties");

            Properties properties = new Properties();
            properties.load(data);

            // load(Properties) catches its own parsing errors, so exceptions reaching the catch
            // here come from opening or reading the resource.
            keyValues = load(properties);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Fallback: all flags false, both strings null, all labels null until the default step
            // fills the ones it covers.
            keyValues = new SignUpSettings();
        }

        // This runs after parsing, so it only replaces labels the file left missing or empty.
        verifyIntegrityOfFieldsAndSetDefaultValueIfNecessary(keyValues, context);

        return keyValues;
    }

    public FieldSettingsForProperties getConfirmPassword() {
        return confirmPasswordFieldSettings;
    }

    public FieldSettingsForProperties getDdd() {
        return dddFieldSettings;
    }

    public FieldSettingsForProperties getEmail() {
        return emailFieldSettings;
    }

    public String getEnvironmentForCustomizeAgentXml() {
        return environmentForCustomizeAgentXml;
    }

    public FieldSettingsForProperties getIdd() {
        return iddFieldSettings;
    }

    public FieldSettingsForProperties getLogin() {
        return loginFieldSettings;
    }

    public FieldSettingsForProperties getName() {
        return nameFieldSettings;
    }

    public FieldSettingsForProperties getPassword() {
        return passwordFieldSettings;
    }

    public FieldSettingsForProperties getPhone() {
        return phoneFieldSettings;
    }

    public String getThirdPartySignUpURL() {
        return thirdPartySignUpURL;
    }

    public FieldSettingsForProperties getUser() {
        return userFieldSettings;
    }

    public boolean isHideEnvironmentField() {
        return hideEnvironmentField;
    }

    public boolean isMemorizeUserPasswordOnSignUpApiRequest() {
        return memorizeUserPasswordOnSignUpApiRequest;
    }

    public boolean isSaveLoginOnAlternativeIdentifier() {
        return saveLoginOnAlternativeIdentifier;
    }

    public boolean isShowCityFieldIndSignUpFacebook() {
        return showCityFieldIndSignUpFacebook;
    }

    public boolean isShowExtraDataSignup() {
        return showExtraDataSignup;
    }

    public boolean isShowPasswordFieldInSignUpFacebook() {
        return showPasswordFieldInSignUpFacebook;
    }

    public boolean isShowStateFieldInSignUpFacebook() {
        return showStateFieldInSignUpFacebook;
    }

    public boolean isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() {
        return useEmailAsLoginAndAlternativeIdentifierOnSignUp;
    }

    public boolean isUsingMaskCNPJ() {
        return usingMaskCNPJ;
    }

    public boolean isUsingMaskCPF() {
        return usingMaskCPF;
    }

    public boolean isUsingMaxAndMinFromPhoneField() {
        return usingMaxAndMinFromPhoneField;
    }

    public boolean isValidateCPFOrCNPJ() {
        return validateCPFOrCNPJ;
    }

    public void setEnvironmentForCustomizeAgentXml(String environmentForCustomizeAgentXml) {
        this.environmentForCustomizeAgentXml = environmentForCustomizeAgentXml;
    }

    public void setHideEnvironmentField(boolean hideEnvironmentField) {
        this.hideEnvironmentField = hideEnvironmentField;
    }

    public void setMemorizeUserPasswordOnSignUpApiRequest(boolean memorizeUserPasswordOnSignUpApiRequest) {
        this.memorizeUserPasswordOnSignUpApiRequest = memorizeUserPasswordOnSignUpApiRequest;
    }

    public void setSaveLoginOnAlternativeIdentifier(boolean saveLoginOnAlternativeIdentifier) {
        this.saveLoginOnAlternativeIdentifier = saveLoginOnAlternativeIdentifier;
    }

    public void setShowCityFieldIndSignUpFacebook(boolean showCityFieldIndSignUpFacebook) {
        this.showCityFieldIndSignUpFacebook = showCityFieldIndSignUpFacebook;
    }

    public void setShowExtraDataSignup(boolean showExtraDataSignup) {
        this.showExtraDataSignup = showExtraDataSignup;
    }

    public void setShowPasswordFieldInSignUpFacebook(boolean showPasswordFieldInSignUpFacebook) {
        this.showPasswordFieldInSignUpFacebook = showPasswordFieldInSignUpFacebook;
    }

    public void setShowStateFieldInSignUpFacebook(boolean showStateFieldInSignUpFacebook) {
        this.showStateFieldInSignUpFacebook = showStateFieldInSignUpFacebook;
    }

    public void setThirdPartySignUpURL(String thirdPartySignUpURL) {
        this.thirdPartySignUpURL = thirdPartySignUpURL;
    }

    public void setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp) {
        this.useEmailAsLoginAndAlternativeIdentifierOnSignUp = useEmailAsLoginAndAlternativeIdentifierOnSignUp;
    }

    public void setUsingMaskCNPJ(boolean usingMaskCNPJ) {
        this.usingMaskCNPJ = usingMaskCNPJ;
    }

    public void setUsingMaskCPF(boolean usingMaskCPF) {
        this.usingMaskCPF = usingMaskCPF;
    }

    public void setUsingMaxAndMinFromPhoneField(boolean usingMaxAndMinFromPhoneField) {
        this.usingMaxAndMinFromPhoneField = usingMaxAndMinFromPhoneField;
    }

    public void setValidateCPFOrCNPJ(boolean validateCPFOrCNPJ) {
        this.validateCPFOrCNPJ = validateCPFOrCNPJ;
    }

    /**
     * Parsing errors are printed and swallowed. If one key fails midway, settings assigned before
     * it keep their parsed values and the rest stay at constructor defaults, and the partly filled
     * instance is still returned.
     */
    public static SignUpSettings load(Properties properties) {
        SignUpSettings signUpSettings = new SignUpSettings();

        try {
            parseHashValuesToObjectAttributes(properties, signUpSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signUpSettings;
    }

    /**
     * Each form field reads three keys built from its prefix plus "Description", "Mandatory" and
     * "Visible". For example, the phone field reads phoneDescription, phoneMandatory and
     * phoneVisible. A key name here must match the properties file exactly, or that setting
     * silently keeps its default.
     */
    private static void parseHashValuesToObjectAttributes(Properties properties, SignUpSettings signUpSettings) {

        // getProperty yields null for a missing key, and that null is stored as the label, to be
        // replaced later by the default step where one exists.
        signUpSettings.getUser().setDescription(properties.getProperty("userDescription"));
        signUpSettings.getUser().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "userMandatory"));
        signUpSettings.getUser().setVisible(SettingsProperties.getBooleanFromProperties(properties, "userVisible"));

        signUpSettings.getLogin().setDescription(properties.getProperty("loginDescription"));
        signUpSettings.getLogin().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "loginMandatory"));
        signUpSettings.getLogin().setVisible(SettingsProperties.getBooleanFromProperties(properties, "loginVisible"));

        signUpSettings.getPassword().setDescription(properties.getProperty("passwordDescription"));
        signUpSettings.getPassword().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "passwordMandatory"));
        signUpSettings.getPassword().setVisible(SettingsProperties.getBooleanFromProperties(properties, "passwordVisible"));

        signUpSettings.getConfirmPassword().setDescription(properties.getProperty("confirmPasswordDescription"));
        signUpSettings.getConfirmPassword().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "confirmPasswordMandatory"));
        signUpSettings.getConfirmPassword().setVisible(SettingsProperties.getBooleanFromProperties(properties, "confirmPasswordVisible"));

        signUpSettings.getName().setDescription(properties.getProperty("nameDescription"));
        signUpSettings.getName().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "nameMandatory"));
        signUpSettings.getName().setVisible(SettingsProperties.getBooleanFromProperties(properties, "nameVisible"));

        signUpSettings.getEmail().setDescription(properties.getProperty("emailDescription"));
        signUpSettings.getEmail().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "emailMandatory"));
        signUpSettings.getEmail().setVisible(SettingsProperties.getBooleanFromProperties(properties, "emailVisible"));

        signUpSettings.getIdd().setDescription(properties.getProperty("iddDescription"));
        signUpSettings.getIdd().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "iddMandatory"));
        signUpSettings.getIdd().setVisible(SettingsProperties.getBooleanFromProperties(properties, "iddVisible"));

        signUpSettings.getDdd().setDescription(properties.getProperty("dddDescription"));
        signUpSettings.getDdd().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "dddMandatory"));
        signUpSettings.getDdd().setVisible(SettingsProperties.getBooleanFromProperties(properties, "dddVisible"));

        signUpSettings.getPhone().setDescription(properties.getProperty("phoneDescription"));
        signUpSettings.getPhone().setMandatory(SettingsProperties.getBooleanFromProperties(properties, "phoneMandatory"));
        signUpSettings.getPhone().setVisible(SettingsProperties.getBooleanFromProperties(properties, "phoneVisible"));

        // Each switch is read from a key spelled the same as the setter's property name, so
        // renaming a field without changing its key string leaves the file value unused.
        signUpSettings.setHideEnvironmentField(SettingsProperties.getBooleanFromProperties(properties, "hideEnvironmentField"));
        signUpSettings.setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(SettingsProperties.getBooleanFromProperties(properties, "useEmailAsLoginAndAlternativeIdentifierOnSignUp"));
        signUpSettings.setThirdPartySignUpURL(properties.getProperty("thirdPartySignUpURL"));
        signUpSettings.setMemorizeUserPasswordOnSignUpApiRequest(SettingsProperties.getBooleanFromProperties(properties, "memorizeUserPasswordOnSignUpApiRequest"));
        signUpSettings.setShowPasswordFieldInSignUpFacebook(SettingsProperties.getBooleanFromProperties(properties, "showPasswordFieldInSignUpFacebook"));
        signUpSettings.setShowCityFieldIndSignUpFacebook(SettingsProperties.getBooleanFromProperties(properties, "showCityFieldIndSignUpFacebook"));
        signUpSettings.setShowStateFieldInSignUpFacebook(SettingsProperties.getBooleanFromProperties(properties, "showStateFieldInSignUpFacebook"));
        signUpSettings.setShowExtraDataSignup(SettingsProperties.getBooleanFromProperties(properties, "showExtraDataSignup"));
        signUpSettings.setSaveLoginOnAlternativeIdentifier(SettingsProperties.getBooleanFromProperties(properties, "saveLoginOnAlternativeIdentifier"));
        signUpSettings.setUsingMaskCPF(SettingsProperties.getBooleanFromProperties(properties, "usingMaskCPF"));
        signUpSettings.setUsingMaskCNPJ(SettingsProperties.getBooleanFromProperties(properties, "usingMaskCNPJ"));
        signUpSettings.setValidateCPFOrCNPJ(SettingsProperties.getBooleanFromProperties(properties, "validateCPFOrCNPJ"));
        signUpSettings.setUsingMaxAndMinFromPhoneField(SettingsProperties.getBooleanFromProperties(properties, "usingMaxAndMinFromPhoneField"));
        // Stored as given, null when absent; no default is supplied for it later.
        signUpSettings.setEnvironmentForCustomizeAgentXml(properties.getProperty("environmentForCustomizeAgentXml"));
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string. So both a missing key and
     * "userDescription=" get the fallback label, while a label of only spaces has length above
     * zero and is kept. Only the fields checked below receive defaults.
     */
    private static void verifyIntegrityOfFieldsAndSetDefaultValueIfNecessary(SignUpSettings signUpSettings, Context context) {
        if (TextUtils.isEmpty(signUpSettings.getUser().getDescription())) {
            // Example: with no userDescription key the label becomes LanguageService's value for
            // "newUserRegistration.user".
            signUpSettings.getUser().setDescription(LanguageService.getValue(context, "newUserRegistration.user"));
        }

        if (TextUtils.isEmpty(signUpSettings.getLogin().getDescription())) {
            // The login label falls back to the app's string resource rather than a
            // LanguageService key, so it follows Android's resource selection instead.
            signUpSettings.getLogin().setDescription(context.getString(R.string.loginSignUpText));
        }

        if (TextUtils.isEmpty(signUpSettings.getPassword().getDescription())) {
            signUpSettings.getPassword().setDescription(LanguageService.getValue(context, "newUserRegistration.password"));
        }

        if (TextUtils.isEmpty(signUpSettings.getConfirmPassword().getDescription())) {
            signUpSettings.getConfirmPassword().setDescription(LanguageService.getValue(context, "newUserRegistration.confirmPassword"));
        }

        if (TextUtils.isEmpty(signUpSettings.getEmail().getDescription())) {
            signUpSettings.getEmail().setDescription(LanguageService.getValue(context, "newUserRegistration.email"));
        }

        if (TextUtils.isEmpty(signUpSettings.getIdd().getDescription())) {
            signUpSettings.getIdd().setDescription(LanguageService.getValue(context, "newUserRegistration.idd"));
        }

        if (TextUtils.isEmpty(signUpSettings.getDdd().getDescription())) {
            signUpSettings.getDdd().setDescription(LanguageService.getValue(context, "newUserRegistration.ddd"));
        }

        if (TextUtils.isEmpty(signUpSettings.getPhone().getDescription())) {
            signUpSettings.getPhone().setDescription(LanguageService.getValue(context, "newUserRegistration.phone"));
        }
    }
}
