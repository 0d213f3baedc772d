package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionBindWithFacebookSession;
import com.cyvavik.umovandroid.action.ActionSaveSettings;
import com.cyvavik.umovandroid.action.ActionUnbindWithFacebook;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.CommunicationTest;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Arrays;

/**
 * Settings: language, and with the material design interface the task search keyboard (0
 * alphanumeric, 1 numeric) and additional search (0 none, 1 barcode, 2 QR code, 3 data matrix,
 * 4 NFC, 5 any code). Save hands them to ActionSaveSettings. Also a network test and, for an agent
 * linked with Facebook, the unlinking; where the app signs in with Facebook, an agent not linked
 * links the account the Facebook login gives.
 */
public class ActivitySettings extends TTActionBarActivity {

    private Spinner languageSpinner;
    private Spinner keyboardTypeSpinner;
    private Spinner additionalSearchSpinner;

    private Spinner bindSpinner(int spinnerId, String[] options, int selected) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options));
        spinner.setSelection(selected);
        return spinner;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        setActionBarBackButton(getString(R.string.settings), new ActionBack(this));

        LanguageOption[] languageOptions = LanguageOption.values();
        String[] languageLabels = new String[languageOptions.length];
        for (LanguageOption option : languageOptions) {
            languageLabels[option.getIndex()] = LanguageService.getValue(this, option.getLabel());
        }
        LanguageOption currentLanguage = LanguageOption.getOptionByLocaleId(new LanguageService(this).getCurrentLocale());
        languageSpinner = bindSpinner(R.id.settingsLanguage, languageLabels, currentLanguage.getIndex());

        MobileParameters mobileParameters = new MobileParametersService(this).getMobileParameters();
        keyboardTypeSpinner = bindSpinner(R.id.settingsKeyboardType, new String[]{getString(R.string.keyboardAlphanumeric),
                getString(R.string.keyboardNumeric)}, mobileParameters.getKeyboardType());
        additionalSearchSpinner = bindSpinner(R.id.settingsAdditionalSearch, new String[]{getString(R.string.none),
                getString(R.string.barCode), getString(R.string.qrCode), getString(R.string.dataMatrix), getString(R.string.nfc),
                getString(R.string.barCodeQrcodeOrDatamatrix)}, mobileParameters.getAdditionalSearchType());
        // ActionSaveSettings stores the search options only with the material design interface.
        boolean materialDesign = new FeatureToggleService(this).getFeatureToggle().isEnableMaterialDesignInterface();
        findViewById(R.id.settingsSearchOptions).setVisibility(materialDesign ? View.VISIBLE : View.GONE);

        findViewById(R.id.settingsSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSaveSettings(ActivitySettings.this, LanguageOption.getOptionByIndex(languageSpinner.getSelectedItemPosition()),
                        keyboardTypeSpinner.getSelectedItemPosition(), additionalSearchSpinner.getSelectedItemPosition()).execute();
            }
        });

        Button networkTest = (Button) findViewById(R.id.settingsNetworkTestButton);
        networkTest.setText(LanguageService.getValue(this, "tests.testnetwork"));
        networkTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommunicationTest(ActivitySettings.this).sync();
            }
        });

        boolean linkedWithFacebook = new AgentService(this).getCurrentAgent().isLinkedWithFacebook();
        View bindFacebook = findViewById(R.id.settingsBindFacebookButton);
        bindFacebook.setVisibility(!linkedWithFacebook && new SettingsPropertiesService(this).getSettingsProperties().getLoginSettings()
                .getAuthenticationByFacebook() ? View.VISIBLE : View.GONE);
        bindFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logInWithFacebookToLink();
            }
        });

        View unbindFacebook = findViewById(R.id.settingsUnbindFacebookButton);
        unbindFacebook.setVisibility(linkedWithFacebook ? View.VISIBLE : View.GONE);
        unbindFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionUnbindWithFacebook(ActivitySettings.this).execute();
            }
        });
    }

    /**
     * The Facebook SDK login; its result (through onActivityResult) links the account it gives.
     */
    private void logInWithFacebookToLink() {
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                new ActionBindWithFacebookSession(ActivitySettings.this, loginResult.getAccessToken().getToken()).execute();
            }

            @Override
            public void onCancel() {
                // the user gave up the Facebook login: nothing is linked
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(ActivitySettings.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        FacebookService.getInstance().setCallbackManager(callbackManager);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackManager callbackManager = FacebookService.getInstance().getCallbackManager();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
