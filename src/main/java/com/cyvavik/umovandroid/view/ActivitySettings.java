package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSaveSettings;
import com.cyvavik.umovandroid.action.ActionUnbindWithFacebook;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.sync.CommunicationTest;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Settings: language, and with the material design interface the task search keyboard (0
 * alphanumeric, 1 numeric) and additional search (0 none, 1 barcode, 2 QR code, 3 data matrix,
 * 4 NFC, 5 any code). Save hands them to ActionSaveSettings. Also a network test and, for an agent
 * linked with Facebook, the unlinking.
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

        View unbindFacebook = findViewById(R.id.settingsUnbindFacebookButton);
        unbindFacebook.setVisibility(new AgentService(this).getCurrentAgent().isLinkedWithFacebook() ? View.VISIBLE : View.GONE);
        unbindFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionUnbindWithFacebook(ActivitySettings.this).execute();
            }
        });
    }
}
