package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.settingsproperties.FieldSettingsForProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up form laid out by the sign-up settings (labels, mandatory and visible fields, extra phone
 * data); the form goes in a bundle to ActionActivitySignUpRegister.
 */
public class ActivitySignUp extends TTActionBarActivity {

    private SettingsProperties settingsProperties;
    private SignUpSettings signUpSettings;
    private EditText workspace;
    private EditText userName;
    private EditText login;
    private EditText password;
    private EditText passwordConfirmation;
    private EditText email;
    private EditText idd;
    private EditText ddd;
    private EditText phone;
    private EditText enterprise;
    private TTUniqueListNew sshampooUserType;

    private static String valueOf(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * The description of a field already carries the * that the "fields marked with *" message
     * speaks of.
     */
    private EditText configureField(int viewId, FieldSettingsForProperties fieldSettings) {
        EditText editText = (EditText) findViewById(viewId);
        editText.setHint(fieldSettings.getDescription());
        editText.setVisibility(fieldSettings.isVisible() ? View.VISIBLE : View.GONE);
        return editText;
    }

    private boolean isSshampooCompilation() {
        return "sshampoo".equalsIgnoreCase(settingsProperties.getCompilation());
    }

    private void createSshampooUserType() {
        List<SimpleModel> sshampooUserTypeOptions = new ArrayList<>(4);
        sshampooUserTypeOptions.add(new SimpleModel("0", "Selecione", ""));
        sshampooUserTypeOptions.add(new SimpleModel("1", "Profissional", ""));
        sshampooUserTypeOptions.add(new SimpleModel("2", "Salão", ""));
        sshampooUserTypeOptions.add(new SimpleModel("3", "Consumidor", ""));

        sshampooUserType = new TTUniqueListNew("Tipo de Usuário", this, sshampooUserTypeOptions, null, true, false);
        sshampooUserType.setDoNotShowClearButton(true);

        LinearLayout container = (LinearLayout) findViewById(R.id.sshampooUserTypeContainer);
        container.addView(sshampooUserType.createView(this, false));
        container.setVisibility(View.VISIBLE);
    }

    private void register() {
        Bundle bundle = new Bundle();
        // A hidden workspace field means every sign-up goes to the default workspace.
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_WORKSPACE,
                signUpSettings.isHideEnvironmentField() ? settingsProperties.getDefaultWorkspace() : valueOf(workspace));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_USERNAME, valueOf(userName));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_LOGIN, valueOf(login));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_PASSWORD, valueOf(password));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_PASSWORD_CONFIRMATION, valueOf(passwordConfirmation));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_EMAIL, valueOf(email));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_IDIOM, new LanguageService(this).getCurrentLocale());
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_IDD, valueOf(idd));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_DDD, valueOf(ddd));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_PHONE, valueOf(phone));
        bundle.putString(ActionActivitySignUpRegister.BUNDLE_ENTERPRISE, valueOf(enterprise));
        bundle.putBoolean(ActionActivitySignUpRegister.BUNDLE_EXTRA_DATA_SIGNUP, signUpSettings.isShowExtraDataSignup());
        bundle.putBoolean(ActionActivitySignUpRegister.BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST,
                signUpSettings.isMemorizeUserPasswordOnSignUpApiRequest());
        bundle.putBoolean(ActionActivitySignUpRegister.BUNDLE_IS_SSHAMPOO_COMPILATION, isSshampooCompilation());
        if (isSshampooCompilation()) {
            bundle.putString(ActionActivitySignUpRegister.BUNDLE_SSHAMPOO_USER_TYPE, sshampooUserType.getAnswerExternalValue());
        }

        new ActionActivitySignUpRegister(this, bundle).execute();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signup);
        setBackAction(LanguageService.getValue(this, "newUserRegistration.title"), new ActionBack(this));

        settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        signUpSettings = new SignUpSettingsService(this).getSignUpSettings();

        workspace = (EditText) findViewById(R.id.signUpWorkspace);
        workspace.setHint(LanguageService.getValue(this, "newUserRegistration.workspace") + " *");
        workspace.setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);

        userName = configureField(R.id.signUpUserName, signUpSettings.getUser());
        login = configureField(R.id.signUpLogin, signUpSettings.getLogin());
        password = configureField(R.id.signUpPassword, signUpSettings.getPassword());
        passwordConfirmation = configureField(R.id.signUpPasswordConfirmation, signUpSettings.getConfirmPassword());
        email = configureField(R.id.signUpEmail, signUpSettings.getEmail());
        idd = configureField(R.id.signUpIdd, signUpSettings.getIdd());
        ddd = configureField(R.id.signUpDdd, signUpSettings.getDdd());
        phone = configureField(R.id.signUpPhone, signUpSettings.getPhone());
        enterprise = (EditText) findViewById(R.id.signUpEnterprise);
        enterprise.setHint(LanguageService.getValue(this, "newUserRegistration.enterprise"));
        findViewById(R.id.signUpExtraData).setVisibility(signUpSettings.isShowExtraDataSignup() ? View.VISIBLE : View.GONE);

        ConfigureMaskOnField.setMaskWhenConfigurate(login, signUpSettings.isUsingMaskCPF(), signUpSettings.isUsingMaskCNPJ());

        if (isSshampooCompilation()) {
            createSshampooUserType();
        }

        findViewById(R.id.signUpRegisterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

}
