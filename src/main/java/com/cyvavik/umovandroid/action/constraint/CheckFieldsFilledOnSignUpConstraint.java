package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.settingsproperties.FieldSettingsForProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;

/**
 * Fails sign-up when the workspace is empty or any field marked mandatory in the sign-up settings
 * is left empty.
 */
public class CheckFieldsFilledOnSignUpConstraint implements ActionConstraint {

    private String workspace;
    private String userName;
    private String login;
    private String password;
    private String passwordConfirmation;
    private String email;
    private String idd;
    private String ddd;
    private String phone;
    private boolean showDataExtraSignup;
    private SignUpSettingsService signUpSettingsService;

    /**
     * Package-private and leaves every field null, so validating an instance built this way fails
     * on the empty workspace.
     */
    CheckFieldsFilledOnSignUpConstraint() {
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private SignUpSettingsService getSignUpSettingsService(Activity currentActivity) {
        if (signUpSettingsService == null)
            signUpSettingsService = new SignUpSettingsService(currentActivity);

        return signUpSettingsService;
    }

    /**
     * @param currentAction The Action to validate
     * @return A failed result with a message when a mandatory field is empty
     */
    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        SignUpSettingsService signUpSettingsService = getSignUpSettingsService(currentAction.getActivity()); 
        // The flag is true when a required value is missing, despite its name; true means
        // validation fails.
        boolean isTaskHasDependenceAndParentIsPending = validate(signUpSettingsService.getSignUpSettings());

        if (isTaskHasDependenceAndParentIsPending) {
            String messageKey = "newUserRegistration.allFieldsMandatoryMustBeFilledMessage";
            return new ActionConstraintResult(false, LanguageService.getValue(currentAction.getActivity(), messageKey));
        } else
            return new ActionConstraintResult(true);
    }

    /**
     * @param fieldSettings The settings of the field
     * @param fieldValue    The value typed for the field.
     * @return true when fieldSettings are mandatory and fieldValue is empty.
     */
    protected boolean validateEmptyValueForFieldWhenMandatory(FieldSettingsForProperties fieldSettings, String fieldValue) {

        // Null and empty values both count as empty; fields that are not mandatory are never
        // reported.
        if (fieldSettings.isMandatory()) {
            return TextUtils.isEmpty(fieldValue);
        } else
            return false;
    }

    /**
     * Constructor for this class.
     *
     * @param workspace             The workspace value.
     * @param userName              The userName value.
     * @param login                 The login value.
     * @param password              The password value.
     * @param passwordConfirmation  The passwordConfirmation value.
     * @param email                 The email value.
     * @param idd                   The IDD value.
     * @param ddd                   The DDD value.
     * @param phone                 The phone value.
     * @param showDataExtraSignup   Whether the IDD, DDD and phone fields are checked.
     */
    public CheckFieldsFilledOnSignUpConstraint(String workspace, String userName, String login, String password, String passwordConfirmation, String email,
                                               String idd, String ddd, String phone, boolean showDataExtraSignup) {

        this.workspace = workspace;
        this.userName = userName;
        this.login = login;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
        this.email = email;
        this.idd = idd;
        this.ddd = ddd;
        this.phone = phone;
        this.showDataExtraSignup = showDataExtraSignup;
    }

    protected boolean validate(SignUpSettings signUpSettings) {

        // The workspace is always required, whatever the settings say.
        return TextUtils.isEmpty(workspace)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getUser(), userName)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getLogin(), login)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getPassword(), password)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getConfirmPassword(), passwordConfirmation)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getEmail(), email)
                || (showDataExtraSignup
                && ( validateEmptyValueForFieldWhenMandatory(signUpSettings.getIdd(), idd)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getDdd(), ddd)
                || validateEmptyValueForFieldWhenMandatory(signUpSettings.getPhone(), phone)));
    }
}
